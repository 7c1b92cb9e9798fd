package com.norrano.elevator.model.http;

/**
 * Answer of the face terminal's local HTTP interface: result code, message and data.
 */
public class Face9Response<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Face9Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
