package com.norrano.elevator.model.event;

/**
 * Asks the community page to show the door QR code; carries nothing.
 */
public class ShowQRcodeEvent {
}
