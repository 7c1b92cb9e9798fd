package com.norrano.elevator.util;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.norrano.elevator.app.App;

import java.io.File;

/**
 * Single-photo picks for the head image and the face photo: from the camera or the gallery, the
 * result shrunk to an upload size (see TakePhoto's TImage.getCompressPath).
 */
public class CustomPhotoHelper {

    /** Head images: longer side at most 800 px, at most 100 KB. */
    private static final CompressConfig HEAD_CONFIG = new CompressConfig.Builder()
            .setMaxPixel(800).setMaxSize(100 * 1024).create();
    /** Face photos keep more detail for recognition: 1280 px, 300 KB. */
    private static final CompressConfig FACE_CONFIG = new CompressConfig.Builder()
            .setMaxPixel(1280).setMaxSize(300 * 1024).create();

    /** A new file for the camera to write to, in the app's cache. */
    static Uri newCaptureUri() {
        App app = App.getInstance();
        File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File dir = new File(base, "takephoto");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    public void takePhoto(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(HEAD_CONFIG, false);
        takePhoto.onPickFromCapture(newCaptureUri());
    }

    public void selectGallery(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(HEAD_CONFIG, false);
        takePhoto.onPickFromGallery();
    }

    public void getFacePicForGallery(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(FACE_CONFIG, false);
        takePhoto.onPickFromGallery();
    }
}
