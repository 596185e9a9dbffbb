/*
 * Holds views for a dialog layout with a FrameLayout root, an edit field and negative and positive
 * buttons. The one-argument inflate delegates with a null parent and no attaching. The
 * three-argument form inflates unattached, adds the view to the parent if asked, then calls bind.
 * bind finds the three children in order and throws a NullPointerException naming the first ID it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class DialogFillProfileBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    public final EditText editText;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    private DialogFillProfileBinding(@NonNull FrameLayout rootFrame, @NonNull EditText editText, @NonNull Button negativeButton, @NonNull Button positiveButton) {
        this.rootFrame = rootFrame;
        this.editText = editText;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    @NonNull
    public static DialogFillProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout parameters from a parent, and
        // because attaching is off, addView is never called on null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFillProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fill_profile, parent, false);
        // Must not be true when parent is null, since addView would then be called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFillProfileBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // Each break carries the current id out of the block. For example, a layout lacking only
        // the positive button passes the first two lookups and fails with
        // R.id.dialog_positive_btn.
        missingId: {
            id = R.id.dialog_edit;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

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

            return new DialogFillProfileBinding((FrameLayout) rootView, editText, negativeButton,
                    positiveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
