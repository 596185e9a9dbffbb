/*
 * Exposes the single TextView of the picker_recycler_item_date_header layout through an abstract
 * data-binding base. inflate routes through inflateWithComponent with the default binding
 * component, so the library builds the concrete binding for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

public abstract class PickerDateHeaderBinding extends ViewDataBinding {

   public final TextView header;

   protected PickerDateHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
         TextView textView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.header = textView;
   }

   public static PickerDateHeaderBinding inflate(LayoutInflater inflater, ViewGroup viewGroup,
         boolean attachToParent) {
      return inflateWithComponent(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static PickerDateHeaderBinding inflateWithComponent(LayoutInflater inflater,
         ViewGroup viewGroup, boolean attachToParent, Object obj) {
      // viewGroup supplies layout parameters during inflation, and the view is added to it only
      // when attachToParent is true.
      return (PickerDateHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.picker_recycler_item_date_header, viewGroup, attachToParent, obj);
   }
}
