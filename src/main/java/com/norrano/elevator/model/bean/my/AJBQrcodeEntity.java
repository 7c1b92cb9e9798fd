package com.norrano.elevator.model.bean.my;

/**
 * Answer of the partner door service to a QR-code request: code 200 on success, the door code
 * under data.
 */
public class AJBQrcodeEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String doorCode;

        public String getDoorCode() {
            return doorCode;
        }

        public void setDoorCode(String doorCode) {
            this.doorCode = doorCode;
        }
    }
}
