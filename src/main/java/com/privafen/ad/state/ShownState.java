/*
 * State after an ad is on screen, and besides the has-size state the only one that accepts
 * startLoad. A size change sends the machine back to the has-size state, while a new load goes
 * straight to loading; finish and show are refused because the ad is already displayed.
 */
package com.privafen.ad.state;

import android.util.Log;

public class ShownState implements AdState {
    private static final String TAG = "AdState" + " ShownState";
    private StateMachine stateMachine;

    public ShownState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean onSizeChanged() {
        Log.d(TAG, "onSizeChanged: 控件尺寸发生变化，重新加载");
        stateMachine.setState(stateMachine.getHasSizeState());
        return true;
    }

    @Override
    public boolean startLoad() {
        Log.d(TAG, "startLoad: 重新获取广告");
        stateMachine.setState(stateMachine.getLoadingState());
        return true;
    }

    @Override
    public boolean finishLoad() {
        Log.e(TAG, "onLoad: 广告已经展示");
        return false;
    }

    @Override
    public boolean show() {
        Log.e(TAG, "show: 广告已经展示");
        return false;
    }
}
