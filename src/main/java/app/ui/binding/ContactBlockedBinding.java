/*
 * Holds view references for a blocked-contact list item whose root is a LinearLayout. inflate
 * builds the item layout unattached, optionally adds it to the parent, then hands it to bind. bind
 * finds the image and name children by ID and fails with a NullPointerException naming the first
 * one missing.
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

public final class ContactBlockedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CircleImageView contactImage;

    @NonNull
    public final TextView contactName;

    private ContactBlockedBinding(@NonNull LinearLayout rootLayout, @NonNull CircleImageView contactImage, @NonNull TextView contactName) {
        this.rootLayout = rootLayout;
        this.contactImage = contactImage;
        this.contactName = contactName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactBlockedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the returned view the item itself rather than
        // the parent, so bind searches from the item. Adding it by hand afterwards still gives an
        // attached result. If attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_contact_blocked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactBlockedBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        missingId: {
            id = R.id.contact_image;
            CircleImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.contact_name;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type throws
            // ClassCastException.
            return new ContactBlockedBinding((LinearLayout) rootView, contactImage, contactName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
