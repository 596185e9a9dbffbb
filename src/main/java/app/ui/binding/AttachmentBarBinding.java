package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

/**
 * Data-binding base for the attachment bar, which has four image buttons in a ConstraintLayout.
 */
public abstract class AttachmentBarBinding extends ViewDataBinding {
   public final ConstraintLayout barLayout;
   public final ImageButton fourthButton;
   public final ImageButton secondButton;
   public final ImageButton thirdButton;
   public final ImageButton firstButton;

   /**
    * The buttons are assigned first to fourth in argument order, and the layout comes last.
    */
   protected AttachmentBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ConstraintLayout constraintLayout) {
      super(_bindingComponent, _root, _localFieldCount);
      this.firstButton = imageButton;
      this.secondButton = imageButton2;
      this.thirdButton = imageButton3;
      this.fourthButton = imageButton4;
      this.barLayout = constraintLayout;
   }

   public static AttachmentBarBinding inflate(LayoutInflater inflater) {
      return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static AttachmentBarBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
      // Always inflates without a parent and does not attach, so the caller has to add the root to
      // a container.
      return (AttachmentBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bar_attachment, null, false, bindingComponent);
   }
}
