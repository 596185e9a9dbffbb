// Stand-in for the kbeanie multipicker's MediaPicker (picks images and videos through the system's content chooser), because no multipicker version is served here.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.MediaPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.ArrayList;
import java.util.List;

public class MediaPicker {
    private final Activity activity;
    private MediaPickerCallback callback;
    private boolean allowMultiple;

    public MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public void allowMultiple() {
        allowMultiple = true;
    }

    /**
     * Both flags are ignored in this stub, so chosen files carry only a query URI; the library
     * fills in metadata and preview images when they are on.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGeneratePreviewImages(boolean generate) {
    }

    public void setMediaPickerCallback(MediaPickerCallback callback) {
        this.callback = callback;
    }

    public void pickMedia() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, 10888);
    }

    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            callback.onError("No media chosen");
            return;
        }
        List<ChosenImage> images = new ArrayList<>();
        List<ChosenVideo> videos = new ArrayList<>();
        for (Uri uri : uris) {
            String type = activity.getContentResolver().getType(uri);
            boolean video = type != null ? type.startsWith("video/") : uri.toString().endsWith(".mp4");
            ChosenFile file = video ? new ChosenVideo() : new ChosenImage();
            file.setQueryUri(uri.toString());
            if (video) videos.add((ChosenVideo) file); else images.add((ChosenImage) file);
        }
        callback.onMediaChosen(images, videos);
    }
}
