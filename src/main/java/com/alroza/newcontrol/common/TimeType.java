/*
 * Three fixed kinds; reordering the constants changes their ordinal() values.
 */
package com.alroza.newcontrol.common;

public enum TimeType {
	ZhiDa,ShouDong,Face
}
