/*
 * Binds a layout whose root is a single TextView. bind checks the root for null and wraps it, so
 * the private root field and the public dateText field both point to that one view. inflate
 * creates it unattached, adds it to the parent if asked, and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import im.cryptogram.messenger.R;

public final class MsgDateBinding implements ViewBinding {
    @NonNull
    private final TextView rootText;

    @NonNull
    public final TextView dateText;

    private MsgDateBinding(@NonNull TextView rootText, @NonNull TextView dateText) {
        this.rootText = rootText;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootText;
    }

    @NonNull
    public static MsgDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_msg_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgDateBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed; a root that is not a TextView throws ClassCastException.
        return new MsgDateBinding((TextView) rootView, (TextView) rootView);
    }
}
