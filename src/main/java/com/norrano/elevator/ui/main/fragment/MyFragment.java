/*
 * Shows the signed-in user's summary and unread count, and sends taps on ten entry rows either to
 * pages or to presenter requests. initEventAndData finds the views, wires the rows, subscribes to
 * EventBus and asks MyPresenter for user info and the unread count. The presenter answers through
 * the MyContract.View callbacks, which fill the views or open pages. mInfoBean holds the last user
 * info and gates the profile entry. Both values are fetched again whenever the tab is shown and
 * whenever an info or head update event with code 0 arrives.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.component.ImageLoader;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.event.UpdateHeadEvent;
import com.norrano.elevator.model.event.UpdateUserInfoEvent;
import com.norrano.elevator.presenter.auth.MyPresenter;
import com.norrano.elevator.presenter.contract.main.MyContract;
import com.norrano.elevator.ui.my.activity.IdentyActivity;
import com.norrano.elevator.ui.my.fragment.AllVisitorFragment;
import com.norrano.elevator.ui.my.fragment.Face9SyncFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.MyElevatorFragment;
import com.norrano.elevator.ui.my.fragment.MyInformationFragment;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.ui.my.fragment.NewControlSyncFragment;
import com.norrano.elevator.ui.my.fragment.SettingFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;
import com.norrano.elevator.widget.alertview.AlertView;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The "my" tab: the signed-in user's head, name and phone, the unread message count, and the
 * entries to profile, members, devices, visitors, the rooms and their applications, the door password,
 * messages, settings, the controller sync and the Face9 board's face sync. Pages open over the
 * tabs through MFragment.
 */
public class MyFragment extends BaseFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    /**
     * These four views are looked up by id in initEventAndData rather than bound, so they are null
     * until it runs.
     */
    ImageView mIvHead;
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvUnreadNum;
    /**
     * Last user info stored by showContent; it is null before the first reply or after a reply
     * without info, and while it is null the profile entry does nothing.
     */
    private UserInfoBean.InfoBean mInfoBean;

    public static MyFragment newInstance() {
        // The arguments Bundle is empty; nothing in this class reads it.
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        // initEventAndData calls mPresenter without a null check, so injection must supply it
        // before then.
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initEventAndData() {
        mIvHead = mView.findViewById(R.id.iv_head);
        mTvName = mView.findViewById(R.id.tv_name);
        mTvPhone = mView.findViewById(R.id.tv_phone);
        mTvUnreadNum = mView.findViewById(R.id.tv_unread_num);
        // Each id must exist in R.layout.fragment_my: findViewById returns null for a missing one,
        // and setOnClickListener then throws.
        int[] entries = {R.id.rl_my_info, R.id.rl_member_manager, R.id.rl_my_elevator,
                R.id.rl_visitor, R.id.rl_my_message, R.id.rl_setting, R.id.rl_sync, R.id.rl_face_sync, R.id.rl_key_page, R.id.rl_id_auth};
        for (int id : entries) {
            mView.findViewById(id).setOnClickListener(this);
        }
        // Registering lets the two @Subscribe methods receive update events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Results come back through showContent and showUnreadNum, not as return values.
        mPresenter.getUserInfo();
        mPresenter.getUnreadNum();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the tab shows changes made meanwhile.
        if (!hidden && mPresenter != null) {
            mPresenter.getUserInfo();
            mPresenter.getUnreadNum();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initEventAndData, so the bus stops holding this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_info:
                // Taps are ignored until showContent has stored user info, so the profile page
                // always gets a non-null bean.
                if (mInfoBean != null) {
                    startBrother(MyInformationFragment.newInstance(mInfoBean));
                }
                break;
            case R.id.rl_member_manager:
                startBrother(MemeberMangerFragment.newInstance());
                break;
            case R.id.rl_my_elevator:
                startBrother(MyElevatorFragment.newInstance());
                break;
            case R.id.rl_visitor:
                // The presenter checks the room's validity first and answers with goToVisitorAll.
                mPresenter.visitorAll();
                break;
            case R.id.rl_id_auth:
                // This is the only entry that starts an Activity rather than a page through
                // MFragment.
                startActivity(new Intent(getActivity(), IdentyActivity.class)
                        .putExtra(IdentyActivity.CELL_RADIO_ST, IdentyActivity.CELL_RADIO_IN));
                break;
            case R.id.rl_key_page:
                // The presenter reads the room's door password and answers with showKeyPage.
                mPresenter.getKeyPage();
                break;
            case R.id.rl_my_message:
                startBrother(MyMessageFragment.newInstance());
                break;
            case R.id.rl_setting:
                startBrother(SettingFragment.newInstance());
                break;
            case R.id.rl_sync:
                // The presenter picks the page by the community's controller and answers with jumpTongBu.
                mPresenter.jumpToSync();
                break;
            case R.id.rl_face_sync:
                startBrother(Face9SyncFragment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Every page opened from this tab goes through here. The cast means this fragment must sit
     * inside MFragment, or the call throws.
     */
    private void startBrother(SupportFragment fragment) {
        ((MFragment) getParentFragment()).startBrotherFragment(fragment);
    }

    @Subscribe
    public void event(UpdateUserInfoEvent event) {
        // Only code 0 triggers a reload; a null event or any other code is ignored.
        if (event != null && event.getCode() == 0) {
            mPresenter.getUserInfo();
        }
    }

    @Subscribe
    public void event(UpdateHeadEvent event) {
        // Same rule as the info event: a changed head is picked up only by fetching the whole user
        // info again.
        if (event != null && event.getCode() == 0) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void showContent(List<UserInfoBean> infoBeens) {
        // Only the first element is read, so the list must not be empty. The field is set before
        // the null check, so a reply without info clears the stored bean.
        mInfoBean = infoBeens.get(0).getInfo();
        if (mInfoBean == null) {
            return;
        }
        // The true name wins when present: true_name "" with name "N" shows "N", while true_name
        // "T" shows "T".
        String name = TextUtils.isEmpty(mInfoBean.getTrue_name()) ? mInfoBean.getName() : mInfoBean.getTrue_name();
        mTvName.setText(name);
        mTvPhone.setText(mInfoBean.getPhone());
        // With no head URL, the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(mInfoBean.getHead_url())) {
            ImageLoader.load(getActivity(), mInfoBean.getHead_url(), mIvHead);
        }
    }

    @Override
    public void showUnreadNum(UnreadNumBean infoBean) {
        // A count of 0 or less hides the badge and 3 shows it reading "3"; the text is set in both
        // cases.
        int count = infoBean.getInfo();
        mTvUnreadNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTvUnreadNum.setText(String.valueOf(count));
    }

    @Override
    public void showDoorPsw(String pwd) {
        // Shows the password in a one-button alert and opens no page.
        showAlert(getString(R.string.visitor_pwd), pwd);
    }

    @Override
    public void showKeyPage(String pwd) {
        // Reached with the room's door password after getKeyPage; the password goes to a page
        // rather than an alert.
        startBrother(CloudyPswFragment.newInstance(pwd));
    }

    @Override
    public void gotoVisitorFragment() {
        startBrother(VisitorPwdFragment.newInstance());
    }

    @Override
    public Context getMActivity() {
        // Gives the presenter the host activity as Context; getActivity returns null once the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void showFloorList(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean) {
        // The getRlcqx text becomes the alert message as it stands.
        showAlert(getString(R.string.all_floor), xiaoquInfoBean.getRlcqx());
    }

    @Override
    public void jumpTongBu(int which) {
        // 2 is the new controller; every other value is the elevator sync.
        if (which == 2) {
            startBrother(NewControlSyncFragment.newInstance());
        } else {
            startBrother(TongBuElevatorFragment.newInstance());
        }
    }

    @Override
    public void goToVisitorKeyboard() {
        startBrother(ShowKeyboardFragment.newInstance());
    }

    @Override
    public void goToVisitorAll() {
        startBrother(AllVisitorFragment.newInstance());
    }

    private void showAlert(String title, String message) {
        // An Alert-style dialog whose only button is the cancel one labelled by R.string.ok;
        // setOthers(null) passes no further button titles.
        new AlertView.Builder()
                .setContext(getContext())
                .setStyle(AlertView.Style.Alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelText(getString(R.string.ok))
                .setOthers(null)
                .build()
                .show();
    }

    @Override
    public void showError(String msg) {
        // Presenter errors appear only as a toast, and the views keep their previous content.
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }
}
