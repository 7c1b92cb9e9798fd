package com.norrano.elevator.model.bean.main;

/**
 * Answer with a code (0 on success). The face upload gives the stored photo under result, the ad
 * check gives under info where ads stay hidden.
 */
public class ResultBean {
    private int code;
    private InfoBean info;
    private FaceBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public FaceBean getResult() {
        return result;
    }

    public void setResult(FaceBean result) {
        this.result = result;
    }

    public static class InfoBean {
        private String shield_location;

        public String getShield_location() {
            return shield_location;
        }

        public void setShield_location(String shield_location) {
            this.shield_location = shield_location;
        }
    }

    public static class FaceBean {
        private String face_url;

        public String getFace_url() {
            return face_url;
        }

        public void setFace_url(String face_url) {
            this.face_url = face_url;
        }
    }
}
