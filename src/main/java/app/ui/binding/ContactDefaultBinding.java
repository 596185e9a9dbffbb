/*
 * Holds view references for the default contact row: avatar, last message text, message status
 * icon, name, time and unread count inside a LinearLayout root. inflate creates the item layout
 * without attaching it, adds it to the parent on request, and passes it to bind. bind resolves the
 * six children in a fixed order and stops at the first absent one, reporting its resource name in
 * a NullPointerException. A binding is built only when all six are found.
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

public final class ContactDefaultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CircleImageView contactImage;

    @NonNull
    public final TextView contactMsgText;

    @NonNull
    public final ImageView contactMsgStatus;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final TextView contactTimeText;

    @NonNull
    public final TextView contactUnreadCount;

    private ContactDefaultBinding(@NonNull LinearLayout rootLayout, @NonNull CircleImageView contactImage, @NonNull TextView contactMsgText, @NonNull ImageView contactMsgStatus, @NonNull TextView contactNameText, @NonNull TextView contactTimeText, @NonNull TextView contactUnreadCount) {
        this.rootLayout = rootLayout;
        this.contactImage = contactImage;
        this.contactMsgText = contactMsgText;
        this.contactMsgStatus = contactMsgStatus;
        this.contactNameText = contactNameText;
        this.contactTimeText = contactTimeText;
        this.contactUnreadCount = contactUnreadCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the row root even when a parent is given; in
        // that case the parent is used only to build the row's layout parameters.
        View root = inflater.inflate(R.layout.item_contact_defult, parent, false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactDefaultBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // id tracks the ID being looked up, and a break leaves it on the failing ID. For example,
        // a row without a time view passes the first four lookups and stops at R.id.contact_time.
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

            id = R.id.contact_msg_status;
            ImageView contactMsgStatus = ViewBindings.findChildViewById(rootView, id);
            if (contactMsgStatus == null) {
                break missingId;
            }

            id = R.id.contact_name;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.contact_time;
            TextView contactTimeText = ViewBindings.findChildViewById(rootView, id);
            if (contactTimeText == null) {
                break missingId;
            }

            id = R.id.contact_unread_msg_count;
            TextView contactUnreadCount = ViewBindings.findChildViewById(rootView, id);
            if (contactUnreadCount == null) {
                break missingId;
            }

            // The root view is cast to LinearLayout, so a root of any other type throws
            // ClassCastException.
            return new ContactDefaultBinding((LinearLayout) rootView, contactImage, contactMsgText,
                    contactMsgStatus, contactNameText, contactTimeText, contactUnreadCount);
        }
        // Reached only by a break above; getResourceName gives the full name of the missing ID for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
