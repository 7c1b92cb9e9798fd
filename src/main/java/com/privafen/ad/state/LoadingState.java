/*
 * State while an ad is being fetched: only finishLoad is accepted, moving the machine to the
 * loaded state. A second startLoad, a size change or an early show each return false and leave the
 * state unchanged, so overlapping loads are refused.
 */
package com.privafen.ad.state;

import android.util.Log;

public class LoadingState implements AdState {
    private static final String TAG = "AdState" + " LoadingState";
    private StateMachine stateMachine;

    public LoadingState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean onSizeChanged() {
        Log.e(TAG, "onSizeChanged: 广告正在下载");
        return false;
    }

    @Override
    public boolean startLoad() {
        Log.e(TAG, "load: 广告正在下载");
        return false;
    }

    @Override
    public boolean finishLoad() {
        Log.d(TAG, "onLoad: 广告下载完成");
        stateMachine.setState(stateMachine.getLoadedState());
        return true;
    }

    @Override
    public boolean show() {
        Log.e(TAG, "show: 广告还没有展示");
        return false;
    }
}
