/*
 * Three fixed kinds; valueOf accepts exactly these names, case-sensitively.
 */
package com.alroza.newcontrol.common;

public enum CType {
	NEIHU, WAIHU, DOOR
}
