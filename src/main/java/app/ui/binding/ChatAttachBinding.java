/*
 * Abstract data-binding base that holds the four image buttons and the constraint layout of a chat
 * attachment layout as final public fields, filled once by the protected constructor. Subclasses
 * supply the views and handle the binding lifecycle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ChatAttachBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton attachmentButton;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final ImageButton photoButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ChatAttachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton attachmentButton, ImageButton cameraButton, ImageButton locationButton,
      ImageButton photoButton, ConstraintLayout rootLayout) {
    // Passes the binding component, root view and local field count to ViewDataBinding before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentButton = attachmentButton;
    this.cameraButton = cameraButton;
    this.locationButton = locationButton;
    this.photoButton = photoButton;
    this.rootLayout = rootLayout;
  }
}
