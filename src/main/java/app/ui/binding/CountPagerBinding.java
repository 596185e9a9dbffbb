/*
 * Holds views for a layout with a ConstraintLayout root, a count text and a ViewPager2. bind casts
 * the root, then finds the two children by ID and throws a NullPointerException with the resource
 * name of the first missing one. The root is stored twice: privately for getRoot and as the public
 * rootLayoutView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import im.cryptogram.messenger.R;

public final class CountPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout rootLayoutView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ViewPager2 viewPager;

    private CountPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout rootLayoutView, @NonNull TextView countText, @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.rootLayoutView = rootLayoutView;
        this.countText = countText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CountPagerBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        missingId: {
            // The root itself is the rootLayoutView reference, so no lookup is done. A root that
            // is not a ConstraintLayout throws ClassCastException here, before any child is
            // checked.
            ConstraintLayout rootLayoutView = (ConstraintLayout) rootView;

            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new CountPagerBinding((ConstraintLayout) rootView, rootLayoutView, countText, viewPager);
        }
        // id holds R.id.count_text or R.id.view_pager, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
