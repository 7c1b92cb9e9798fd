/*
 * State once a load has finished: show is the only accepted event, switching the machine to its
 * shown state and returning true. Size changes, new loads and repeated finish calls are refused
 * with false, so a new size cannot interrupt a completed load.
 */
package com.privafen.ad.state;

import android.util.Log;

public class LoadedState implements AdState {
    private static final String TAG = "AdState" + " LoadedState";
    private StateMachine stateMachine;

    public LoadedState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean onSizeChanged() {
        Log.e(TAG, "onSizeChanged: 广告已经下载完成");
        return false;
    }

    @Override
    public boolean startLoad() {
        Log.e(TAG, "load: 广告已经下载完成");
        return false;
    }

    @Override
    public boolean finishLoad() {
        Log.e(TAG, "onLoad: 广告已经下载完成");
        return false;
    }

    @Override
    public boolean show() {
        Log.d(TAG, "show: 展示广告");
        stateMachine.setState(stateMachine.getShownState());
        return true;
    }
}
