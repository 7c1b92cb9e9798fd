/*
 * Finds a nearby device over Bluetooth LE and registers its MAC with the server. initBle must run
 * first, because scanBlooth and stopScanBle dereference the adapter it stores. scanBlooth starts
 * an LE scan and a 5-second timer. The scan callback extracts a MAC from the scan record, asks the
 * view for a name and stops the scan. addMacToNet then uploads the MAC and maps the server code to
 * a view state. The MAC and code fields are shared by these paths, and each path resets them when
 * it finishes.
 */
package com.norrano.elevator.presenter.my;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.event.RefreshMemerberEvent;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MakeBloothCardContract;
import com.norrano.elevator.util.RxUtil;
import com.alroza.blue.newblueapi.Utils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MakeBloothCardPresenter extends RxPresenter<MakeBloothCardContract.View> implements MakeBloothCardContract.Presenter {
    private BluetoothAdapter mBluetoothAdapter;
    private RetrofitHelper mRetrofitHelper;
    /**
     * An empty MAC means no upload is in progress. The scan callback only reacts while this is
     * empty.
     */
    private String MAC = "";
    /**
     * Holds the last server result code, with -1 meaning none. stopScanBle maps it to a view state
     * and then resets it to -1.
     */
    private int code = -1;
    /**
     * Timer for the current scan. It is replaced on each scan and cancelled by stopScanBle.
     */
    private Subscription mScanTimer;

    @Inject
    public MakeBloothCardPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

    /**
     * The adapter is stored even when enabling is skipped. On API 31 and above without
     * BLUETOOTH_CONNECT, the method returns and the adapter stays off.
     */
    public void initBle(Activity activity) {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 蓝牙未开启时尝试开启
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= 31
                    && ActivityCompat.checkSelfPermission(mView.getMContext() , Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
            // enable() starts turning the adapter on and returns before it is on, so a check right
            // after it can still be false.
            mBluetoothAdapter.enable();
        }
    }

    @Override
    public void scanBlooth(Activity activity) {
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= 31
                    && ActivityCompat.checkSelfPermission(mView.getMContext() , Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
            mBluetoothAdapter.enable();
        }

        // View state 2 is set before scanning. States 0 and 1 are set later by stopScanBle or by
        // the upload result.
        mView.chang(2);
        mView.showProgress(mView.getMContext().getString(R.string.scan_blue_card));

        // If the adapter is still off, only a toast is shown. The timer below still starts, so the
        // progress is hidden after 5 seconds.
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            ToastUtils.showShort(R.string.blue_close_open_blue);
        }

        // The scan ends after 5000 ms at the latest through stopScanBle, which also resets MAC and
        // code and sets the view state.
        if (mScanTimer != null) {
            // Cancelling the earlier timer keeps it from cutting a new scan short.
            mScanTimer.unsubscribe();
        }
        mScanTimer = Observable.just(true)
                .delay(5 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean abooolean) {
                        stopScanBle();
                    }
                });
        addSubscrebe(mScanTimer);
    }

    /**
     * Setting MAC here makes the scan callback ignore further scan results until the upload
     * finishes.
     */
    public void addMacToNet(String xiaoqu,String user_id,String tel,String MAC,String imei) {
        this.MAC = MAC;
        mView.showProgress(mView.getMContext().getString(R.string.post_ing));

        addSubscrebe(mRetrofitHelper.makeBlooth(xiaoqu,user_id,tel,this.MAC,imei)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MakeBloothBean>() {
                    @Override
                    public void call(MakeBloothBean makeBloothBean) {
                        // The server message is shown in every case. Code 0 and code 2 both set
                        // state 0, but only 0 posts the refresh event and calls jump. Any other
                        // code sets state 1.
                        code = makeBloothBean.getCode();
                        mView.showError(makeBloothBean.getMsg());
                        mView.hideProgress();
                        MakeBloothCardPresenter.this.MAC = "";

                        if (code == 0) {
                            mView.chang(0); //成功
                            RefreshMemerberEvent refreshMemerberEvent = new RefreshMemerberEvent();
                            refreshMemerberEvent.setWhat("refreshMemerber");
                            EventBus.getDefault().post(refreshMemerberEvent);
                            mView.jump();
                        } else if (code == 2) {
                            mView.chang(0);
                        } else {
                            mView.chang(1); //失败
                        }

                        // Resetting code keeps this result from influencing a later stopScanBle.
                        code = -1;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.post_fail));
                        mView.chang(1); //失败
                        // On failure the same cleanup runs as on success, so a new scan can accept
                        // results again.
                        MakeBloothCardPresenter.this.MAC = "";
                        code = -1;
                    }
                }));
    }

    /**
     * Reacts to a scan result only when a non-empty MAC can be read from the scan record and no
     * upload is pending. Because code is normally -1 at that point, the stopScanBle call sets view
     * state 1 right after showInputName.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            final String kakouMac = Utils.getKakouMacByScanRecord(scanRecord);
            if (kakouMac != null && !"".equals(kakouMac)) {
                if (MAC != null && "".equals(MAC)) {
                    if (mView == null) {
                        return;
                    }

                    mView.hideProgress();
                    mView.showInputName(kakouMac);
                    stopScanBle();
                }
            }

        }
    };

    @Override
    public void stopScanBle() {
        if (mScanTimer != null) {
            mScanTimer.unsubscribe();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        MAC = "";
        if (code == 0) {
            mView.chang(0); //成功
        } else if (code == -1){
            mView.chang(1); //失败
        }  else if (code == 2) {
            mView.chang(0);
        } else {
            mView.chang(1); //失败
        }
        code = -1;
        mView.hideProgress();
    }

    /**
     * Unlike stopScanBle, this checks the adapter for null and touches neither the view nor the
     * shared state.
     */
    public void stopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
}
