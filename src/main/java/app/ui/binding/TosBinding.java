/*
 * Binds the activity_tos layout, a LinearLayout root with an included toolbar and a WebView.
 * Unlike the other bindings here, bind checks the toolbar first and builds its
 * SupportToolbarBinding before it looks up the WebView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class TosBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    public static TosBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TosBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_tos, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static TosBinding bind(View view) {
        // i is set to support_toolbar up front and switched to tos_web_view only after the WebView
        // lookup returns null. So with the toolbar missing the message names support_toolbar, and
        // with only the WebView missing it names tos_web_view.
        int i = R.id.support_toolbar;
        View toolbarView = ViewBindings.findChildViewById(view, R.id.support_toolbar);
        if (toolbarView != null) {
            // The toolbar binding is built before the WebView check, so a non-Toolbar view under
            // support_toolbar throws ClassCastException even when the WebView is missing.
            SupportToolbarBinding bind = SupportToolbarBinding.bind(toolbarView);
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.tos_web_view);
            if (webView != null) {
                return new TosBinding((LinearLayout) view, bind, webView);
            }
            i = R.id.tos_web_view;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private TosBinding(LinearLayout linearLayout, SupportToolbarBinding supportToolbarBinding, WebView webView) {
        this.rootLayout = linearLayout;
        this.toolbarBinding = supportToolbarBinding;
        this.webView = webView;
    }

    public final SupportToolbarBinding toolbarBinding;

    public final WebView webView;
}
