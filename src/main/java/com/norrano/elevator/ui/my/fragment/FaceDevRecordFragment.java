/*
 * Sets up a vertical list screen for face device records. The list gets a linear layout manager
 * and a child-click handler that shows a not-supported toast. The ORM and shared-preference
 * helpers are then fetched from the app component. No adapter is attached to the list in this
 * class.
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
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;

import java.util.List;

public class FaceDevRecordFragment extends SimpleFragment {
    /**
     * Assigned by the generated view binding before the no-argument initEventAndData uses it.
     */
    RecyclerView rvList;

    // 数据库
    private LiteOrmHelper mLiteOrmHelper;

    private SpUtilsHelper mSpUtilsHelper;
    public static FaceDevRecordFragment newInstance() {
        Bundle args = new Bundle();
        FaceDevRecordFragment fragment = new FaceDevRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_door;
    }

    /**
     * Left empty; setup happens in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Every child click shows the not-supported toast, whatever the position.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showToast(getString(R.string.not_supprt_read_record));
            }
        });
        //db
        AppComponent appComponent = App.getAppComponent();
        // Both helpers come from the single app-wide component that App.getAppComponent returns.
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
    }
    private void getFaceRecord() {
    }
    public void showContent(List<UserInfoBean.InfoBean.XiaoquInfoBean.FingerBean> dataList) {
    }
}
