/*
 * Events of the ad lifecycle; implementations return true only when they accept the event and
 * switch state.
 */
package com.privafen.ad.state;

public interface AdState {

    boolean onSizeChanged();

    boolean startLoad();

    boolean finishLoad();

    boolean show();
}
