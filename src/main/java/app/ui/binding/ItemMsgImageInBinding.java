/*
 * Binds the item_msg_image_in row: inflate creates the row, and bind resolves six child views by
 * ID and stores them, with the FrameLayout root, in final fields. bind checks the action icon,
 * duration, image, progress indicator, progress container and text in that order. It throws at the
 * first missing one, so it never returns a holder with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import im.cryptogram.messenger.R;

/**
 * Holds the views of one incoming photo or video row: thumbnail, transfer progress, action icon, size or duration and caption.
 */
public final class ItemMsgImageInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  /**
   * The container and the indicator below are separate lookups, msg_progress_container and
   * msg_progress, so the layout must define both IDs.
   */
  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView messageText;

  /**
   * The parameter order differs from the lookup order in bind, and the call there passes arguments
   * by position. thumbnail and actionIcon are both ImageView, and durationText and messageText are
   * both TextView, so reordering them here without changing that call would swap views with no
   * error.
   */
  private ItemMsgImageInBinding(@NonNull FrameLayout rootView, @NonNull ImageView thumbnail, @NonNull FrameLayout progressContainer, @NonNull CircularProgressIndicator progress, @NonNull ImageView actionIcon, @NonNull TextView durationText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.progressContainer = progressContainer;
    this.progress = progress;
    this.actionIcon = actionIcon;
    this.durationText = durationText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgImageInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false, so inflation never attaches the row and the parent only lends
    // layout params. addView below attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_msg_image_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgImageInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.msg_action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.msg_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.msg_image;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.msg_progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.msg_progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.msg_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ItemMsgImageInBinding((FrameLayout) rootView, thumbnail, progressContainer, progress, actionIcon, durationText, messageText);
    }
    // This line is reached only through a break. id then holds the ID whose lookup returned null,
    // and that ID is turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
