/*
 * Routes an audio or video call to the matching screen using the fragment's argument Bundle. When
 * the Bundle marks an incoming call, the stored call_type picks AudioFragment or VideoFragment.
 * For an outgoing call, App.getInstance().getNet() picks the screen, and call_type is overwritten
 * to match before the same Bundle is passed on. A missing Bundle finishes the host activity. The
 * presenter is filled through initInject.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.contract.main.YzxContract;
import com.norrano.elevator.presenter.main.YzxPresenter;

/**
 * 视频，语音电话处理
 */
public class YzxFragment extends BaseFragment<YzxPresenter> implements YzxContract.View {
    private Bundle mBundle;
    private int netState=0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yzxx;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    public static YzxFragment newInstance(Bundle bundle) {

        YzxFragment fragment = new YzxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initEventAndData() {
        mBundle = getArguments();
        if (mBundle != null) {
            // Unless both call_type and inCall are present, the method does nothing and no call
            // screen is started.
            if (mBundle.containsKey("call_type")) {
                KLog.e("callType=" + mBundle.getInt("call_type", 1));
                if (mBundle.containsKey("inCall")) {
                    if (mBundle.getBoolean("inCall", true)) {
                        KLog.e("来电=" + mBundle.getInt("call_type"));
                        int type = mBundle.getInt("call_type", 1);
                        // Only types 1 and 3 open a screen; any other stored value starts nothing.
                        switch (type) {
                            case 1:
                                start(AudioFragment.newInstance(mBundle));
                                break;
                            case 3:
                                start(VideoFragment.newInstance(mBundle));
                                break;
                        }
                    } else {
                        KLog.e("去电网速="+ App.getInstance().getNet());
                        // A value of -1 shows the error toast and backs out. A value of 0 writes
                        // call_type 3 and opens VideoFragment. A value of 1 writes call_type 1 and
                        // opens AudioFragment. Other values start nothing.
                        switch (App.getInstance().getNet()){
                            case -1:
                                showError(getString(R.string.check_net_or_re_app));
                                getActivity().onBackPressed();
                                break;
                            case 0:
                                // This writes into the same arguments Bundle so that the started
                                // fragment reads a call_type matching the chosen screen. For
                                // example, a net value of 0 yields call_type 3.
                                mBundle.putInt("call_type",3);
                                start(VideoFragment.newInstance(mBundle));
                                break;
                            case 1:
                                mBundle.putInt("call_type",1);
                                start(AudioFragment.newInstance(mBundle));
                                break;
                        }
                    }
                }
            }
        } else {
            // Without arguments there is no call to route, so the whole activity closes.
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        // Errors appear as a toast. The no-network branch above also uses this method.
        showMyToast(msg);
    }

    @Override
    public void netOK(int net) {
        // Records the value passed in. The outgoing-call routing reads App.getInstance().getNet()
        // instead of this field.
        netState=net;
    }
}
