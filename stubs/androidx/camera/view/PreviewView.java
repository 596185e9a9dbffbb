// Stand-in for CameraX's PreviewView (shows no camera stream; its bitmap is what the view draws), because no CameraX version is served here.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private CameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(CameraController cameraController) {
        if (controller != null) controller.previewView = null;
        controller = cameraController;
        if (cameraController != null) cameraController.previewView = this;
    }

    public CameraController getController() {
        return controller;
    }

    /** The content shown, or null while the view has no size. */
    public Bitmap getBitmap() {
        if (getWidth() == 0 || getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view itself. CameraX's gives a frame of the camera stream.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
