/*
 * Carries one public int position, set once through the constructor.
 */
package com.norrano.elevator.model.event;

public class BottomSelectedEvent {
    public int position;

    public BottomSelectedEvent(int position) {
        this.position = position;
    }
}
