/*
 * Serializable wrapper around a single string, exposed only through its getter and setter.
 */
package com.norrano.elevator.model.bean.bluetooth;

import java.io.Serializable;

public class PrivateScriteEntity implements Serializable {

	private String privateScriteStr;

	public String getPrivateScriteStr() {
		return privateScriteStr;
	}

	public void setPrivateScriteStr(String privateScriteStr) {
		this.privateScriteStr = privateScriteStr;
	}
}
