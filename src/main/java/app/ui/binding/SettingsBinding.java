/*
 * Binds the activity_settings layout, a LinearLayout root holding a FragmentContainerView and an
 * included toolbar. bind finds the container first and then the support_toolbar view, which it
 * wraps in a SupportToolbarBinding. It throws a NullPointerException naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class SettingsBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    public static SettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static SettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup must be non-null when attachToParent is true, since the add goes through
        // viewGroup.addView.
        View inflate = layoutInflater.inflate(R.layout.activity_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static SettingsBinding bind(View view) {
        // i starts at settings_container and moves to support_toolbar only after the container is
        // found, so a missing container is reported even if the toolbar is missing too.
        int i = R.id.settings_container;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.settings_container);
        if (fragmentContainerView != null) {
            i = R.id.support_toolbar;
            // Fetched as a plain View; SupportToolbarBinding.bind does the cast to Toolbar.
            View toolbarView = ViewBindings.findChildViewById(view, R.id.support_toolbar);
            if (toolbarView != null) {
                // The root is cast to LinearLayout only after both children are found.
                return new SettingsBinding((LinearLayout) view, fragmentContainerView, SupportToolbarBinding.bind(toolbarView));
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private SettingsBinding(LinearLayout linearLayout, FragmentContainerView fragmentContainerView, SupportToolbarBinding supportToolbarBinding) {
        this.rootLayout = linearLayout;
        this.settingsContainer = fragmentContainerView;
        this.toolbarBinding = supportToolbarBinding;
    }

    public final FragmentContainerView settingsContainer;

    public final SupportToolbarBinding toolbarBinding;
}
