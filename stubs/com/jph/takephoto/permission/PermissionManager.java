// Stands for TakePhoto (com.jph.takephoto), which is not served: asks Android for the
// permissions a TakePhoto call needs and resumes the call once they are granted.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionManager {

    /** Request code of the permission requests made here. */
    public static final int TYPE_PERMISSION_REQUEST = 2000;

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public enum TPermissionType {
        /** Asked for; the answer comes to onRequestPermissionsResult. */
        WAIT,
        GRANTED,
        DENIED,
        /** The call needs no permission. */
        NOT_NEED
    }

    /**
     * NOT_NEED for calls without {@link TPermission}; otherwise GRANTED when the camera permission
     * is held, else it is requested from the screen and WAIT is returned.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (method == null || !method.isAnnotationPresent(TPermission.class)) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        boolean granted = true;
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return TPermissionType.GRANTED;
        }
        contextWrap.requestPermissions(CAMERA_PERMISSIONS, TYPE_PERMISSION_REQUEST);
        return TPermissionType.WAIT;
    }

    /** GRANTED or DENIED for the answer to a request made here; NOT_NEED for other requests. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != TYPE_PERMISSION_REQUEST) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED runs the held call again; DENIED tells the user and the listener (takeFail).
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (TPermissionType.GRANTED.equals(type)) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            String msg = "Camera permission denied";
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.takeFail(TResult.of(TImage.of("")), msg);
            }
        }
    }
}
