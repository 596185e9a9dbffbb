// Stand-in for Material's CircularProgressIndicator (material 1.3+): 1.3's resources do not compile with the build's aapt and
// 1.2.1 has no progress indicator; a ProgressBar with only the members the app calls.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTrackColor() {
        ColorStateList tint = getProgressBackgroundTintList();
        return tint == null ? 0 : tint.getDefaultColor();
    }

    public void setTrackColor(int trackColor) {
        setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
    }

    public void setProgressCompat(int progress, boolean animated) {
        setProgress(progress, animated);
    }
}
