/*
 * Row type for the cashElevatorRecord table managed by LiteOrm: each instance is one stored record
 * carrying device, card, user and xqId references plus a free-form data string. The library maps
 * the private fields through the annotations, while callers use the plain accessors.
 */
package com.norrano.elevator.model.bean.my;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("cashElevatorRecord")
public class CashElevatorRecord {

    /**
     * The database assigns this value by auto increment on insert; a freshly built record holds
     * the Java default 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;//主键ID

    private int type;
    /**
     * Starts as an empty string rather than null.
     */
    private String dt_mac = "";//设备mac (sent signed with the upload: never null)
    private String dt_mac_id;//绑定的dt_macid
    private String cardNo;//卡号
    private String userId;//用户信息
    private String xqId;

    private String data;

    public static final String ELEVATOR_ID = "elevatorId";
    @Column(ELEVATOR_ID)
    private String elevatorId;//电梯id


    public CashElevatorRecord(){

    }

    public int getType() {return type;}

    public void setType(int type) {this.type = type;}

    public String getDt_mac() {return dt_mac;}

    public void setDt_mac(String dt_mac) {this.dt_mac = dt_mac;}

    public String getDt_mac_id() {return dt_mac_id;}

    public void setDt_mac_id(String dt_mac_id) {this.dt_mac_id = dt_mac_id;}

    public String getCardNo() {return cardNo;}

    public void setCardNo(String cardNo) {this.cardNo = cardNo;}

    public String getElevatorId() {return elevatorId;}

    public void setElevatorId(String elevatorId) {this.elevatorId = elevatorId;}

    public String getUserId() {return userId;}

    public void setUserId(String userId) {this.userId = userId;}

    public String getXqId() {return xqId;}

    public void setXqId(String xqId) {this.xqId = xqId;}

    public int getId() {return id;}

    public void setId(int id) {this.id = id;}

    public String getData() {return data;}

    public void setData(String data) {this.data = data;}
}
