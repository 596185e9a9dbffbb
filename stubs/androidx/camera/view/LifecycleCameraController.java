// Stand-in for CameraX's LifecycleCameraController, because no CameraX version is served here.
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCameraController extends CameraController {
    public LifecycleCameraController(Context context) {
    }

    /**
     * Only sets a flag; no camera is opened.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        bound = true;
    }
}
