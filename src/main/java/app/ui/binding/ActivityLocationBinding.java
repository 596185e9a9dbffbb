/*
 * Binds the location picker screen: a send button, a map fragment container, a picker panel and an
 * address text under a ConstraintLayout root. inflate creates the tree and bind resolves the four
 * children in a fixed order. The first absent child stops the search, so later ids are not
 * checked, and its name goes into a NullPointerException. The resulting object only holds the
 * references and does no setup on the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final LinearLayoutCompat pickerPanel;

  @NonNull
  public final TextView addressText;

  private ActivityLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton sendButton, @NonNull FragmentContainerView mapFragment,
      @NonNull LinearLayoutCompat pickerPanel, @NonNull TextView addressText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.mapFragment = mapFragment;
    this.pickerPanel = pickerPanel;
    this.addressText = addressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false. This is the
    // only combination that works with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root's layout params for that
    // parent without attaching it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // The lookup order is btn_send, map_fragment, picker_panel, text_address. If several are
      // missing, only the first one in this order is reported.
      id = R.id.btn_send;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      // Only the container view is found here. This binding does not touch any fragment placed
      // inside it.
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.picker_panel;
      LinearLayoutCompat pickerPanel = ViewBindings.findChildViewById(rootView, id);
      if (pickerPanel == null) {
        break missingId;
      }

      id = R.id.text_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLocationBinding((ConstraintLayout) rootView, sendButton, mapFragment,
          pickerPanel, addressText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing text_address is reported by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
