/*
 * Initial state of the machine, before the container has been measured. Only onSizeChanged is
 * accepted, moving to the has-size state; load, finish and show are refused with false because an
 * ad cannot be requested without a width and height.
 */
package com.privafen.ad.state;

import android.util.Log;

public class NoSizeState implements AdState {

    private static final String TAG = "AdState" + " NoSizeState";
    private StateMachine stateMachine;

    public NoSizeState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean onSizeChanged() {
        Log.d(TAG, "onSizeChanged: ");
        stateMachine.setState(stateMachine.getHasSizeState());
        return true;
    }

    @Override
    public boolean startLoad() {
        Log.e(TAG, "load: 控件未绘制完成，无法获取宽高，故不能下载广告");
        return false;
    }

    @Override
    public boolean finishLoad() {
        Log.e(TAG, "onLoad: 控件未绘制完成，无法获取宽高，故广告不可能开始下载");
        return false;
    }

    @Override
    public boolean show() {
        Log.e(TAG, "show: 控件未绘制完成，无法获取宽高，故不可能展示");
        return false;
    }
}
