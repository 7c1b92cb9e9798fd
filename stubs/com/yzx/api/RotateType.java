// Stand-in for the UCS video SDK's camera rotation setting (com.yzx.api.RotateType).
package com.yzx.api;

public enum RotateType {
    DEFAULT
}
