/*
 * Carries the next visitor QR-code index and its circle as two ints inside info, next to the usual
 * code. The beans hold values only.
 */
package com.norrano.elevator.model.bean.my;

/**
 * The next visitor QR-code index and its circle, under info: code 0 on success.
 */
public class VisitorIndexEntity {
    private int code;
    private InfoBean info;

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

    public static class InfoBean {
        /**
         * Both are primitive ints, so a missing value reads 0, the same as a real 0.
         */
        private int indexes;
        private int circle;

        public int getIndexes() {
            return indexes;
        }

        public void setIndexes(int indexes) {
            this.indexes = indexes;
        }

        public int getCircle() {
            return circle;
        }

        public void setCircle(int circle) {
            this.circle = circle;
        }
    }
}
