/*
 * Shows the result of a visitor password request: newInstance packs room, name, phone, password,
 * count label, expiry and share name into arguments, and initEventAndData puts each into its text
 * view. The share button builds a message from those displayed texts and hands it to a text/plain
 * share.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 生成访客密码后显示
 */
public class VisitorPwdShowFragment extends SimpleFragment {
    RelativeLayout mRlTitlebar;
    TextView mVisitorRoomName;
    TextView mVisitorName;
    TextView mVisitorPhone;
    TextView mVisitorTime;
    TextView mVisitorPwd;
    TextView mVisitorShare;
    TextView mVisitorShareName;
    TextView mVisitorShareTimes;

    /**
     * The parameters come in the order times then time, but each is stored under its own key, so
     * callers must pass the count label before the expiry.
     */
    public static VisitorPwdShowFragment newInstance(String roomName, String name,
                                                     String phone, String pwd,String times,String time,String shareName) {
        Bundle args = new Bundle();
        args.putString("roomName", roomName);
        args.putString("name", name);
        args.putString("phone", phone);
        args.putString("pwd", pwd);
        args.putString("time", time);
        args.putString("times", times);
        args.putString("shareName", shareName);
        VisitorPwdShowFragment fragment = new VisitorPwdShowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Empty; this screen does its setup in the overload without arguments.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor_pwd_show;
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setTitleText(getString(R.string.cloud_visitor))
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        // Without arguments the text views keep their layout values.
        if (getArguments() != null) {
            mVisitorRoomName.setText(getArguments().getString("roomName"));
            mVisitorName.setText(getArguments().getString("name"));
            mVisitorPhone.setText(getArguments().getString("phone"));
            mVisitorPwd.setText(getArguments().getString("pwd"));
            mVisitorTime.setText(getArguments().getString("time"));
            mVisitorShareTimes.setText(getArguments().getString("times"));
            mVisitorShareName.setText(getArguments().getString("shareName"));
        }
        //分享动作
        RxView.clicks(mVisitorShare).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The message is filled from the texts now on screen, so it carries exactly the
                // values shown: share name, room, expiry, count label and password.
                String shareDoorPsw = getString(R.string.share_call_pwd,mVisitorShareName.getText().toString(),
                        mVisitorRoomName.getText().toString(),
                        mVisitorTime.getText().toString(),
                        mVisitorShareTimes.getText().toString(),
                        mVisitorPwd.getText().toString());
                Utils.shareToActivityFilter(getActivity(),"text/plain",shareDoorPsw.toString(),null);
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }
}
