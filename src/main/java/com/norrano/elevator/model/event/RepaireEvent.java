/*
 * Mutable holder for three strings, role, anyString and tag, each with a getter and setter and
 * null until set; none of them is validated.
 */
package com.norrano.elevator.model.event;

public class RepaireEvent {
    private String role;
    private String anyString;
    private String tag;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAnyString() {
        return anyString;
    }

    public void setAnyString(String anyString) {
        this.anyString = anyString;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
