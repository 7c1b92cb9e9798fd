/*
 * Lists the rooms of a cell and returns the tapped one to the fragment that opened this screen.
 * The presenter, set through initInject, receives getInfo with the cell id and the isNew flag read
 * from the arguments. It replies through the RoomNumContract.View callbacks: showContent fills the
 * adapter, while showError and the progress calls drive the toast and dialog. Tapping a row sends
 * that row's ListBean under "listBean" with result code 293 and pops this fragment.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.presenter.contract.main.RoomNumContract;
import com.norrano.elevator.presenter.main.RoomNumPresenter;
import com.norrano.elevator.ui.main.adapter.RoomNumAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import java.util.List;

public class RoomNumFragment extends BaseFragment<RoomNumPresenter> implements RoomNumContract.View {
    RelativeLayout mRlTitlebar;
    RecyclerView   mRvRoom;

    /**
     * Argument keys, shared by newInstance when writing and by initEventAndData when reading.
     */
    public static final String CELL_ID = "cell_id";
    public static final String IS_NEW  = "is_new";
    private RoomNumAdapter mRoomNumAdapter;

    /**
     * Both values are stored as strings and passed to the presenter unchanged.
     */
    public static RoomNumFragment newInstance(String cellId, String isNew) {
        Bundle bundle = new Bundle();
        bundle.putString(CELL_ID, cellId);
        bundle.putString(IS_NEW, isNew);
        RoomNumFragment fragment = new RoomNumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_num;
    }

    @Override
    protected void initInject() {
        // Dagger's inject sets mPresenter, which initEventAndData calls without a null check.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
            .setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            }).setTitleText(getString(R.string.check_unity));

        // The adapter is created before the request is made, so showContent always has an adapter
        // to fill.
        initRecyclerView();

        Bundle arguments = getArguments();
        // Without arguments no request is made and the list stays empty.
        if (arguments != null) {
            String cellId = arguments.getString(CELL_ID);
            String isNew = arguments.getString(IS_NEW);
            mPresenter.getInfo(cellId, isNew);
        }
    }

    private void initRecyclerView() {
        mRvRoom.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvRoom.addItemDecoration(new AdvanceDecoration(getContext(), 0));

        mRoomNumAdapter = new RoomNumAdapter(R.layout.item_room_num);
        mRvRoom.setAdapter(mRoomNumAdapter);

        mRvRoom.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the touch listener and indexes the adapter's current data.
                RoomNumBean.InfoBean.ListBean listBean = (RoomNumBean.InfoBean.ListBean) mRoomNumAdapter.getItem
                    (position);
                Bundle bundle=new Bundle();
                // putSerializable only accepts Serializable values, so ListBean must implement it
                // to compile.
                bundle.putSerializable("listBean",listBean);
                // 293 is the request code the receiving fragment matches on; pop closes this
                // screen right after handing the result over.
                setFragmentResult(293,bundle);
                pop();
            }
        });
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
    public void showContent(List<RoomNumBean.InfoBean.ListBean> mroomNumBeans) {
        // setNewData replaces the whole list with the presenter's result.
        mRoomNumAdapter.setNewData(mroomNumBeans);
    }
}
