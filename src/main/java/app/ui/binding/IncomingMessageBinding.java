/*
 * Wraps the item_msg_in row: inflate builds it under the given parent, and bind finds the message
 * and time TextViews by ID. If a view is absent, bind throws a NullPointerException that names the
 * first ID it could not find. The root is cast to FrameLayout.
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

import im.cryptogram.messenger.R;

/**
 * Holds the views of one incoming text message row: text and time.
 */
public final class IncomingMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView timeText;

  private IncomingMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView messageText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists here, so callers always state a parent. With
    // attachToRoot false, the parent supplies layout params, and attaching stays with the addView
    // call below.
    View root = inflater.inflate(R.layout.item_msg_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingMessageBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is msg_text then msg_time, so if both are absent only msg_text is reported.
    missingId: {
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

      return new IncomingMessageBinding((FrameLayout) rootView, messageText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
