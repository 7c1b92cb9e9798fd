/*
 * LiteOrm entity stored in the "updatecardstate" table, one row per card-state change, keyed by an
 * auto-increment id. LiteOrmHelper saves, lists and deletes these rows, and its clearALL wipes
 * them. Besides the card, community and elevator ids described in the doc block, it holds a user
 * MAC, a device type, a boolean flag, and keypwd and dId strings.
 */
package com.norrano.elevator.model.bean.my;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("updatecardstate")
public class UpdateCardState implements Serializable {

    /**
     * cardId
     * cardState：0：新增，1：删除：2：待审核：3：审核通过：4：审核不通过
     * xqId：小区id
     * dtMac:电梯mac
     * userId
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    private String cardid;
    private String cardstate;
    private String xqid;
    private String dtmac;
    private String userId;

    private String userMac;
    /**
     * devType defaults to 0 and isKakou to false, so an unset row reads as device type 0 with the
     * flag off.
     */
    private int devType;
    private boolean isKakou;
    private String keypwd;

    public String getKeypwd() {
        return keypwd;
    }

    public void setKeypwd(String keypwd) {
        this.keypwd = keypwd;
    }

    /**
     * Accessor pair for dId, whose field is declared below; Java allows members in any order.
     */
    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    private String dId;

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * With AUTO_INCREMENT the key is filled in when the row is inserted. deleteUpdateCardState
     * finds the row to remove by this key, so changing it points the object at a different row.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean accessors drop the "is" prefix on the setter: the flag is read with isKakou and
     * written with setKakou.
     */
    public boolean isKakou() {
        return isKakou;
    }

    public void setKakou(boolean kakou) {
        isKakou = kakou;
    }

    public int getId() {

        return id;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardstate(String cardstate) {
        this.cardstate = cardstate;
    }

    public String getCardstate() {
        return cardstate;
    }

    public void setXqid(String xqid) {
        this.xqid = xqid;
    }

    public String getXqid() {
        return xqid;
    }

    public void setDtmac(String dtmac) {
        this.dtmac = dtmac;
    }

    public String getDtmac() {
        return dtmac;
    }

    @Override
    public String toString() {
        // Prints id through devType only; isKakou, keypwd and dId are left out.
        return "UpdateCardState{" +
                "id=" + id +
                ", cardid='" + cardid + '\'' +
                ", cardstate='" + cardstate + '\'' +
                ", xqid='" + xqid + '\'' +
                ", dtmac='" + dtmac + '\'' +
                ", userId='" + userId + '\'' +
                ", userMac='" + userMac + '\'' +
                ", devType=" + devType +
                '}';
    }
}
