// Stand-in for the UCS video SDK's frame kind (com.yzx.api.UCSFrameType).
package com.yzx.api;

public enum UCSFrameType {
    ORIGINAL
}
