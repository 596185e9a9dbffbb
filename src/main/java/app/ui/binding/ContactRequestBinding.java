/*
 * Holds view references for a contact-request row: avatar, message, name, request icon and request
 * label under a LinearLayout root. inflate creates the row without attaching it, attaches it on
 * request and calls bind. bind looks up five children in a fixed order and breaks out at the first
 * null, so the error names that ID. The binding is constructed only when all five are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import im.cryptogram.messenger.R;

public final class ContactRequestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CircleImageView contactImage;

    @NonNull
    public final TextView contactMsgText;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final ImageView requestIcon;

    @NonNull
    public final TextView requestLabel;

    private ContactRequestBinding(@NonNull LinearLayout rootLayout, @NonNull CircleImageView contactImage, @NonNull TextView contactMsgText, @NonNull TextView contactNameText, @NonNull ImageView requestIcon, @NonNull TextView requestLabel) {
        this.rootLayout = rootLayout;
        this.contactImage = contactImage;
        this.contactMsgText = contactMsgText;
        this.contactNameText = contactNameText;
        this.requestIcon = requestIcon;
        this.requestLabel = requestLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the row, not the parent; the
        // parent still shapes the row's layout parameters.
        View root = inflater.inflate(R.layout.item_contact_request, parent, false);
        // With a null parent this branch throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactRequestBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // Lookup order decides the error message. If both the icon and the label are missing, the
        // message names R.id.contact_request_icon because it is tried first.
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

            id = R.id.contact_request_icon;
            ImageView requestIcon = ViewBindings.findChildViewById(rootView, id);
            if (requestIcon == null) {
                break missingId;
            }

            id = R.id.contact_request_label;
            TextView requestLabel = ViewBindings.findChildViewById(rootView, id);
            if (requestLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so any other root type throws ClassCastException.
            return new ContactRequestBinding((LinearLayout) rootView, contactImage, contactMsgText,
                    contactNameText, requestIcon, requestLabel);
        }
        // Only reached through a break, so id is always the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
