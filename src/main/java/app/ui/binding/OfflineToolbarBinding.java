/*
 * Binds a toolbar layout whose root is a Toolbar holding an offline label and profile and QR image
 * buttons. bind casts the root, then finds the three children by ID in order and throws a
 * NullPointerException with the resource name of the first missing one. The root is kept privately
 * for getRoot and also exposed as the public toolbar field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class OfflineToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootToolbar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView offlineLabel;

    @NonNull
    public final ImageButton profileButton;

    @NonNull
    public final ImageButton qrButton;

    private OfflineToolbarBinding(@NonNull Toolbar rootToolbar, @NonNull Toolbar toolbar, @NonNull TextView offlineLabel, @NonNull ImageButton profileButton, @NonNull ImageButton qrButton) {
        this.rootToolbar = rootToolbar;
        this.toolbar = toolbar;
        this.offlineLabel = offlineLabel;
        this.profileButton = profileButton;
        this.qrButton = qrButton;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootToolbar;
    }

    @NonNull
    public static OfflineToolbarBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // A break leaves id on the failed lookup. For example, without the QR button the error
        // names R.id.toolbar_qr_btn after the label and profile button were found.
        missingId: {
            // The root is used as the toolbar rather than looked up. A root that is not a Toolbar
            // throws ClassCastException before any child is checked.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.toolbar_offline_label;
            TextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
            if (offlineLabel == null) {
                break missingId;
            }

            id = R.id.toolbar_profile_btn;
            ImageButton profileButton = ViewBindings.findChildViewById(rootView, id);
            if (profileButton == null) {
                break missingId;
            }

            id = R.id.toolbar_qr_btn;
            ImageButton qrButton = ViewBindings.findChildViewById(rootView, id);
            if (qrButton == null) {
                break missingId;
            }

            return new OfflineToolbarBinding((Toolbar) rootView, toolbar, offlineLabel, profileButton,
                    qrButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
