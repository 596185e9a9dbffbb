package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.cryptogram.messenger.R;

/**
 * Data binding for the attachment bar; the layout declares no variables, so the dirty flag only
 * records whether a rebind is pending.
 */
public class ChatAttachBindingImpl extends AttachmentBarBinding
{
	// maps view ids to their index in the bindings array
	private static final SparseIntArray idIndexMap;
	
	/**
	 * Indices 1 to 4 must match the casts in the private constructor; index 0 is left for the root
	 * layout.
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
	public ChatAttachBindingImpl(
			final DataBindingComponent bindingComponent,
			final View rootView
	)
	{
		// 5 is the size of the bindings array: the root at 0 plus the four mapped buttons.
		this(
				bindingComponent, rootView, ViewDataBinding.mapBindings(
						bindingComponent, rootView, 5, null, idIndexMap)
		);
	}
	
	/**
	 * Private constructor used when binding.
	 */
	private ChatAttachBindingImpl(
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
				(ConstraintLayout) bindings[0] // barLayout
		);
		
		// Clears the root's tag so that data binding tags are not left on the view once binding is
		// done.
		this.barLayout.setTag(null);
		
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
		// Same lock as invalidateAll, so a clear here cannot be lost against a concurrent
		// invalidate.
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
		// Called outside the lock so the rebind request does not run while holding this monitor.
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
			// Any nonzero value counts as pending, including the initial -1 before the constructor
			// runs invalidateAll.
			if (dirtyFlags != 0)
			{
				return true;
			}
		}
		return false;
	}
}
