/*
 * Binds the activity_start layout: a button, a progress bar, a text view and an included toolbar
 * under a LinearLayout root. inflate passes the new view tree to bind, which checks the children
 * in a set order and wraps the toolbar in a SupportToolbarBinding. Otherwise it fails with a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class StartBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    public static StartBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup gives layout parameters only; it must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_start, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static StartBinding bind(View view) {
        // i follows the lookup order start_btn, start_progress, start_tos, support_toolbar. If
        // start_tos is missing, i is R.id.start_tos when the chain falls through, and that is the
        // id reported.
        int i = R.id.start_btn;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.start_btn);
        if (button != null) {
            i = R.id.start_progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.start_progress);
            if (progressBar != null) {
                i = R.id.start_tos;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.start_tos);
                if (textView != null) {
                    i = R.id.support_toolbar;
                    // Not cast here; SupportToolbarBinding.bind does the Toolbar cast.
                    View toolbarView = ViewBindings.findChildViewById(view, R.id.support_toolbar);
                    if (toolbarView != null) {
                        // The root is cast to LinearLayout only once all four children are found.
                        return new StartBinding((LinearLayout) view, button, progressBar, textView, SupportToolbarBinding.bind(toolbarView));
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private StartBinding(LinearLayout linearLayout, Button button, ProgressBar progressBar, TextView textView, SupportToolbarBinding supportToolbarBinding) {
        this.rootLayout = linearLayout;
        // start_btn becomes startButton, start_progress becomes progressBar and start_tos becomes
        // tosText.
        this.startButton = button;
        this.progressBar = progressBar;
        this.tosText = textView;
        this.toolbarBinding = supportToolbarBinding;
    }

    public final Button startButton;

    public final ProgressBar progressBar;

    public final TextView tosText;

    public final SupportToolbarBinding toolbarBinding;
}
