/*
 * Checked exception built from a detail message string alone.
 */
package com.norrano.elevator.model.http;

public class ApiException extends Exception {
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
