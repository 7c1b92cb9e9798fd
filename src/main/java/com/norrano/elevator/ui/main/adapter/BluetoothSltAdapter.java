/*
 * Binds BluetoothSltEntity rows. Each row shows the device name, a type label chosen from the
 * entity's one-letter type code, and the formatted validity time. It also has an open-door button
 * whose taps reach the adapter's child-click listener.
 */
package com.norrano.elevator.ui.main.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class BluetoothSltAdapter extends BaseQuickAdapter<BluetoothSltEntity, BaseViewHolder> {

    public BluetoothSltAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothSltEntity item) {
        // An empty or null cell name falls back to the unknown_device string.
        if (TextUtils.isEmpty(item.getCellName())) {
            helper.setText(R.id.tv_cell_name, R.string.unknown_device);
        } else {
            helper.setText(R.id.tv_cell_name, item.getCellName());
        }
        // An unrecognised code keeps the door label. "e" selects the elevator label without
        // touching the button text. "v", "k" and "f" also set the button text to open_door.
        String type = mContext.getString(R.string.door);
        if ("e".equals(item.getType())) {
            type = mContext.getString(R.string.elevator);
        } else if ("v".equals(item.getType())) {
            type = mContext.getString(R.string.vein);
            helper.setText(R.id.tv_open_door, R.string.open_door);
        } else if ("k".equals(item.getType())) {
            type = mContext.getString(R.string.key_pwd);
            helper.setText(R.id.tv_open_door, R.string.open_door);
        } else if ("f".equals(item.getType())) {
            type = mContext.getString(R.string.finger);
            helper.setText(R.id.tv_open_door, R.string.open_door);
        }
        // validity_time is a format string filled with the value of getValidate.
        helper.setText(R.id.tv_validate, mContext.getString(R.string.validity_time, item.getValidate()))
                .setText(R.id.tv_type, type)
                .addOnClickListener(R.id.tv_open_door);
    }
}
