package com.norrano.elevator.model.event;

/**
 * Code 0: the cloud-intercom data changed; code 291: carries whether the community's group chat is
 * open.
 */
public class UpdateCloudyEvent {
    private int code;
    private boolean openQuanzi;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isOpenQuanzi() {
        return openQuanzi;
    }

    public void setOpenQuanzi(boolean openQuanzi) {
        this.openQuanzi = openQuanzi;
    }
}
