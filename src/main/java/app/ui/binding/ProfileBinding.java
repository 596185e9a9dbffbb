/*
 * Binds the activity_profile layout to twenty typed child views plus its CoordinatorLayout root.
 * inflate creates the view tree and hands it to bind. bind looks up each required child by id in a
 * fixed order, casts it, and passes them to the private constructor only when all twenty are
 * found. A missing child ends the lookup and becomes a NullPointerException naming that id, so a
 * layout edit that drops or renames one of these ids fails at bind time rather than on first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import im.cryptogram.messenger.R;
import im.cryptogram.messenger.ui.misc.widget.ValueTextView;

public final class ProfileBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot; it is the view passed to bind, cast to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootLayout;

    /**
     * Found under the id detail_appbar.
     */
    public final AppBarLayout appBar;

    /**
     * Found under detail_collapsing_toolbar.
     */
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Found under detail_scroll_view.
     */
    public final NestedScrollView scrollView;

    /**
     * Found under profile_actions_container.
     */
    public final LinearLayout actionsContainer;

    public final TextView actionsLabel;

    /**
     * Found under profile_avatar_img and cast to the hdodenhof CircleImageView type.
     */
    public final CircleImageView avatar;

    /**
     * Found under profile_blacklist.
     */
    public final TextView blacklist;

    public final TextView blockUser;

    public final TextView clearHistory;

    /**
     * displayName, email and phone are ValueTextView widgets rather than plain TextViews, so bind
     * casts them to that type.
     */
    public final ValueTextView displayName;

    public final ValueTextView email;

    /**
     * Found under profile_notif_container.
     */
    public final LinearLayout notifContainer;

    public final TextView notifications;

    public final ValueTextView phone;

    /**
     * Found under profile_qr_img.
     */
    public final ImageView qrImage;

    public final TextView qrLabel;

    public final TextView settingsLabel;

    public final TextView status;

    public final TextView username;

    /**
     * Found under the plain id toolbar, without the profile_ prefix that most other children use.
     */
    public final Toolbar toolbar;

    private ProfileBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbarLayout, NestedScrollView nestedScrollView,
            LinearLayout linearLayout, TextView textView, CircleImageView circleImageView,
            TextView textView2, TextView textView3, TextView textView4, ValueTextView valueTextView,
            ValueTextView valueTextView2, LinearLayout linearLayout2, TextView textView5,
            ValueTextView valueTextView3, ImageView imageView, TextView textView6, TextView textView7,
            TextView textView8, TextView textView9, Toolbar toolbar) {
        // Arguments are assigned by position, in the same order that bind looks them up. Nine of
        // them are TextViews, so swapping two of those still compiles but binds the wrong views.
        this.rootLayout = coordinatorLayout;
        this.appBar = appBarLayout;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.scrollView = nestedScrollView;
        this.actionsContainer = linearLayout;
        this.actionsLabel = textView;
        this.avatar = circleImageView;
        this.blacklist = textView2;
        this.blockUser = textView3;
        this.clearHistory = textView4;
        this.displayName = valueTextView;
        this.email = valueTextView2;
        this.notifContainer = linearLayout2;
        this.notifications = textView5;
        this.phone = valueTextView3;
        this.qrImage = imageView;
        this.qrLabel = textView6;
        this.settingsLabel = textView7;
        this.status = textView8;
        this.username = textView9;
        this.toolbar = toolbar;
    }

    @Override // ViewBinding
    public CoordinatorLayout getRoot() {
        // Returns the root passed to bind, not a child.
        return this.rootLayout;
    }

    public static ProfileBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching; the caller adds getRoot() to a window or
        // container.
        return inflate(layoutInflater, null, false);
    }

    public static ProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so that the returned view, and so bind's input, is the layout
        // root rather than viewGroup. The root is added to viewGroup afterwards when
        // attachToParent is true, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_profile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    // Looks up every child view in turn; the id of the first missing one is reported.
    public static ProfileBinding bind(View view) {
        // i is set to each id just before its lookup, so when the chain falls through, i holds the
        // id that came back null. For example, if profile_email is absent, every earlier lookup
        // succeeds, i is R.id.profile_email, and the exception names that resource.
        int i = R.id.detail_appbar;
        // The cast runs before the null check, so a view that exists under this id but has another
        // type throws ClassCastException instead of the missing-view error; the same holds for
        // each lookup below.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.detail_appbar);
        if (appBarLayout != null) {
            i = R.id.detail_collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, R.id.detail_collapsing_toolbar);
            if (collapsingToolbarLayout != null) {
                i = R.id.detail_scroll_view;
                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.detail_scroll_view);
                if (nestedScrollView != null) {
                    i = R.id.profile_actions_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.profile_actions_container);
                    if (linearLayout != null) {
                        i = R.id.profile_actions_label;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.profile_actions_label);
                        if (textView != null) {
                            i = R.id.profile_avatar_img;
                            CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(view, R.id.profile_avatar_img);
                            if (circleImageView != null) {
                                i = R.id.profile_blacklist;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_blacklist);
                                if (textView2 != null) {
                                    i = R.id.profile_block_user;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_block_user);
                                    if (textView3 != null) {
                                        i = R.id.profile_clear_history;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_clear_history);
                                        if (textView4 != null) {
                                            i = R.id.profile_display_name;
                                            ValueTextView valueTextView = (ValueTextView) ViewBindings.findChildViewById(view, R.id.profile_display_name);
                                            if (valueTextView != null) {
                                                i = R.id.profile_email;
                                                ValueTextView valueTextView2 = (ValueTextView) ViewBindings.findChildViewById(view, R.id.profile_email);
                                                if (valueTextView2 != null) {
                                                    i = R.id.profile_notif_container;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.profile_notif_container);
                                                    if (linearLayout2 != null) {
                                                        i = R.id.profile_notifications;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_notifications);
                                                        if (textView5 != null) {
                                                            i = R.id.profile_phone;
                                                            ValueTextView valueTextView3 = (ValueTextView) ViewBindings.findChildViewById(view, R.id.profile_phone);
                                                            if (valueTextView3 != null) {
                                                                i = R.id.profile_qr_img;
                                                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.profile_qr_img);
                                                                if (imageView != null) {
                                                                    i = R.id.profile_qr_label;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_qr_label);
                                                                    if (textView6 != null) {
                                                                        i = R.id.profile_settings_label;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_settings_label);
                                                                        if (textView7 != null) {
                                                                            i = R.id.profile_status;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_status);
                                                                            if (textView8 != null) {
                                                                                i = R.id.profile_username;
                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.profile_username);
                                                                                if (textView9 != null) {
                                                                                    i = R.id.toolbar;
                                                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                    if (toolbar != null) {
                                                                                        // The root itself is cast to CoordinatorLayout only
                                                                                        // here, after all children are found.
                                                                                        return new ProfileBinding((CoordinatorLayout) view, appBarLayout, collapsingToolbarLayout, nestedScrollView, linearLayout, textView, circleImageView, textView2, textView3, textView4, valueTextView, valueTextView2, linearLayout2, textView5, valueTextView3, imageView, textView6, textView7, textView8, textView9, toolbar);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry form of the id, which is appended to the
        // message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
