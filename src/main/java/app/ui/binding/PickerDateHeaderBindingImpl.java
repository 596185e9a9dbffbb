/*
 * Concrete binding for the date-header layout: it finds the header view with the library's
 * mapBindings, tags the root and keeps one dirty-flag word that the library reads to decide
 * whether a rebind is pending. No variables are bound, so a rebind only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PickerDateHeaderBindingImpl extends PickerDateHeaderBinding {
   /**
    * Null means mapBindings gets no id-to-slot map, so the header is located without an id lookup.
    */
   private static final SparseIntArray includedLayouts = null;
   private long dirtyFlags;

   public PickerDateHeaderBindingImpl(DataBindingComponent component, View view) {
      // Asks mapBindings for one slot; slot 0 becomes the header TextView in the private
      // constructor.
      this(component, view, ViewDataBinding.mapBindings(component, view, 1, null, includedLayouts));
   }

   @Override // androidx.databinding.ViewDataBinding
   protected void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override // androidx.databinding.ViewDataBinding
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0;
      }
   }

   // Marks everything dirty and schedules a rebind.
   public void markDirty() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }
      requestRebind();
   }

   private PickerDateHeaderBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
      super(component, view, 0, (TextView) objArr[0]);
      // The -1 is replaced at once by markDirty, which sets 1 and requests a rebind;
      // executeBindings then clears it to 0.
      this.dirtyFlags = -1;
      // Clears the marker tag that mapBindings used to find this view.
      this.header.setTag(null);
      setRootTag(view);
      markDirty();
   }
}
