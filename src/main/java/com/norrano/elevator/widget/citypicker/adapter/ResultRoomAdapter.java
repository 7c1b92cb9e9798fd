package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.elevator.model.bean.main.DoorNumBean;

import java.util.List;

/** Rooms found by a search: the room's nickname, or its number when it has none. */
public class ResultRoomAdapter extends TextListAdapter<DoorNumBean.InfoBean.ListBean> {

    public ResultRoomAdapter(Context context, List<DoorNumBean.InfoBean.ListBean> results) {
        super(context, results);
    }

    @Override
    protected CharSequence textOf(DoorNumBean.InfoBean.ListBean item) {
        return TextUtils.isEmpty(item.getRoomNick()) ? item.getRoom_number() : item.getRoomNick();
    }
}
