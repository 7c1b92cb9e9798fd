/*
 * Holds string fields for one UDP message plus an int length. Each field has a setter and, except
 * length, a getter, and the class is Serializable.
 */
package com.alroza.newcontrol.udp;

import java.io.Serializable;

class UdpMsgEvent implements Serializable {


    private String code;
    private String nextCode;
    private String mac;
    private String faceSN;
    private String info;
    /**
     * Read only by toString.
     */
    private int length;


    public String getFaceSN() {
        return faceSN;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFaceSN(String faceSN) {
        this.faceSN = faceSN;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Null-safe: a null info returns false because the literal is the receiver of equals.
     */
    public boolean isInfo79() {
        return "79".equals(info);
    }

    public String getMac() {
        return mac;
    }

    public void setNextCode(String nextCode) {
        this.nextCode = nextCode;
    }

    public String getNextCode() {
        return nextCode;
    }

    @Override
    public String toString() {
        // Every field, including the numeric length, appears quoted in the output.
        return "UdpMsgEvent{" +
                "code='" + code + '\''+
                "nextCode='" + nextCode + '\''+
                ", mac='" + mac + '\'' +
                ", faceSN='" + faceSN + '\'' +
                ", info='" + info + '\'' +
                ", length='" + length + '\'' +
                '}';
    }
}
