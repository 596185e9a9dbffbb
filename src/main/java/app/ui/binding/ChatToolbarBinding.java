/*
 * Binds a toolbar layout whose root is itself a Toolbar. bind looks up five required children by
 * resource ID inside the given root and builds an immutable holder of direct view references only
 * when all of them are present. A missing child aborts the lookup through a labeled block and
 * raises a NullPointerException naming that ID's resource name. The root toolbar is kept privately
 * and returned by getRoot, and the same object also appears in the public toolbar field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import im.cryptogram.messenger.R;

public final class ChatToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootToolbar;

    @NonNull
    public final ProgressBar typingIndicator;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView usernameText;

    private ChatToolbarBinding(@NonNull Toolbar rootToolbar, @NonNull ProgressBar typingIndicator, @NonNull Toolbar toolbar, @NonNull CircleImageView avatarImage, @NonNull LinearLayout statusLayout, @NonNull TextView statusText, @NonNull TextView usernameText) {
        this.rootToolbar = rootToolbar;
        this.typingIndicator = typingIndicator;
        this.toolbar = toolbar;
        this.avatarImage = avatarImage;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.usernameText = usernameText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootToolbar;
    }

    @NonNull
    public static ChatToolbarBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its ID.
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID just tried, so
        // the code after the block knows which view was missing. For example, if the avatar lookup
        // fails, id equals R.id.toolbar_chat_avatar.
        missingId: {
            id = R.id.chat_indicator_typing;
            ProgressBar typingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (typingIndicator == null) {
                break missingId;
            }

            // The root is cast rather than searched for. A root that is not a Toolbar throws
            // ClassCastException here, after the typing indicator has already been found.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.toolbar_chat_avatar;
            CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.toolbar_chat_layout;
            LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_chat_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.toolbar_chat_username;
            TextView usernameText = ViewBindings.findChildViewById(rootView, id);
            if (usernameText == null) {
                break missingId;
            }

            return new ChatToolbarBinding((Toolbar) rootView, typingIndicator, toolbar, avatarImage,
                    statusLayout, statusText, usernameText);
        }
        // Reached only through a break; turns the numeric ID into its resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
