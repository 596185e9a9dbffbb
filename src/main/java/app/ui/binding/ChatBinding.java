/*
 * Gives typed access to the activity_chat views: inflate creates the tree from the layout and
 * hands it to bind. bind finds the input bar, text field, message list, send button and toolbar by
 * ID and stops at the first one it cannot find. The toolbar view is wrapped in a
 * ChatToolbarBinding, and the root is cast to LinearLayout, so any other root type throws
 * ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;
import im.cryptogram.messenger.ui.misc.widget.AttachmentBarView;

/**
 * Holds the chat screen: its toolbar, the message list and the input row.
 */
public final class ChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatToolbarBinding supportToolbar;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final AttachmentBarView inputBar;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageButton sendButton;

  private ChatBinding(@NonNull LinearLayout rootView, @NonNull ChatToolbarBinding supportToolbar, @NonNull RecyclerView messageList, @NonNull AttachmentBarView inputBar, @NonNull EditText messageInput, @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.supportToolbar = supportToolbar;
    this.messageList = messageList;
    this.inputBar = inputBar;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because the explicit addView
    // below does the attaching. A null parent with true therefore throws.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so a failed lookup breaks out with id still
    // set and the exception names the missing view. For example, a layout without chat_send_btn
    // reports that ID's resource name.
    missingId: {
      id = R.id.chat_input_bar;
      AttachmentBarView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.chat_message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.chat_message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.chat_send_btn;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.support_toolbar;
      View supportToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (supportToolbarView == null) {
        break missingId;
      }

      return new ChatBinding((LinearLayout) rootView, ChatToolbarBinding.bind(supportToolbarView), messageList, inputBar, messageInput, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
