// Stand-in for the UCS video SDK's camera selector (com.yzx.api.UCSCameraType).
package com.yzx.api;

public enum UCSCameraType {
    ALL, LOCALCAMERA, REMOTECAMERA, BACKGROUNDCAMERA
}
