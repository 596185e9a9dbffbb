/*
 * Holds views for an event message layout with a ConstraintLayout root and one msg_text child.
 * inflate creates the layout unattached, optionally attaches it, and calls bind. bind casts the
 * root, requires the text child and throws a NullPointerException naming its ID if the child is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class MsgEventBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout eventLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView msgText;

    private MsgEventBinding(@NonNull ConstraintLayout eventLayout, @NonNull ConstraintLayout rootLayout, @NonNull TextView msgText) {
        this.eventLayout = eventLayout;
        this.rootLayout = rootLayout;
        this.msgText = msgText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return eventLayout;
    }

    @NonNull
    public static MsgEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_msg_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgEventBinding bind(@NonNull View rootView) {
        int id;
        // The cast root serves both as eventLayout, which getRoot returns, and as the public
        // rootLayout.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        id = R.id.msg_text;
        TextView msgText = ViewBindings.findChildViewById(rootView, id);
        // Only one child is required, so the check throws directly instead of using a labeled
        // block.
        if (msgText == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new MsgEventBinding(rootLayout, rootLayout, msgText);
    }
}
