/*
 * Plain holder for an initial, a parameter description and a value description, each read and
 * written through a getter and setter with no checks or conversion.
 */
package com.norrano.elevator.model.bean;

public class ParamEntity {

	private String initial;
	//参数描述
	private String paramStr;
	//参数值描述
	private String valueStr;
	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}


}
