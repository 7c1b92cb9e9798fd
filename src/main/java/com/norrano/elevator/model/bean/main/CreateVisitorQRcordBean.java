/*
 * Serializable row for a floor chooser. It holds the floor as given, a separately set
 * computedFloor, and a checked flag that starts false, so no floor is selected until
 * setChecked(true) is called.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;

public class CreateVisitorQRcordBean implements Serializable {
    private String floor;
    private boolean isChecked = false;
    private String computedFloor;

    public String getComputedFloor() {
        return computedFloor;
    }

    public void setComputedFloor(String computedFloor) {
        this.computedFloor = computedFloor;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
