/*
 * Holds views for a permission dialog layout: negative and positive buttons, a request image and a
 * request username under a FrameLayout root. inflate(inflater) delegates to the three-argument
 * form with no parent and no attaching. That form inflates unattached, optionally adds the view to
 * the parent and then calls bind. bind resolves the four children in order and throws a
 * NullPointerException with the resource name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class DialogPermissionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final ImageView requestImage;

    @NonNull
    public final TextView requestUsername;

    private DialogPermissionBinding(@NonNull FrameLayout rootFrame, @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull ImageView requestImage, @NonNull TextView requestUsername) {
        this.rootFrame = rootFrame;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.requestImage = requestImage;
        this.requestUsername = requestUsername;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    @NonNull
    public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent with attachToParent false is the only combination used here, so the addView
        // branch below is skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached, so the returned view is the dialog root that
        // bind searches.
        View root = inflater.inflate(R.layout.dialog_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPermissionBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // A break jumps past the constructor call to the error path, leaving id on the lookup that
        // failed.
        missingId: {
            id = R.id.dialog_negative_btn;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.dialog_positive_btn;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.dialog_request_image;
            ImageView requestImage = ViewBindings.findChildViewById(rootView, id);
            if (requestImage == null) {
                break missingId;
            }

            id = R.id.dialog_request_username;
            TextView requestUsername = ViewBindings.findChildViewById(rootView, id);
            if (requestUsername == null) {
                break missingId;
            }

            // Casting to FrameLayout throws ClassCastException if the root is another type.
            return new DialogPermissionBinding((FrameLayout) rootView, negativeButton, positiveButton,
                    requestImage, requestUsername);
        }
        // getResourceName turns the int ID into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
