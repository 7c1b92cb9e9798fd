// Stands for TakePhoto (com.jph.takephoto), which is not served: marks the TakePhoto calls that
// need the camera permission.
package com.jph.takephoto.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TPermission {
}
