/*
 * Exposes the picker_recycler_item_media layout's FrameLayout and three image views through an
 * abstract data-binding base. inflate goes through inflateWithComponent with the default binding
 * component, so the library creates the concrete binding for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

public abstract class PickerMediaItemBinding extends ViewDataBinding {

   public final FrameLayout container;
   public final ImageView imageView;
   public final ImageView selectionImage;
   public final ImageView videoImage;

   protected PickerMediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
         ImageView imageView, ImageView imageView2, ImageView imageView3, FrameLayout frameLayout) {
      super(_bindingComponent, _root, _localFieldCount);
      // Parameters bind by position: imageView2 becomes selectionImage and imageView3 becomes
      // videoImage. Because these arguments share a type, the compiler cannot catch a swapped
      // order.
      this.imageView = imageView;
      this.selectionImage = imageView2;
      this.videoImage = imageView3;
      this.container = frameLayout;
   }

   public static PickerMediaItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,
         boolean attachToParent) {
      return inflateWithComponent(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static PickerMediaItemBinding inflateWithComponent(LayoutInflater inflater,
         ViewGroup viewGroup, boolean attachToParent, Object obj) {
      // viewGroup gives layout parameters, and the view is added to it only when attachToParent is
      // true.
      return (PickerMediaItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.picker_recycler_item_media, viewGroup, attachToParent, obj);
   }
}
