/*
 * Holds the four image buttons and the constraint layout of the bar_attachment layout as public
 * final references on an abstract data-binding base. Callers get an instance through inflate,
 * which hands the layout id and the default binding component to the library's inflateInternal.
 * The library then builds the concrete binding that fills these fields for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

public abstract class AttachmentBarBinding extends ViewDataBinding {
   public final ConstraintLayout barLayout;
   public final ImageButton photoButton;
   public final ImageButton cameraButton;
   public final ImageButton locationButton;
   public final ImageButton attachmentButton;

   /**
    * The buttons come in the order attachment, camera, location, photo, and the layout comes last.
    */
   protected AttachmentBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton attachmentButton, ImageButton cameraButton, ImageButton locationButton, ImageButton photoButton, ConstraintLayout constraintLayout) {
      // _localFieldCount is passed straight to ViewDataBinding, which sizes its observed-field
      // tracking from it.
      super(_bindingComponent, _root, _localFieldCount);
      this.attachmentButton = attachmentButton;
      this.cameraButton = cameraButton;
      this.locationButton = locationButton;
      this.photoButton = photoButton;
      this.barLayout = constraintLayout;
   }

   /**
    * Inflates with no parent and without attaching, so the caller must add getRoot() to a
    * container itself.
    */
   public static AttachmentBarBinding inflate(LayoutInflater inflater) {
      return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static AttachmentBarBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
      // The cast assumes the library maps bar_attachment to a subclass of this type; otherwise a
      // ClassCastException is thrown here.
      return (AttachmentBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bar_attachment, null, false, bindingComponent);
   }
}
