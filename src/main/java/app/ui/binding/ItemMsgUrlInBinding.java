/*
 * Binds the incoming message row that shows a link preview: a border view, a content layout, the
 * message and time texts, and a preview image, title and URL. inflate builds the row against a
 * parent and bind resolves all seven children in a fixed order. bind stops at the first one
 * missing and throws a NullPointerException naming it. The returned object keeps the references
 * unchanged and sets no content itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class ItemMsgUrlInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView webPreviewImage;

  @NonNull
  public final TextView webPreviewTitle;

  @NonNull
  public final TextView webPreviewUrl;

  private ItemMsgUrlInBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView messageText,
      @NonNull TextView timeText, @NonNull ImageView webPreviewImage,
      @NonNull TextView webPreviewTitle, @NonNull TextView webPreviewUrl) {
    this.rootView = rootView;
    this.border = border;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.timeText = timeText;
    this.webPreviewImage = webPreviewImage;
    this.webPreviewTitle = webPreviewTitle;
    this.webPreviewUrl = webPreviewUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgUrlInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the row layout params sized for that parent without
    // attaching it. A list adapter should leave attachToParent false.
    View root = inflater.inflate(R.layout.item_msg_url_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgUrlInBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.border;
      // border is taken as a plain View, so any view type under that id is accepted.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      // The contentLayout field is found under the id linearLayout2. The view there must be a
      // ConstraintLayout, or the generic lookup's assignment throws ClassCastException.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.msg_text;
      // msg_text and msg_time match the ids used by the outgoing row bindings, so shared code can
      // fill them the same way.
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.web_preview_image;
      // The three web_preview ids are all required, so the layout must always contain the preview
      // views even for messages that show no preview.
      ImageView webPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (webPreviewImage == null) {
        break missingId;
      }

      id = R.id.web_preview_title;
      TextView webPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (webPreviewTitle == null) {
        break missingId;
      }

      id = R.id.web_preview_url;
      TextView webPreviewUrl = ViewBindings.findChildViewById(rootView, id);
      if (webPreviewUrl == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root must be a FrameLayout.
      return new ItemMsgUrlInBinding((FrameLayout) rootView, border, contentLayout, messageText,
          timeText, webPreviewImage, webPreviewTitle, webPreviewUrl);
    }
    // For example, if web_preview_url is the only one missing, all earlier lookups pass and the
    // message names web_preview_url.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
