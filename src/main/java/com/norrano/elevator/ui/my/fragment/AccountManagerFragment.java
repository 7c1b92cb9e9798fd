/*
 * Shows the account-management screen: a title bar with a back button, and a text item that opens
 * a confirmation alert when tapped. If the user confirms, a progress dialog is shown, and 1.5
 * seconds later an ExitMainEvent with what "exit" is posted on the default EventBus and a success
 * toast appears. The alert is built on the first tap and then reused, and a back press first
 * closes it if it is showing.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

/*********************************************************************************************************
 * Class Name : AccountManagerFragment
 * PackPath For: com.norrano.elevator.ui.my.fragment
 * Description : 账户管理
 **********************************************************************************************************/
public class AccountManagerFragment extends SimpleFragment {
    /**
     * Bound title bar; it also serves as the view whose message queue runs the delayed exit task.
     */
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    private TextView unRegistTv;
    private AlertView mAlertView;

    /**
     * Creates the fragment with an empty arguments Bundle; no values are passed in.
     */
    public static AccountManagerFragment newInstance(){
        Bundle args = new Bundle();
        AccountManagerFragment fragment = new AccountManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }).setTitleText(getString(R.string.account_manager));

        // Looked up through getView(), so this needs the fragment's view to exist already when
        // initEventAndData runs.
        unRegistTv = getView().findViewById(R.id.tv_account_manager);
        unRegistTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTips();
            }
        });
    }

    private void showTips() {
        // Built once and cached, so later taps show the same alert instance again.
        if (mAlertView == null){
            mAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.unregist_account_tips))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.ok))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o,int position) {
                            // Only position 0 is treated as confirmation; any other position, such
                            // as the cancel button, does nothing.
                            if (position == 0){
                                showProgressDialog();
                                // The task runs on the title bar's thread after 1500 ms, while the
                                // progress dialog is on screen.
                                mRlTitlebar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ExitMainEvent eventFlag = new ExitMainEvent();
                                        eventFlag.setWhat("exit");
                                        // Subscribers to ExitMainEvent decide what the "exit"
                                        // value leads to.
                                        EventBus.getDefault().post(eventFlag);
                                        ToastUtils.showShort(R.string.unregist_success);
                                    }
                                },1500);
                            }
                        }
                    }).build();
        }
        mAlertView.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the alert is visible, a back press only dismisses it and reports the press as
        // handled.
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_manager_layout;
    }

    /**
     * This Bundle overload is left empty; all setup is in the no-argument initEventAndData.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
}
