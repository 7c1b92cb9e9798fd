package com.norrano.elevator.model.event;

/**
 * Asks the main pages to reload the user's data, e.g. after the current community changed.
 */
public class UnpdateMainDateEvent {
    private String what;
    private boolean refresh;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
