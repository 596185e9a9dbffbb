package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

/**
 * Same mapping as ChatAttachBindingImpl but extends ChatAttachBinding, so the root is exposed as
 * rootLayout.
 */
public class ChatAttachBindingAlt extends ChatAttachBinding
{
	// maps view ids to their index in the bindings array
	private static final SparseIntArray idIndexMap;
	
	/**
	 * Indices 1 to 4 must match the casts in the private constructor; 0 is the root.
	 */
	static
	{
		// initialize SparseIntArray
		idIndexMap = new SparseIntArray();
		idIndexMap.put(R.id.chat_btn_photo, 1);
		idIndexMap.put(R.id.chat_btn_location, 2);
		idIndexMap.put(R.id.chat_btn_camera, 3);
		idIndexMap.put(R.id.chat_btn_attachment, 4);
	}
	
	// flag containing all the pending bindings
	private long dirtyFlags = -1;
	
	/**
	 * Constructor.
	 */
	public ChatAttachBindingAlt(
			final DataBindingComponent bindingComponent,
			final View rootView
	)
	{
		// 5 slots: the root at index 0 plus the four mapped buttons.
		this(
				bindingComponent, rootView, ViewDataBinding.mapBindings(
						bindingComponent, rootView, 5, null, idIndexMap)
		);
	}
	
	/**
	 * Private constructor used when binding.
	 */
	private ChatAttachBindingAlt(
			final DataBindingComponent bindingComponent,
			final View root,
			final Object[] bindings
	)
	{
		super(
				bindingComponent, root,
				0, // local field count
				(ImageButton) bindings[4], // attachmentButton
				(ImageButton) bindings[3], // cameraButton
				(ImageButton) bindings[2], // locationButton
				(ImageButton) bindings[1], // photoButton
				(ConstraintLayout) bindings[0] // rootLayout
		);
		
		// Clears the root's tag once data binding has used it to locate the root view.
		this.rootLayout.setTag(null);
		
		// root tag
		setRootTag(root);
		
		// invalidate all flags
		invalidateAll();
	}
	
	/**
	 * Clears the dirty flags; this layout has no variables to bind.
	 */
	@Override
	protected void executeBindings()
	{
		// Same lock as invalidateAll, so a clear cannot race with a concurrent invalidate.
		synchronized (this)
		{
			dirtyFlags = 0;
		}
	}
	
	/**
	 * Marks all bindings dirty and schedules a rebind.
	 */
	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			dirtyFlags = 1;
		}
		// Requested after the lock is released so the monitor is not held during scheduling.
		requestRebind();
	}
	
	/**
	 * @return {@code true} if any field may have been changed. {@code false} means all the
	 * fields have been updated.
	 */
	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			// Any nonzero value counts as pending, including the initial -1.
			if (dirtyFlags != 0)
			{
				return true;
			}
		}
		return false;
	}
}
