/*
 * Binds one video page of the media viewer: a play/pause image, a player container, a preview
 * image and the root ConstraintLayout. inflate builds the page against a parent and bind looks up
 * the three children in order. The first one missing raises a NullPointerException with its name.
 * The container field and getRoot() refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class MediaPageVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playPauseImage;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ConstraintLayout container;

  private MediaPageVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playPauseImage, @NonNull FrameLayout playerContainer,
      @NonNull ImageView previewImage, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.playPauseImage = playPauseImage;
    this.playerContainer = playerContainer;
    this.previewImage = previewImage;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPageVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.media_page_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPageVideoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.play_pause;
      // Lookups run play_pause, player_container, preview_image, so only the first missing one is
      // reported.
      ImageView playPauseImage = ViewBindings.findChildViewById(rootView, id);
      if (playPauseImage == null) {
        break missingId;
      }

      id = R.id.player_container;
      // player_container must be a FrameLayout. This binding only locates it and adds no player
      // view to it.
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // container is the root view itself, not a child, so no lookup or null check is needed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // rootView is passed twice, once as the root and once as container. Both casts throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new MediaPageVideoItemBinding((ConstraintLayout) rootView, playPauseImage,
          playerContainer, previewImage, container);
    }
    // For example, if preview_image is missing, id was last set to it, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
