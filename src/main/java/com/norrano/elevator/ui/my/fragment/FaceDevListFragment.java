/*
 * Shows the list of face devices for the current record that Utils.currentCellElevatorInfo reads
 * from the database. Setup attaches a vertical list and adapter, gets the ORM and
 * shared-preference helpers from the app component, and then builds the list. Each face-data entry
 * is matched to the record's device list by dt_mac_id. Every distinct matched id becomes one row,
 * filled with the device name and Bluetooth MAC and the record's validity end. Tapping any row
 * child only shows a not-supported toast.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.my.adapter.BluetoothElevatorAdapter;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class FaceDevListFragment extends SimpleFragment {
    RecyclerView rvList;
    private BluetoothElevatorAdapter mBluetoothDoorAdapter;
    // 数据库
    private LiteOrmHelper mLiteOrmHelper;

    private SpUtilsHelper mSpUtilsHelper;
    public static FaceDevListFragment newInstance() {
        Bundle args = new Bundle();
        FaceDevListFragment fragment = new FaceDevListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_elevator;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        mBluetoothDoorAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBluetoothDoorAdapter);
        // Every child click shows the same toast, whatever the position.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showToast(getString(R.string.not_supprt_read_record));
            }
        });
        //db
        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
        getFaceDevList();
    }
    /**
     * Returns without touching the adapter if there is no current record or if either list is
     * null, so the list keeps whatever it showed before.
     */
    private void getFaceDevList() {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentEev = Utils.currentCellElevatorInfo(mLiteOrmHelper);
        if (currentEev == null) {
            return;
        }

        List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FaceInfoBean> face_data = currentEev.getFace_data();
        List<NewControlDevEntity> deviceList = currentEev.getDeviceList();
        if(null == face_data || null == deviceList) return;
        List<BluetoothSltEntity> itemFaceDevList = new ArrayList<>();
        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FaceInfoBean bean : face_data  ){
            BluetoothSltEntity entity = new BluetoothSltEntity();
            entity.setDt_mac_id(bean.getDt_mac_id());
            // Example: face ids [A, B, A] with devices [A] give one row for A. B has no device and
            // is dropped, and the second A is found as a repeat. Only rows that were added count
            // as repeats, so an id with no device is searched again each time it appears.
            boolean isRepeat = false;
            for (BluetoothSltEntity lsnItem : itemFaceDevList ){
                if(bean.getDt_mac_id().equals(lsnItem.getDt_mac_id())){
                    isRepeat = true;
                }
            }
            if(isRepeat) continue;
            // The first device with the same dt_mac_id supplies the row, and break stops the
            // search there.
            for (NewControlDevEntity controlDevEntity : deviceList ){
                if(bean.getDt_mac_id().equals(controlDevEntity.getDt_mac_id())){
                    entity.setCellName(controlDevEntity.getDevice_name());
                    entity.setValidate(currentEev.getYxq_end());
                    entity.setMac(controlDevEntity.getBlue_mac());
                    // Type "1" and an empty dt_id are set on every row, and the validity end and
                    // lcqx come from the record, not from the device.
                    entity.setType("1");
                    entity.setLcqx(currentEev.getRlcqx());
                    entity.setDt_id("");
                    itemFaceDevList.add(entity);
                    break;
                }
            }
        }
        showContent(itemFaceDevList);
    }

    /**
     * Replaces the adapter's whole data set with the given list.
     */
    public void showContent(List<BluetoothSltEntity> dataList) {
        mBluetoothDoorAdapter.setNewData(dataList);
    }
}
