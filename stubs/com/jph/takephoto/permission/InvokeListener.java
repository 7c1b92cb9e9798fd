// Stands for TakePhoto (com.jph.takephoto), which is not served: the host's permission check,
// asked before each TakePhoto call.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
