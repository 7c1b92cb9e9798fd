package com.norrano.elevator.model.bean.main;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * The login token of the video/IM service. LiteOrm keeps the last one in table "yzxToken", info in
 * the same row.
 */
@Table("yzxToken")
public class YzxTokenEntity implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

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

    public static class InfoBean implements Serializable {
        private String loginToken;

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }
    }
}
