/*
 * Keeps two status values apart: ret on the outer object and code inside result. The list of faces
 * sits beside that inner code, so both levels matter before info is read.
 */
package com.norrano.elevator.model.bean.community;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Face photos registered for the members of a room. ret is the transport status (200), result
 * holds the code, msg and the faces.
 */
public class MemeberFaceBean {
    /**
     * Gson reads this from the key ret, because it has no SerializedName. Renaming the field would
     * change the key Gson looks for.
     */
    private int ret;
    /**
     * Gson reads this field from the key "data", so the field name result need not match the JSON
     * and can be renamed freely.
     */
    @SerializedName("data")
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int code;
        private String msg;
        /**
         * Null unless set, so check it before iterating.
         */
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {
            /**
             * face_url and name are plain strings, and nothing here checks the URL.
             */
            private String face_url;
            private String name;

            public String getFace_url() {
                return face_url;
            }

            public void setFace_url(String face_url) {
                this.face_url = face_url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
