/*
 * State after the container has a size but before any load: only startLoad is accepted, moving the
 * shared StateMachine to its loading state and returning true, while the other three events log an
 * error and return false without changing state.
 */
package com.privafen.ad.state;

import android.util.Log;

public class HasSizeState implements AdState {
    private static final String TAG = "AdState" + " HasSizeState";
    private StateMachine stateMachine;

    public HasSizeState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean onSizeChanged() {
        Log.e(TAG, "onSizeChanged: 已经有宽高了");
        return false;
    }

    @Override
    public boolean startLoad() {
        Log.d(TAG, "load: 开始下载广告");
        stateMachine.setState(stateMachine.getLoadingState());
        return true;
    }

    @Override
    public boolean finishLoad() {
        Log.e(TAG, "onLoad: 还未开始下载广告");
        return false;
    }

    @Override
    public boolean show() {
        Log.e(TAG, "show: 还未开始下载广告");
        return false;
    }
}
