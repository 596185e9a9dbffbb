/*
 * Binds the activity_start_splash layout, whose root is a MotionLayout holding one required
 * ImageView. bind looks the image up by id and throws a NullPointerException naming that id when
 * it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

public final class StartSplashBinding implements ViewBinding {
    private final MotionLayout rootLayout;

    @Override // ViewBinding
    public MotionLayout getRoot() {
        return this.rootLayout;
    }

    public static StartSplashBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartSplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_start_splash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static StartSplashBinding bind(View view) {
        // A view under this id that is not an ImageView fails the cast before the null check is
        // reached.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView != null) {
            // The root must be a MotionLayout, or this cast throws.
            return new StartSplashBinding((MotionLayout) view, imageView);
        }
        // With a single lookup, the missing id is known without tracking it in a variable.
        String resourceName = view.getResources().getResourceName(R.id.imageView);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private StartSplashBinding(MotionLayout motionLayout, ImageView imageView) {
        this.rootLayout = motionLayout;
        this.imageView = imageView;
    }

    public final ImageView imageView;
}
