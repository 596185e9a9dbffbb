/*
 * Wraps a view that is itself a Toolbar, so getRoot and toolbar are the same object. It has no
 * inflate method; ProfileEditBinding, SettingsBinding, StartBinding and TosBinding build it in
 * their bind methods from the view each finds under support_toolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class SupportToolbarBinding implements ViewBinding {
    private final Toolbar rootView;

    public final Toolbar toolbar;

    @Override // ViewBinding
    public Toolbar getRoot() {
        return this.rootView;
    }

    /**
     * Null is rejected with the message rootView, and a non-Toolbar view throws
     * ClassCastException.
     */
    public static SupportToolbarBinding bind(View view) {
        if (view != null) {
            Toolbar toolbar = (Toolbar) view;
            return new SupportToolbarBinding(toolbar, toolbar);
        }
        throw new NullPointerException("rootView");
    }

    private SupportToolbarBinding(Toolbar toolbar, Toolbar toolbar2) {
        this.rootView = toolbar;
        this.toolbar = toolbar2;
    }
}
