package com.norrano.elevator.util;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;

/**
 * Photo picks for posts and repair requests: one photo from the camera, or up to a given number
 * from the gallery, each shrunk to an upload size (see TakePhoto's TImage.getCompressPath).
 */
public class CustomOptionPhotoHelper {

    private static final CompressConfig CONFIG = new CompressConfig.Builder()
            .setMaxPixel(1280).setMaxSize(200 * 1024).create();

    public void takePhoto(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(CONFIG, false);
        takePhoto.onPickFromCapture(CustomPhotoHelper.newCaptureUri());
    }

    /** Up to limit photos from the gallery. */
    public void selectGallery(TakePhoto takePhoto, int limit) {
        takePhoto.onEnableCompress(CONFIG, false);
        takePhoto.onPickMultiple(limit);
    }
}
