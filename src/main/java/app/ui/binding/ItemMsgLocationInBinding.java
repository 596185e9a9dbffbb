/*
 * Binds the item_msg_location_in row: inflate creates it under the given parent, and bind looks up
 * the MapView and the message TextView by ID, throwing with the first missing ID's name. The root
 * is cast to FrameLayout, so a different root type throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import im.cryptogram.messenger.R;

/**
 * Holds the views of one incoming location row: the map and the text.
 */
public final class ItemMsgLocationInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This class makes no lifecycle calls on the MapView; it only hands out the reference.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView messageText;

  private ItemMsgLocationInBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgLocationInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_msg_location_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgLocationInBinding bind(@NonNull View rootView) {
    int id;
    // The map is checked before the text, so when both are absent msg_map_view is the ID reported.
    missingId: {
      id = R.id.msg_map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.msg_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The binding is built only after both lookups returned non-null, so the @NonNull fields
      // hold.
      return new ItemMsgLocationInBinding((FrameLayout) rootView, mapView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
