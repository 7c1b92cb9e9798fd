/*
 * Lets the user switch four door-opening preferences and set a distance threshold, storing each
 * change through SpUtilsHelper. initEventAndData loads the stored values into the checkboxes
 * before attaching this fragment as their listener. A row click in onClick flips the matching
 * checkbox, which fires onCheckedChanged to persist the change. The Bluetooth auto-open toggle
 * also starts or stops TraceServiceImpl and posts a MainEvent with what "blueAuto". The seek bar
 * stores only progress the user sets.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.service.DaemonEnv;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.util.OpenAutoStartUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetOpenDoorFragment extends SimpleFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Passed to MiPushClient.registerPush when the goto_setting row is clicked.
     */
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * Set by SetOpenDoorFragment_ViewBinding and set back to null by its unbind.
     */
    RelativeLayout mRlTitlebar;
    AppCompatCheckBox mOpenLcCb;
    AppCompatCheckBox mBlueAutoCb;
    AppCompatCheckBox mShackCb;
    AppCompatCheckBox mKeyCb;
    AppCompatSeekBar mDisSb;

    /**
     * Created in initEventAndData before any listener is attached, so the callbacks below can use
     * it.
     */
    private SpUtilsHelper spUtilsHelper;
    private LiteOrmHelper liteOrmHelper;

    public static SetOpenDoorFragment newInstance() {
        Bundle args = new Bundle();
        SetOpenDoorFragment fragment = new SetOpenDoorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_open_door;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {


    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.open_door_type_set));

        spUtilsHelper = new SpUtilsHelper();
        liteOrmHelper = new LiteOrmHelper(getContext());
        // The stored state is applied before the listeners are attached. Attaching them first
        // would make every stored true value run onCheckedChanged again; for the Bluetooth box
        // that would restart the trace service.
        mOpenLcCb.setChecked(spUtilsHelper.isAutoSelectLc());
        mBlueAutoCb.setChecked(spUtilsHelper.isAutoOpenDoor());
        mShackCb.setChecked(spUtilsHelper.isBlueShake());
        mKeyCb.setChecked(spUtilsHelper.isKeyOpenDoor());

        mOpenLcCb.setOnCheckedChangeListener(this);
        mBlueAutoCb.setOnCheckedChangeListener(this);
        mShackCb.setOnCheckedChangeListener(this);
        mKeyCb.setOnCheckedChangeListener(this);


        // The range is 0..60. A larger stored value shows at the end: 75 displays as 60, and the
        // stored 75 stays until the user moves the bar.
        mDisSb.setMax(60);
        if(spUtilsHelper.getDisByRssi() > 60) {
            mDisSb.setProgress(60);
        }else {
            mDisSb.setProgress(spUtilsHelper.getDisByRssi());
        }
        mDisSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is fromUser, so only drags are persisted and setProgress calls made in code
                // never overwrite the stored value.
                if(b) {
                    spUtilsHelper.setDisByRssi(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Called for the row containers. It only flips the checkbox; the resulting onCheckedChanged
     * does the saving and any service work.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_door_lc:
                mOpenLcCb.setChecked(!mOpenLcCb.isChecked());
                break;
            case R.id.open_door_blue_auto:
                mBlueAutoCb.setChecked(!mBlueAutoCb.isChecked());
                break;
            case R.id.open_door_shack:
                mShackCb.setChecked(!mShackCb.isChecked());
                break;
            case R.id.open_door_key:
                mKeyCb.setChecked(!mKeyCb.isChecked());
                break;
            // Push registration runs only in the app's main process. The auto-start settings page
            // opens either way.
            case R.id.goto_setting:
                if(shouldInit()) {
                    MiPushClient.registerPush(getContext(), APP_ID, APP_KEY);
                }
                OpenAutoStartUtil.jumpStartInterface(getContext());
                break;
        }
    }

    /**
     * Returns true only when an entry has this pid and a process name equal to the package name,
     * which marks the main process. A null process list counts as false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = getContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public void showProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        hideProgressDialog();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.open_door_lc_cb:
                if(!b) {
                    spUtilsHelper.closeAutoSelectLc();
                }else {
                    spUtilsHelper.openAutoSelectLc();
                }
                break;
            case R.id.open_door_blue_auto_cb:
                if(!b) {
                    // Off: the flag is stored first, then the trace service is stopped.
                    spUtilsHelper.closeAutoOpenDoor();
                    TraceServiceImpl.stopService();
                }else {
                    // On: temporary open-door records are deleted, the flag is stored, and
                    // sShouldStopService is cleared before DaemonEnv starts the service.
                    liteOrmHelper.deleteOpenDoorTempRecord();
                    spUtilsHelper.openAutoOpenDoor();
                    TraceServiceImpl.sShouldStopService = false;
                    DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
                }
                // Posted for both on and off, so subscribers hear about every change to Bluetooth
                // auto-open.
                MainEvent openDoor = new MainEvent();
                openDoor.setTag(_TAG);
                openDoor.setWhat("blueAuto");
                EventBus.getDefault().post(openDoor);
                break;
            case R.id.open_door_shack_cb:
                if(!b) {
                    spUtilsHelper.closeBlueShake();
                }else {
                    spUtilsHelper.openBlueShake();
                }
                break;
            case R.id.open_door_key_cb:
                if(!b) {
                    spUtilsHelper.closeKeyOpenDoor();
                }else {
                    spUtilsHelper.openKeyOpenDoor();
                }
                break;
        }
    }
}
