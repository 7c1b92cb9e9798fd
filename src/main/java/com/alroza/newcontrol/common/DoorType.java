/*
 * Four fixed kinds; ordinal() yields 0 to 3 in declaration order.
 */
package com.alroza.newcontrol.common;

public enum DoorType {
	UNIT, BIG, AREA, LOU
}
