// Stand-in for CameraX's Camera2Config, because no CameraX version is served here.
package androidx.camera.camera2;

import android.util.Log;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig.Builder().setMinimumLoggingLevel(Log.DEBUG).build();
    }
}
