/*
 * Binds the activity_profile_edit layout: a delete button, four text inputs and an included
 * toolbar under a LinearLayout root. bind checks the children in a fixed order and reports the
 * first missing id. The toolbar child is found as a plain View and wrapped by
 * SupportToolbarBinding.bind, so the nested binding exists before this one is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import im.cryptogram.messenger.R;

public final class ProfileEditBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    public static ProfileEditBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ProfileEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup only supplies layout parameters during inflation; it must be non-null if
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_profile_edit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ProfileEditBinding bind(View view) {
        // i tracks the id being looked up, so a fall-through reports the one that was null. For
        // example, if profile_edit_phone is missing, the button, display-name and email lookups
        // succeed and the message names profile_edit_phone.
        int i = R.id.profile_edit_btn_delete;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.profile_edit_btn_delete);
        if (button != null) {
            i = R.id.profile_edit_display_name;
            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.profile_edit_display_name);
            if (textInputEditText != null) {
                i = R.id.profile_edit_email;
                TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.profile_edit_email);
                if (textInputEditText2 != null) {
                    i = R.id.profile_edit_phone;
                    TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.profile_edit_phone);
                    if (textInputEditText3 != null) {
                        i = R.id.profile_edit_username;
                        TextInputEditText textInputEditText4 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.profile_edit_username);
                        if (textInputEditText4 != null) {
                            i = R.id.support_toolbar;
                            // Looked up as a View without a cast; SupportToolbarBinding.bind then
                            // casts it to Toolbar, so a non-Toolbar view here fails with
                            // ClassCastException inside that call.
                            View toolbarView = ViewBindings.findChildViewById(view, R.id.support_toolbar);
                            if (toolbarView != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found.
                                return new ProfileEditBinding((LinearLayout) view, button, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, SupportToolbarBinding.bind(toolbarView));
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The four TextInputEditText arguments are assigned by position, so their order must follow
     * bind's lookup order.
     */
    private ProfileEditBinding(LinearLayout linearLayout, Button button, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputEditText textInputEditText4, SupportToolbarBinding supportToolbarBinding) {
        this.rootLayout = linearLayout;
        this.deleteButton = button;
        this.displayNameInput = textInputEditText;
        this.emailInput = textInputEditText2;
        this.phoneInput = textInputEditText3;
        this.usernameInput = textInputEditText4;
        this.toolbarBinding = supportToolbarBinding;
    }

    public final Button deleteButton;

    public final TextInputEditText displayNameInput;

    public final TextInputEditText emailInput;

    public final TextInputEditText phoneInput;

    public final TextInputEditText usernameInput;

    /**
     * Nested binding whose root is the toolbar found under support_toolbar.
     */
    public final SupportToolbarBinding toolbarBinding;
}
