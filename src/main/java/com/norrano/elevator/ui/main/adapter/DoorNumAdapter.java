/*
 * Shows one door number per row. It prefers the room nickname and falls back to the raw room
 * number when the nickname is null or empty.
 */
package com.norrano.elevator.ui.main.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class DoorNumAdapter extends BaseQuickAdapter<DoorNumBean.InfoBean.ListBean, BaseViewHolder> {

    public DoorNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorNumBean.InfoBean.ListBean item) {
        String roomNick = item.getRoomNick();
        if (TextUtils.isEmpty(roomNick)) {
            helper.setText(R.id.tv_door_num, item.getRoom_number());
        } else {
            helper.setText(R.id.tv_door_num, roomNick);
        }
    }
}
