/*
 * Finds the camera layout's views once, hands them to ActivityCameraBinding, and then runs the
 * data-binding life cycle with nothing to bind. The public constructor calls
 * ViewDataBinding.mapBindings, which fills a 25-slot array using sViewsWithIds, a table from view
 * id to slot. The private constructor casts each slot to its field type. mDirtyFlags is the only
 * shared state: invalidateAll sets it, hasPendingBindings reports it and executeBindings clears
 * it, each under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An implementation of {@link ActivityCameraBinding}.
 */
public class ActivityCameraBindingImpl extends ActivityCameraBinding {

	public ActivityCameraBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
		// The count 25 spans slots 0 to 24. Slot 0 holds the root layout and the table fills slots
		// 1 to 24.
		this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 25, null, sViewsWithIds));
	}

	private ActivityCameraBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
		// Each slot index equals the number stored for that view's id in sViewsWithIds. For
		// example, bottom_sheet is put at 12, so _bindings[12] becomes bottomSheet, and
		// constraint_timer at 3 becomes timerLayout. Renumbering a table entry needs the same
		// change here, or a cast may pick the wrong view or throw ClassCastException. The local
		// field count of 0 matches onFieldChange, which tracks no observables.
		super(_bindingComponent, _root, 0, (ConstraintLayout) _bindings[12], (ConstraintLayout) _bindings[13], (ConstraintLayout) _bindings[22], (ConstraintLayout) _bindings[3], (ConstraintLayout) _bindings[0], (CoordinatorLayout) _bindings[1], (AppCompatImageView) _bindings[19], (ImageView) _bindings[14], (ImageView) _bindings[10], (ImageView) _bindings[16], (ImageButton) _bindings[8], (ImageView) _bindings[7], (ImageView) _bindings[4], (ImageView) _bindings[23], (ImageView) _bindings[9], (ProgressBar) _bindings[5], (RecyclerView) _bindings[18], (RecyclerView) _bindings[21], (TextView) _bindings[24], (TextView) _bindings[11], (TextView) _bindings[17], (TextView) _bindings[15], (TextView) _bindings[6], (View) _bindings[20], (PreviewView) _bindings[2]);
		// mapBindings has already run, so clearing the root layout's tag here does not affect the
		// lookup above.
		this.rootLayout.setTag(null);
		// Records this binding on the root view so it can be retrieved from that view later.
		setRootTag(_root);
		// Sets the dirty bit and asks for a first rebind. With no variables, that pass only clears
		// the bit.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x1 is the only dirty bit this class sets. Assigning it, rather than ORing it
				// in, drops every other bit, including the all-ones start value, before
				// requestRebind schedules executeBindings.
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any nonzero bit means a rebind is pending, so this stays true from construction
			// until executeBindings runs. The lock matches the writers in invalidateAll and
			// executeBindings.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable objects are registered, so every id returns false.
		switch (localFieldId) {
			default: 
				return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variableValue) {
		// Every variable id returns false, which tells the caller the variable does not belong to
		// this layout. Nothing is stored.
		switch (variableId) {
			default: 
				return false;
		}
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// The only work is clearing the dirty bits. There are no expressions to evaluate, so
			// the views keep whatever state other code gives them.
			mDirtyFlags = 0;
		}
	}

	/**
	 * Maps each child view's id to its slot in the mapBindings array. The root layout is not
	 * listed because its view comes from slot 0.
	 */
	private static final SparseIntArray sViewsWithIds;

	/**
	 * Dirty bits.
	 */
	private long mDirtyFlags = -1L;

	static {
		final SparseIntArray list = new SparseIntArray();
		list.put(im.cryptogram.messenger.R.id.coordinator_layout, 1);
		list.put(im.cryptogram.messenger.R.id.viewFinder, 2);
		list.put(im.cryptogram.messenger.R.id.constraint_timer, 3);
		list.put(im.cryptogram.messenger.R.id.image_view_red, 4);
		list.put(im.cryptogram.messenger.R.id.progressbar_video_counter, 5);
		list.put(im.cryptogram.messenger.R.id.text_view_video_timer, 6);
		list.put(im.cryptogram.messenger.R.id.image_view_flash, 7);
		list.put(im.cryptogram.messenger.R.id.image_view_click, 8);
		list.put(im.cryptogram.messenger.R.id.image_view_video_red_bg, 9);
		list.put(im.cryptogram.messenger.R.id.image_view_change_camera, 10);
		list.put(im.cryptogram.messenger.R.id.text_view_message_bottom, 11);
		list.put(im.cryptogram.messenger.R.id.bottom_sheet, 12);
		list.put(im.cryptogram.messenger.R.id.constraint_bottom_sheet_top, 13);
		list.put(im.cryptogram.messenger.R.id.image_view_back, 14);
		list.put(im.cryptogram.messenger.R.id.text_view_top_select, 15);
		list.put(im.cryptogram.messenger.R.id.image_view_check, 16);
		list.put(im.cryptogram.messenger.R.id.text_view_ok, 17);
		list.put(im.cryptogram.messenger.R.id.recycler_view_bottom_sheet_media, 18);
		list.put(im.cryptogram.messenger.R.id.image_view_arrow_up, 19);
		list.put(im.cryptogram.messenger.R.id.view_anchor, 20);
		list.put(im.cryptogram.messenger.R.id.recycler_view_instant_media, 21);
		list.put(im.cryptogram.messenger.R.id.constraint_check, 22);
		list.put(im.cryptogram.messenger.R.id.image_view_tick, 23);
		list.put(im.cryptogram.messenger.R.id.text_view_image_count, 24);
		sViewsWithIds = list;
	}
}
