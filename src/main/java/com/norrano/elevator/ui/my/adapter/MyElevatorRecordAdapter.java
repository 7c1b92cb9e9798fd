/*
 * Binds each elevator record entry to a row, showing its mp value in the floor text and its sj
 * value in the time text, using the row layout the caller passes in.
 */
package com.norrano.elevator.ui.my.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class MyElevatorRecordAdapter extends BaseQuickAdapter<MyElevatorRecord.InfoBean.ListBean, BaseViewHolder> {

    public MyElevatorRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyElevatorRecord.InfoBean.ListBean item) {
        helper.setText(R.id.tv_floor, item.getMp())
                .setText(R.id.tv_time, item.getSj());
    }
}
