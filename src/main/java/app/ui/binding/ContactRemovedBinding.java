/*
 * Holds view references for a removed-contact row: avatar, message text, name and request label
 * under a LinearLayout root. inflate creates the row unattached, optionally adds it to the parent
 * and forwards it to bind. bind checks the four children in order and throws a
 * NullPointerException naming the first one it cannot find, so a binding is built only when every
 * child exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import im.cryptogram.messenger.R;

public final class ContactRemovedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CircleImageView contactImage;

    @NonNull
    public final TextView contactMsgText;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final TextView requestLabel;

    private ContactRemovedBinding(@NonNull LinearLayout rootLayout, @NonNull CircleImageView contactImage, @NonNull TextView contactMsgText, @NonNull TextView contactNameText, @NonNull TextView requestLabel) {
        this.rootLayout = rootLayout;
        this.contactImage = contactImage;
        this.contactMsgText = contactMsgText;
        this.contactNameText = contactNameText;
        this.requestLabel = requestLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactRemovedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then calling addView keeps the returned view the row itself rather
        // than the parent, and bind needs that view to search from.
        View root = inflater.inflate(R.layout.item_contact_removed, parent, false);
        // attachToParent true with a null parent throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactRemovedBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id keeps the
        // ID of the view that was not found; for example, a missing name stops at
        // R.id.contact_name after the image and message were found.
        missingId: {
            id = R.id.contact_image;
            CircleImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.contact_msg;
            TextView contactMsgText = ViewBindings.findChildViewById(rootView, id);
            if (contactMsgText == null) {
                break missingId;
            }

            id = R.id.contact_name;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.contact_request_label;
            TextView requestLabel = ViewBindings.findChildViewById(rootView, id);
            if (requestLabel == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the row root is
            // another view type.
            return new ContactRemovedBinding((LinearLayout) rootView, contactImage, contactMsgText,
                    contactNameText, requestLabel);
        }
        // Only reached through a break, so id is always the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
