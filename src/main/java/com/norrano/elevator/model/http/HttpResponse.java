package com.norrano.elevator.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer: ret is the HTTP-style status (200 when the call went through),
 * result the payload (sent as "data") and msg the server's text.
 */
public class HttpResponse<T> {

    private int ret;
    @SerializedName("data")
    private T result;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "ret=" + ret +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
