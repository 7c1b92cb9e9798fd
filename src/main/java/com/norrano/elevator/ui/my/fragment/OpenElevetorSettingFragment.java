/*
 * Settings page for automatic elevator opening. A switch's value is saved through SpUtilsHelper
 * and broadcast as an AutoWarkBean on EventBus. An explanation is built from three styled strings,
 * and a button opens the system Bluetooth settings. The page has no presenter and does not read
 * its arguments.
 */
package com.norrano.elevator.ui.my.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.my.AutoWarkBean;
import com.norrano.elevator.util.SpUtilsHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 开梯设置
 */
public class OpenElevetorSettingFragment extends SimpleFragment {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.tv_explain)
    TextView mTvExplain;
    @BindView(R.id.auto)
    Switch mAuto;
    private SpUtilsHelper spUtilsHelper;

    /**
     * The bundle is empty; nothing in this fragment reads it.
     */
    public static OpenElevetorSettingFragment newInstance() {
        Bundle args = new Bundle();

        OpenElevetorSettingFragment fragment = new OpenElevetorSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_elevator_setting;
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setTitleText(getString(R.string.open_elevator_set))
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });

        // All three segments are gray and serif with a 50-pixel first-line indent; only the first
        // is bold.
        mTvExplain.setText(new SpanUtils()
                .append(getString(R.string.auto_detection)).setBold().setForegroundColor(Color.GRAY).setLeadingMargin(50, 0).setFontFamily("serif")
                .append(getString(R.string.set_blue_open)).setForegroundColor(Color.GRAY).setLeadingMargin(50, 0).setFontFamily("serif")
                .append(getString(R.string.not_suppert_detection)).setForegroundColor(Color.GRAY).setLeadingMargin(50, 0).setFontFamily("serif")
                .create());
        // Runs on every change, including the programmatic setChecked below: it posts the new
        // value tagged with _TAG, then saves it.
        mAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AutoWarkBean bean = new AutoWarkBean();
                bean.setOpen(b);
                bean.setComeFrom(_TAG);
                EventBus.getDefault().post(bean);
                spUtilsHelper.setAutoWark(b);
                KLog.e("--mAuto--" + b);
            }
        });
        // Must be created before setChecked, since setChecked fires the listener when the saved
        // value differs from the switch's current state. In that case restoring the value also
        // posts an AutoWarkBean and writes the same value back.
        spUtilsHelper = new SpUtilsHelper();
        mAuto.setChecked(spUtilsHelper.getAutoWark());
    }


    @OnClick(R.id.button)
    public void onViewClicked() {
        // Opens the system Bluetooth settings screen.
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * Left empty; all setup happens in the no-argument initEventAndData.
     */
    @Override
    protected void initEventAndData(Bundle bundle) {}

}
