/*
 * Registers a Bluetooth card for a community member passed in the arguments. Setup shows the
 * press-card state and, on Android 12 and later, makes sure the Bluetooth permissions are granted.
 * Only then does it have the presenter start Bluetooth and scan. The presenter reports back
 * through chang to swap the image and text, and through showInputName with a scanned MAC address,
 * whose OK sends the member's ids, menpai, the MAC and the typed name to addMacToNet. It calls
 * jump to leave the screen, and onDestroyView stops the scan.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.presenter.contract.my.MakeBloothCardContract;
import com.norrano.elevator.presenter.my.MakeBloothCardPresenter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

/**
 * 蓝牙录卡
 */

public class MakeBloothCardFragment extends BaseFragment<MakeBloothCardPresenter> implements MakeBloothCardContract.View {
    /**
     * Argument key under which newInstance stores the serialized member info and initEventAndData
     * reads it back.
     */
    private static final String MEMEBER_INFO_ = "memeber_info";
    ImageView mIvState;
    TextView mTvInfo;
    RelativeLayout mRlTitlebar;
    /**
     * Read from the arguments in initEventAndData; its cell info supplies the ids and menpai sent
     * with a new card.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean infoBean;
    /**
     * Holds at most one name dialog, so a new MAC or onDestroyView can close the one already open.
     */
    private AlertView nameAlert;
    /**
     * Field of the latest dialog; its OK button reads the typed name from here.
     */
    private EditText etName;
    private Bundle bundle;

    /**
     * The member info is stored as a Serializable, so the bean must stay serializable for the
     * argument to survive.
     */
    public static MakeBloothCardFragment newInstance(EelevatorMemeberBean.ResultBean.InfoBean pInfoBean) {
        Bundle args = new Bundle();
        args.putSerializable(MEMEBER_INFO_, pInfoBean);
        MakeBloothCardFragment fragment = new MakeBloothCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_make_blooth_card;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // The refresh action only rescans; initBle runs once, below or after the permission
        // result.
        initTitleBar(mRlTitlebar).setRightText(getString(R.string.refresh)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.scanBlooth(getActivity());
            }
        }).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        })
                .setTitleText(getString(R.string.blue_card));
        // The press-card state is set before the permission check, so it shows even while the
        // request is pending.
        chang(2);
        bundle = getArguments();
        // Without arguments infoBean stays null.
        if (bundle != null) {
            infoBean = ((EelevatorMemeberBean.ResultBean.InfoBean) bundle.getSerializable(MEMEBER_INFO_));
        }
        // CONNECT is checked before SCAN, and both are requested together, with request code 1.
        // While either is missing, the method returns before initBle and scanBlooth; the
        // permission result continues them once both are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ needs runtime Bluetooth permissions
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
                return;
            } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
                return;
            }
        }
        // Reached directly below Android 12, or when both Bluetooth permissions are already
        // granted.
        mPresenter.initBle(getActivity());
        mPresenter.scanBlooth(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one used in initEventAndData, is handled; an empty result array
        // is treated as no answer.
        if (requestCode != 1 || grantResults.length == 0) return;
        // Any denied permission ends here with no message, leaving the screen in the press-card
        // state without scanning.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        mPresenter.initBle(getActivity());
        mPresenter.scanBlooth(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's scan once the view is gone, so scan results no longer target a
        // destroyed view.
        mPresenter.stopScan();
        // A dialog still open would outlive the view, so it is closed without animation.
        if (nameAlert != null && nameAlert.isShowing()) nameAlert.dismissImmediately();
    }


    @Override
    public void showError(String msg) {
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

    @Override
    public void showProgress(String message) {
        showProgressDialog(message);
    }

    @Override
    public void showInputName(final String pScanMac) {
        // The form is inflated without a parent because it is added to the dialog through
        // addExtView.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertedittext_form, null);
        etName = (EditText) extView.findViewById(R.id.et_name);
        // A new MAC replaces any open dialog, so only the latest scanned card can be named.
        if (nameAlert != null) nameAlert.dismissImmediately();
        nameAlert = new AlertView(getString(R.string.blue_card_a_name), null, getString(R.string.cancel), null, new String[]{getString(R.string.ok)},
                getContext(), AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The dialog passes -1 for cancel and 0 for the single OK button; pScanMac is
                // captured final so the click sends the MAC that opened this dialog.
                if (position == -1) {// cancel button
                    mIvState.setBackground(getActivity().getResources().getDrawable(R.mipmap.bg_lanyakakou_xiaolian));
                    mTvInfo.setText(R.string.no_blue_card_refresh);
                } else if (position == 0)
                    mPresenter.addMacToNet(infoBean.getXiaoqu_info().getUser_id(), infoBean.getXiaoqu_info().getXiaoqu_id(),
                            infoBean.getXiaoqu_info().getMenpai(), pScanMac, etName.getText().toString());
            }
        }).addExtView(extView);
        nameAlert.show();
    }

    @Override
    public void chang(int pType) {
        // Returns when the fragment has no activity, so a late callback from the presenter does
        // not touch resources or views.
        if (getActivity() == null) return;
        // 0 marks a registered card, 1 means no card was found, and 2 asks the user to press the
        // card; any other value changes nothing. Failures while setting the image or text are only
        // printed.
        switch (pType) {
            case 0://录卡成功
                try {
                    mIvState.setBackground(getActivity().getResources().getDrawable(R.mipmap.cardtrue));
                    mTvInfo.setText(R.string.search_blue_card_sync_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1://未获取到蓝牙卡
                try {
                    mIvState.setBackground(getActivity().getResources().getDrawable(R.mipmap.bg_lanyakakou_xiaolian));
                    mTvInfo.setText(R.string.no_blue_card_refresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://请按蓝牙卡


                try {
                    mIvState.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_lanyakakou));
                    mTvInfo.setText(R.string.press_blue_card);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void jump() {
        // Leaves the screen the same way the title bar's back button does.
        getActivity().onBackPressed();
    }

    /**
     * Returns the hosting activity, which is null once the fragment is detached.
     */
    @Override
    public Activity getMContext() {
        return getActivity();
    }


}
