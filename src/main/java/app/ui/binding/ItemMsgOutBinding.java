/*
 * Binds the outgoing message row: an image, a status image, a message text and a time text under a
 * FrameLayout root. inflate builds the row against the given parent and bind resolves the four
 * children in order. The first child missing raises a NullPointerException with its resource name.
 * All four are required, so a row without an image view cannot be bound here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class ItemMsgOutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView timeText;

  private ItemMsgOutBinding(@NonNull FrameLayout rootView, @NonNull ImageView messageImage,
      @NonNull AppCompatImageView statusImage, @NonNull TextView messageText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.messageImage = messageImage;
    this.statusImage = statusImage;
    this.messageText = messageText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_msg_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgOutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // Lookups run in the order msg_image, msg_status, msg_text, msg_time. Only the first missing
      // id reaches the exception message.
      id = R.id.msg_image;
      ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.msg_status;
      // The status view must be an AppCompatImageView (or a subclass), or the assignment throws
      // ClassCastException.
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.msg_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a FrameLayout.
      return new ItemMsgOutBinding((FrameLayout) rootView, messageImage, statusImage, messageText,
          timeText);
    }
    // getResourceName gives the full package:type/name of the failed id, for example the msg_text
    // entry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
