/*
 * Country entry whose displayed name depends on the app-wide App.lan language setting; the stored
 * initial is returned by both getInitial and getPinyin.
 */
package com.norrano.elevator.model.bean.my;

import android.text.TextUtils;

import com.norrano.elevator.app.App;

public class Country {
	private String name;
	private String initial;
	private int id;
	private String alias_name;

	/**
	 * Chooses the name by App.lan: null or empty gives name, "en" gives alias_name, and any other
	 * value such as "zh" gives name.
	 */
	public String getName() {
		if (TextUtils.isEmpty(App.lan)) {
			return name;
		} else {
			if ("en".equals(App.lan)) {
				return alias_name;
			} else {
				return name;
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return initial;
	}

	public String getInitial() {
		return initial;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}
}
