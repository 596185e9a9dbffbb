/*
 * Wraps the image screen's layout: a zoomable PhotoView and a toolbar under a LinearLayout root.
 * inflate builds the view tree and passes its root to bind. bind finds each required child by id,
 * wraps the toolbar view in a SupportToolbarBinding, and returns an object whose fields never
 * change. A missing child ends in a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import im.cryptogram.messenger.R;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView imageView;

  @NonNull
  public final SupportToolbarBinding toolbar;

  private ActivityImageBinding(@NonNull LinearLayout rootView, @NonNull PhotoView imageView,
      @NonNull SupportToolbarBinding toolbar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching. As a result, layout attributes on the root
    // that depend on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params built for it. The false keeps the
    // inflater from attaching the view, which is added by hand below. If attachToParent is true
    // and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing id in place for the
    // message below.
    missingId: {
      id = R.id.image_view;
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.support_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is passed to SupportToolbarBinding.bind, so callers reach the
      // toolbar's children through that nested binding.
      SupportToolbarBinding binding_toolbar = SupportToolbarBinding.bind(toolbar);

      // This cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityImageBinding((LinearLayout) rootView, imageView, binding_toolbar);
    }
    // For example, if support_toolbar is absent, id still holds R.id.support_toolbar, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
