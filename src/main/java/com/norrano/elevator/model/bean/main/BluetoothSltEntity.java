/*
 * Serializable entry for one Bluetooth device in a selection list. It holds a cell name, a mac and
 * a separate falseMac, a macName, validate, type, lcqx and two dt ids. A state flag marks whether
 * this device was the one picked before. Values pass through the accessors unchanged, and toString
 * prints only part of them.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;

public class BluetoothSltEntity implements Serializable {
	private String cellName;
	private String falseMac;
	//这个是后台给的一个name值
	private String mac;
	private String macName;
	private String validate;
	private String type;
	private String lcqx;
	private String dt_id;
	private String dt_mac_id;
	/**
	 * Starts at 0, so a newly built entry counts as an ordinary device until setState(1) marks it
	 * as the chosen one.
	 */
	private int state=0;//标示当前点击状态 state=1 为选过的蓝牙设备  state=0 为其他的蓝牙设备

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDt_mac_id() {
		return dt_mac_id;
	}

	public void setDt_mac_id(String dt_mac_id) {
		this.dt_mac_id = dt_mac_id;
	}

	public String getDt_id() {
		return dt_id;
	}

	public void setDt_id(String dt_id) {
		this.dt_id = dt_id;
	}

	public String getLcqx() {
		return lcqx;
	}

	public void setLcqx(String lcqx) {
		this.lcqx = lcqx;
	}

	public String getFalseMac() {
		return falseMac;
	}

	public void setFalseMac(String falseMac) {
		this.falseMac = falseMac;
	}

	public String getMacName() {
		return macName;
	}

	public void setMacName(String macName) {
		this.macName = macName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	@Override
	public String toString() {
		return "BluetoothSltEntity{" +
				"cellName='" + cellName + '\'' +
				", falseMac='" + falseMac + '\'' +
				", mac='" + mac + '\'' +
				", macName='" + macName + '\'' +
				", validate='" + validate + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
