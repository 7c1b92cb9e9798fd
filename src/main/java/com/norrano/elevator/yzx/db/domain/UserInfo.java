package com.norrano.elevator.yzx.db.domain;

/**
 * A user of the intercom demo's login, as its user table stores it.
 */
public class UserInfo {
    private String account;
    private String name;
    private String token;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
