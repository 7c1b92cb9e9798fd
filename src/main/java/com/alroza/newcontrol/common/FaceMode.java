/*
 * Three fixed modes; ordinal() yields 0 to 2 in declaration order.
 */
package com.alroza.newcontrol.common;

public enum FaceMode {
		
		COMMON,FORCE,REPLACE
}
