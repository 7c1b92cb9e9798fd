/*
 * Serializable request holder for opening an elevator. It carries a user id, a password,
 * comma-separated target floors, an elevator type and a disabled flag, all set and read through
 * plain accessors.
 */
package com.norrano.elevator.model.bean.bluetooth;

import java.io.Serializable;

public class OpenElevatorEntity implements Serializable {
	/**
	 * Kept as an int rather than a boolean, so callers pass whatever number they choose and the
	 * getter returns it unchanged.
	 */
	private int IsDisabled;
	private String userId;
	private String cellPsw;
	private String floor;//要开的楼层，多个用逗号隔开
	private String doorType;//梯类型（1：客梯；2：货梯）
	/**
	 * Unlike the other string fields, which start null, this one is initialised empty, so reading
	 * it before any set still gives a non-null value.
	 */
	private String BPsw="";

	public int getIsDisabled() {
		return IsDisabled;
	}

	public void setIsDisabled(int isDisabled) {
		IsDisabled = isDisabled;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCellPsw() {
		return cellPsw;
	}

	public void setCellPsw(String cellPsw) {
		this.cellPsw = cellPsw;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDoorType() {
		return doorType;
	}

	public void setDoorType(String doorType) {
		this.doorType = doorType;
	}

	public String getBPsw() {
		return BPsw;
	}

	public void setBPsw(String BPsw) {
		this.BPsw = BPsw;
	}
}
