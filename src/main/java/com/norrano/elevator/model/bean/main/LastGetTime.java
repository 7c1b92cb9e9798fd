package com.norrano.elevator.model.bean.main;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * When the user data was last fetched from the server ("yyyy-MM-dd HH:mm"). LiteOrm keeps one row
 * in table "lastGetTime".
 */
@Table("lastGetTime")
public class LastGetTime {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    private String lastTime;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
