package com.litesuits.orm.db.enums;

/** Stand-in for LiteOrm's AssignType: key given by the database (AUTO_INCREMENT) or by the object (BY_MYSELF). */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
