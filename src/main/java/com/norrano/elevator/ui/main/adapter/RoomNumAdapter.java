/*
 * Shows one room per row. The tv_name view is hidden on each bind, and the room text uses getMc
 * when it is non-empty, otherwise getShowName.
 */
package com.norrano.elevator.ui.main.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class RoomNumAdapter extends BaseQuickAdapter<RoomNumBean.InfoBean.ListBean, BaseViewHolder> {

    public RoomNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNumBean.InfoBean.ListBean item) {
        // Hiding on every bind also keeps the view hidden on recycled rows.
        helper.setVisible(R.id.tv_name, false);
        if (TextUtils.isEmpty(item.getMc())) {
            helper.setText(R.id.tv_room_num, item.getShowName());
        } else {
            helper.setText(R.id.tv_room_num, item.getMc());
        }

    }
}
