/*
 * Fills a vertical list with the face-recognition devices of the current residential cell.
 * initEventAndData builds the adapter and fetches the database and preferences helpers from the
 * app component, then calls getUFaceDevList. That method reads the cell's device and door lists
 * and turns each non-empty face IP on an entry into one row entity. It then hands all rows to
 * showContent. Tapping a row's child view only shows a not-supported toast.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.my.adapter.BluetoothElevatorAdapter;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *人脸设备列表
 *
 * UFace
 */

public class UFaceDevListFragment extends SimpleFragment {

    /**
     * Nothing in this class assigns it and it is not private, so it is set from outside;
     * initEventAndData dereferences it, so it must be set before that call.
     */
    RecyclerView rvList;
    /**
     * Created in initEventAndData, so showContent must not run before that.
     */
    private BluetoothElevatorAdapter mBluetoothDoorAdapter;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    /**
     * The bundle is empty and nothing in this class reads arguments.
     */
    public static UFaceDevListFragment newInstance() {
        Bundle args = new Bundle();
        UFaceDevListFragment fragment = new UFaceDevListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_elevator;
    }

    /**
     * Left empty; all setup is in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        mBluetoothDoorAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBluetoothDoorAdapter);
        // Every child click on every row, whatever its position, only shows the not-supported
        // toast.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //查看通行记录 暂不支持
                showToast(getString(R.string.not_supprt_read_record));
            }
        });
        // The helpers must be in place before getUFaceDevList, which passes both to
        // Utils.getCurrentCellInfo.
        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
        getUFaceDevList();
    }

    /**
     * 获取人脸设备信息
     * */
    private void getUFaceDevList(){
        UserInfoBean.InfoBean.XiaoquInfoBean bean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);//当前小区

        // With no current cell nothing is handed to the adapter, so whatever it already holds
        // stays shown.
        if (bean == null) return;

        List<UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean> door_list = bean.getDoor_list();//门

        if (door_list == null) door_list = new ArrayList<UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean>();

        // A missing list counts as empty. Rows are built only when at least one list has
        // entries.

        List<UserInfoBean.InfoBean.XiaoquInfoBean.Device> device_list = bean.getDevice_list();//梯

        if (device_list == null) device_list = new ArrayList<UserInfoBean.InfoBean.XiaoquInfoBean.Device>();

        if (device_list.isEmpty() && door_list.isEmpty()) return;

        // Device rows are appended first, then door rows, and each entry gives up to two rows, one
        // per non-empty face IP, both with the same name; e.g. one device with both IPs plus one
        // door with only a UFace IP gives three rows, the last typed "4".
        List<BluetoothSltEntity> recodeDatas = new ArrayList<BluetoothSltEntity>();
        //梯控人脸
        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device door : device_list) {
            // Device rows leave the type unset, which separates them from door rows; the validity
            // date and Lcqx value come from the cell bean, not from the device.
            if(!TextUtils.isEmpty(door.getCFaceIP()))
            {
                BluetoothSltEntity entity = new BluetoothSltEntity();
                entity.setCellName(door.getDt_name());//取设备名
                entity.setValidate(bean.getYxq_end());//取有效期
                entity.setLcqx(bean.getRlcqx());
                entity.setDt_id("");
                recodeDatas.add(entity);
            }
            if(!TextUtils.isEmpty(door.getUFaceIP()))
            {
                BluetoothSltEntity entity = new BluetoothSltEntity();
                entity.setCellName(door.getDt_name());//取设备名
                entity.setValidate(bean.getYxq_end());//取有效期
                entity.setLcqx(bean.getRlcqx());
                recodeDatas.add(entity);
            }
        }
        //门控人脸
        for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean door : door_list) {
            if(!TextUtils.isEmpty(door.getCFaceIP()))
            {
                BluetoothSltEntity entity = new BluetoothSltEntity();
                entity.setCellName(door.getDoor_name());//取设备名
                entity.setValidate(bean.getYxq_end());//取有效期
                // Type "4" is set on every door-sourced row.
                entity.setType("4");
                entity.setLcqx(bean.getRlcqx());
                entity.setDt_id("");
                recodeDatas.add(entity);
            }
            if(!TextUtils.isEmpty(door.getUFaceIP()))
            {
                BluetoothSltEntity entity = new BluetoothSltEntity();
                entity.setCellName(door.getDoor_name());//取设备名
                entity.setValidate(bean.getYxq_end());//取有效期
                entity.setType("4");
                entity.setLcqx(bean.getRlcqx());
                entity.setDt_id("");
                recodeDatas.add(entity);
            }
        }
        // If no entry has a face IP the list is empty, and it is still passed on.
        showContent(recodeDatas);
    }


    /**
     * Hands the whole row list to the adapter's setNewData in one call.
     */
    public void showContent(List<BluetoothSltEntity> msg) {
        mBluetoothDoorAdapter.setNewData(msg);
    }


}
