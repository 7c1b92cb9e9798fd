// Stands for TakePhoto (com.jph.takephoto), which is not served: picking a photo from the gallery
// or the camera through the system's own Intents, the result handed back as file paths.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.TPermission;

/**
 * Picks photos. Calls go through {@link com.jph.takephoto.permission.TakePhotoInvocationHandler},
 * which asks for the permissions a pick needs first. The host forwards its onCreate,
 * onSaveInstanceState and onActivityResult here; results arrive at the {@link TakeResultListener}.
 */
public interface TakePhoto {

    /** One image from the gallery (or any image picker). */
    void onPickFromGallery();

    /** Up to limit images from the gallery. */
    void onPickMultiple(int limit);

    /** A new photo from the camera, saved to outPutUri (a file Uri). */
    @TPermission
    void onPickFromCapture(Uri outPutUri);

    /** Results are scaled down and recompressed as the config says (see TImage.getCompressPath). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
