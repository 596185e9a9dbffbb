// Stand-in for the kbeanie multipicker's ImagePicker (picks one image through the system's content chooser), because no multipicker version is served here.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

public class ImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignored here, so results carry only the query URI, unlike the library, which extracts
     * metadata when asked.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void pickImage() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3111);
    }

    public void submit(Intent data) {
        if (data == null || data.getData() == null) {
            callback.onError("No image chosen");
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setQueryUri(data.getData().toString());
        callback.onImagesChosen(Collections.singletonList(image));
    }
}
