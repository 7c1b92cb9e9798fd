/*
 * A plain event holding a what string and a refresh flag that stays false until set. It has the
 * same shape as UnpdateMainDateEvent.
 */
package com.norrano.elevator.model.event;

/**
 * Asks the sync list to reload the elevators.
 */
public class UpdateSyncDateEvent {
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
