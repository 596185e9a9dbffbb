// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding), not served by the registry; only the members the app's
// bindings call, with the generated layout-to-binding mapper for the app's data-binding layouts folded into inflateInternal.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.ui.binding.ChatAttachBindingImpl;
import app.ui.binding.PickerDateHeaderBindingImpl;
import app.ui.binding.PickerMediaItemBindingImpl;
import im.cryptogram.messenger.R;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void invalidateAll() {
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Runs the pending bindings at once: the app's layouts bind no expressions. */
    protected void requestRebind() {
        executeBindings();
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Slot 0 is the root; each descendant whose id is in viewsWithIds goes to its slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            mapViews(root, viewsWithIds, bindings);
        }
        return bindings;
    }

    private static void mapViews(View view, SparseIntArray viewsWithIds, Object[] bindings) {
        // Views are matched only by id; the library's mapBindings also finds bound views through
        // their binding tags and fills in included layouts, both ignored here.
        int index = viewsWithIds.get(view.getId(), -1);
        if (index > 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), viewsWithIds, bindings);
            }
        }
    }

    protected static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DataBindingComponent component = (DataBindingComponent) bindingComponent;
        if (layoutId == R.layout.bar_attachment) {
            return new ChatAttachBindingImpl(component, root);
        } else if (layoutId == R.layout.picker_recycler_item_media) {
            return new PickerMediaItemBindingImpl(component, root);
        } else if (layoutId == R.layout.picker_recycler_item_date_header) {
            return new PickerDateHeaderBindingImpl(component, root);
        }
        // A layout outside the three listed throws here, whereas the library's lookup gives null
        // for a layout it has no binding for.
        throw new IllegalArgumentException("No data binding for layout " + layoutId);
    }
}
