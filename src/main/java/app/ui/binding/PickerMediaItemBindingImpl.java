/*
 * Concrete binding for the media item layout. mapBindings fills four slots, three of them by view
 * id from the static map. The private constructor reorders the slots into the order the base
 * expects. A single dirty-flag word tracks whether a rebind is pending, and with nothing bound,
 * executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

public class PickerMediaItemBindingImpl extends PickerMediaItemBinding {
   private static final SparseIntArray includedLayouts;
   private long dirtyFlags;

   static {
      // Maps image_view to slot 1, image_view_selection to 2 and image_view_video to 3. Slot 0 is
      // not in the map and is cast to the FrameLayout container below.
      SparseIntArray sparseIntArray = new SparseIntArray();
      includedLayouts = sparseIntArray;
      sparseIntArray.put(R.id.image_view, 1);
      sparseIntArray.put(R.id.image_view_selection, 2);
      sparseIntArray.put(R.id.image_view_video, 3);
   }

   public PickerMediaItemBindingImpl(DataBindingComponent component, View view) {
      // Four slots match the three mapped ids plus slot 0.
      this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, includedLayouts));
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

   private PickerMediaItemBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
      // Slots 1, 2 and 3 become imageView, selectionImage and videoImage, and slot 0 goes last as
      // the container, matching the base constructor's parameter order.
      super(component, view, 0, (ImageView) objArr[1], (ImageView) objArr[2], (ImageView) objArr[3], (FrameLayout) objArr[0]);
      // The -1 is overwritten by markDirty's 1 before the constructor returns, and the requested
      // rebind resets it to 0.
      this.dirtyFlags = -1;
      this.container.setTag(null);
      setRootTag(view);
      markDirty();
   }
}
