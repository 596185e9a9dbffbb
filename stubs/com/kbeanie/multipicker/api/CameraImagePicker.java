// Stand-in for the kbeanie multipicker's CameraImagePicker (takes a photo with the system camera into the app's pictures folder), because no multipicker version is served here.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty in this stub, so the image comes back with only its query URI; the library fills in
     * metadata and thumbnails when these are on.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public String pickImage() {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        outputPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 4222);
        return outputPath;
    }

    public void submit(Intent data) {
        if (outputPath == null || !new File(outputPath).exists()) {
            callback.onError("No photo taken");
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setQueryUri(Uri.fromFile(new File(outputPath)).toString());
        callback.onImagesChosen(Collections.singletonList(image));
    }
}
