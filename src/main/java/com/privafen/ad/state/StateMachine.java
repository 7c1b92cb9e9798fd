/*
 * Keeps one instance of each ad state, all bound to this machine, and starts in the no-size state.
 * It forwards each event to the current state, which calls setState to advance, so the accepted
 * order is size change, load, finish, show.
 */
package com.privafen.ad.state;

public class StateMachine {
    private AdState noSizeState = new NoSizeState(this);
    private AdState hasSizeState = new HasSizeState(this);
    private AdState loadingState = new LoadingState(this);
    private AdState loadedState = new LoadedState(this);
    private AdState shownState = new ShownState(this);

    private static final long LOAD_AD_SPAN = 2000;
    private long adLoadTimestamp;
    private AdState state;


    {
        state = noSizeState;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    public AdState getState() {
        return state;
    }

    public AdState getNoSizeState() {
        return noSizeState;
    }

    public AdState getHasSizeState() {
        return hasSizeState;
    }

    public AdState getLoadingState() {
        return loadingState;
    }

    public AdState getLoadedState() {
        return loadedState;
    }

    public AdState getShownState() {
        return shownState;
    }

    public boolean onSizeChanged() {
        return state.onSizeChanged();
    }

    public boolean startLoad() {
        boolean startLoad = state.startLoad();
        if (startLoad) {
            // Stamped only on accepted loads, so refused calls leave the throttle window
            // unchanged.
            adLoadTimestamp = System.currentTimeMillis();
        }
        return startLoad;
    }

    public boolean finishLoad() {
        return state.finishLoad();
    }

    public boolean show() {
        return state.show();
    }

    /**
     * For example, a load at t=10000 ms gives true through t=12000; with no load yet the stamp is
     * 0, so this returns false.
     */
    public boolean isDownloadTooSoon() {
        return (System.currentTimeMillis() - adLoadTimestamp) <= LOAD_AD_SPAN;
    }
}
