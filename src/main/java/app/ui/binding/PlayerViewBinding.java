/*
 * Wraps a layout whose root is itself an ExoPlayer PlayerView, so getRoot and playerView are the
 * same object. inflate builds the view tree and passes it to bind, which casts the root and
 * creates the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import im.cryptogram.messenger.R;

public final class PlayerViewBinding implements ViewBinding {
    private final PlayerView rootView;

    public final PlayerView playerView;

    @Override // ViewBinding
    public PlayerView getRoot() {
        return this.rootView;
    }

    public static PlayerViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static PlayerViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false lets viewGroup supply layout parameters while the add
        // is done separately. viewGroup must not be null when attachToParent is true, or addView
        // throws a NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.player_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Only a PlayerView root is accepted: any other type fails the cast with ClassCastException,
     * and null is rejected with the message rootView.
     */
    public static PlayerViewBinding bind(View view) {
        if (view != null) {
            PlayerView playerView = (PlayerView) view;
            return new PlayerViewBinding(playerView, playerView);
        }
        throw new NullPointerException("rootView");
    }

    private PlayerViewBinding(PlayerView playerView, PlayerView playerView2) {
        this.rootView = playerView;
        this.playerView = playerView2;
    }
}
