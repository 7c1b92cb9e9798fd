/*
 * Record persisted by LiteOrm in the openDoorTempRecord table, one row per door opening. Each row
 * holds the open time, the real mac, the Bluetooth device name, a falseMacName and a cellId. The
 * static constants give column names for queries that filter by cell or by falseMacName.
 */
package com.norrano.elevator.model.bean.main;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table(value = "openDoorTempRecord")

public class OpenDoorTempRecordEntity {
	/**
	 * Assigned by the database on insert. It has no getter or setter here, so only toString shows
	 * it.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private int id;
	private String openTime; //开门时间
	private String mac;//真实mac地址
	private String macName;//蓝牙设备名
	private String falseMacName;//假mac地址名称
	/**
	 * Binds the field to the column named by CELL_ID. Queries that reuse the same constant stay in
	 * step with this mapping.
	 */
	@Column(CELL_ID)
	private String cellId;

	public static final String CELL_ID="cellId";
	/**
	 * Holds the same text as the falseMacName field name, for use as a column name in queries.
	 */
	public static final String FalseMacName="falseMacName";

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMacName() {
		return macName;
	}

	public void setMacName(String macName) {
		this.macName = macName;
	}

	public String getFalseMacName() {
		return falseMacName;
	}

	public void setFalseMacName(String falseMacName) {
		this.falseMacName = falseMacName;
	}
	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCellId() {
		return cellId;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	@Override
	public String toString() {
		return "OpenDoorTempRecordEntity{" +
				"id=" + id +
				", openTime='" + openTime + '\'' +
				", mac='" + mac + '\'' +
				", macName='" + macName + '\'' +
				", falseMacName='" + falseMacName + '\'' +
				", cellId='" + cellId + '\'' +
				'}';
	}
}
