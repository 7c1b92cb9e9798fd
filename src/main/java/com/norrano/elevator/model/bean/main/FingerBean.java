/*
 * Holds one pending change as a LiteOrm row. The ids and the MAC are kept as text, while type and
 * card_state are ints. No field is checked or defaulted beyond what Java gives, so a row built
 * without setters holds nulls and zeros.
 */
package com.norrano.elevator.model.bean.main;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A finger or vein state change that could not be posted yet. LiteOrm keeps these rows in table
 * "fingerBean" until they are sent. type 2 is a door, any other type a finger device.
 */
@Table("fingerBean")
public class FingerBean {
    /**
     * LiteOrm assigns id on insert. With no getter or setter, code outside the class cannot read
     * or set it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    private String card_id;
    private String xiaoqu_id;
    private String finger_mac;
    private String finger_id;
    private String userId;
    private String dId;
    /**
     * A row built without setting type holds 0, so it counts as a finger device until type is set.
     */
    private int type;
    /**
     * card_state is a plain int with no range check, and a row built without setting it holds 0.
     */
    private int card_state;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getXiaoqu_id() {
        return xiaoqu_id;
    }

    public void setXiaoqu_id(String xiaoqu_id) {
        this.xiaoqu_id = xiaoqu_id;
    }

    public String getFinger_mac() {
        return finger_mac;
    }

    public void setFinger_mac(String finger_mac) {
        this.finger_mac = finger_mac;
    }

    public String getFinger_id() {
        return finger_id;
    }

    public void setFinger_id(String finger_id) {
        this.finger_id = finger_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCard_state() {
        return card_state;
    }

    public void setCard_state(int card_state) {
        this.card_state = card_state;
    }
}
