// Stand-in for CameraX's CameraController (a capture saves the preview's bitmap as a JPEG), because no CameraX version is served here.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public abstract class CameraController {
    PreviewView previewView;
    boolean bound;

    public void takePicture(ImageCapture.OutputFileOptions outputFileOptions, Executor executor,
            ImageCapture.OnImageSavedCallback imageSavedCallback) {
        Bitmap frame = bound && previewView != null ? previewView.getBitmap() : null;
        if (frame == null) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException(
                    ImageCapture.ERROR_CAMERA_CLOSED, "Camera is not bound to a shown preview", null)));
            return;
        }
        File file = outputFileOptions.getFile();
        // The frame is compressed and written on the calling thread and only the callbacks go
        // through the executor, whereas CameraX writes the file on its own background thread.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException(
                    ImageCapture.ERROR_FILE_IO, "Failed to write " + file, e)));
            return;
        }
        executor.execute(() -> imageSavedCallback.onImageSaved(
                new ImageCapture.OutputFileResults(Uri.fromFile(file))));
    }
}
