package com.norrano.elevator.widget.alertview;

/**
 * Button taps of an {@link AlertView}: o is the AlertView, position is -1 for the cancel button,
 * then 0, 1, ... for the destructive buttons followed by the other buttons, in the order given.
 */
public interface OnAlertItemClickListener {
    void onItemClick(Object o, int position);
}
