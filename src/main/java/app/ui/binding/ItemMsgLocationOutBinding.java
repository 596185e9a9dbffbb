/*
 * Binds the outgoing location message row: a Google Maps MapView, a status image and a time text
 * under a FrameLayout root. Only the three-argument inflate exists, so callers must pass a parent
 * argument, which a list adapter already has. bind resolves the children in order and throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import im.cryptogram.messenger.R;

public final class ItemMsgLocationOutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final TextView timeText;

  private ItemMsgLocationOutBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView,
      @NonNull AppCompatImageView statusImage, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.statusImage = statusImage;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgLocationOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params but not attached. For rows
    // handed to a list, attachToParent should stay false so the list can add the view itself.
    View root = inflater.inflate(R.layout.item_msg_location_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgLocationOutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.msg_map_view;
      // The MapView is only located here. No MapView life-cycle method is called by this binding,
      // so the caller must forward those calls.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.msg_status;
      // msg_status and msg_time are the same ids used by ItemMsgOutBinding, so both rows expose
      // the status image and time text under matching names.
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a FrameLayout.
      return new ItemMsgLocationOutBinding((FrameLayout) rootView, mapView, statusImage, timeText);
    }
    // For example, if msg_time is missing, the message names that id, since id was set to it just
    // before the failed search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
