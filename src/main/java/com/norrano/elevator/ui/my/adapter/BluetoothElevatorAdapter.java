/*
 * Binds each BluetoothSltEntity to a device row. The row shows the entity's cell name, its
 * validity and optional lcqx text, and an icon picked from its type. The state view appears only
 * for state 4. cv_click is registered through addOnClickListener, so taps on it reach the
 * adapter's child-click handling.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class BluetoothElevatorAdapter extends BaseQuickAdapter<BluetoothSltEntity, BaseViewHolder> {

    public BluetoothElevatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothSltEntity msg) {
        helper.setText(R.id.tv_dt_name, msg.getCellName())
                .addOnClickListener(R.id.cv_click)
                .setText(R.id.tv_dt_validity, msg.getValidate());
        // A null or empty lcqx hides the view. Both branches set visibility, so a recycled row
        // never keeps stale text on screen.
        if (TextUtils.isEmpty(msg.getLcqx())) {
            helper.setVisible(R.id.tv_dt_lcqx, false);
        } else {
            helper.setVisible(R.id.tv_dt_lcqx, true)
                    .setText(R.id.tv_dt_lcqx, msg.getLcqx());
        }

        // Type values map to icons as follows. Empty, "1" and unknown values get the elevator
        // icon, and "2" and "4" get the door icon. "3" gets the big door icon, and "5" gets
        // my_elevator_waihu_icon.
        if (TextUtils.isEmpty(msg.getType())) {
            helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_elevator_icon);
        }else {
            switch (msg.getType()) {
                case "1":
                    //电梯
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_elevator_icon);
                    break;
                case "2":
                    //单元门
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_door_icon);
                    break;
                case "3":
                    //大门
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_door_big_icon);
                    break;
                case "4":
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_door_icon);
                    break;
                case "5":
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_elevator_waihu_icon);
                    break;
                default:
                    helper.setImageResource(R.id.iv_elevator_icon, R.mipmap.my_elevator_icon);
                    break;
            }
        }
        // Both branches set visibility so that recycled rows reset; for example, state 3 hides the
        // view.
        if (msg.getState()==4) {
            helper.setVisible(R.id.state, true);

        } else {
            helper.setVisible(R.id.state, false);

        }
    }
}
