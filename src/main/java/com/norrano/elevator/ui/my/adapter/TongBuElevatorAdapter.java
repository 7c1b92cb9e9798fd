/*
 * Binds the user's elevator and door entries to rows. It picks the icon and permission text from
 * the type code, colours the background green or red, and shows a signal-strength icon from the
 * sign value unless that value is -1. Type strings "1", "6" and "7" show the floor permission
 * value, while "5", "8" and any other type show fixed text. getSignalDrawableId turns the sign
 * value into one of four signal icons.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class TongBuElevatorAdapter extends BaseQuickAdapter<MyElevatorBean, BaseViewHolder> {

    public TongBuElevatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyElevatorBean item) {
        // An empty name is replaced on the item itself, so the bean keeps the fallback name after
        // this bind.
        if (TextUtils.isEmpty(item.getDt_name())) {
            item.setDt_name(App.getInstance().getString(R.string.unknown_device));
        }
        String cardState = item.getCardState();
        // The literal comes first in each comparison, so a null type matches none of them and
        // falls through to the door branch.
        if ("1".equals(item.getType())) {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, App.getInstance().getString(R.string.lc_permission) + item.getRlcqx())
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_lift);
        } else if ("5".equals(item.getType())) {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, R.string.out_call)
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_lift);
        } else if ("6".equals(item.getType())) {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, App.getInstance().getString(R.string.lc_permission) + item.getRlcqx())
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_key);
        } else if ("7".equals(item.getType())) {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, App.getInstance().getString(R.string.lc_permission) + item.getRlcqx())
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.vein_icon);
        } else if ("8".equals(item.getType())) {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, R.string.vein_door)
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.vein_icon);
        } else {
            helper.setText(R.id.tv_floor, item.getDt_name())
                    .setText(R.id.tv_power, R.string.door)
                    .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq_) + item.getYxq_end())
                    .setImageResource(R.id.iv_elevator_icon, R.mipmap.ic_door);
        }
        // Green when the MAC name contains "01" or the card state is "4", red otherwise. The
        // colour is set on every bind so that recycled rows are recoloured.
        if (item.getMacName().contains("01") || "4".equals(cardState)) {
            helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
        } else {
            helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
        }

        // A sign of -1 skips the signal icon and leaves the state view's background unchanged.
        if (item.getSign() != -1) {
            helper.setBackgroundRes(R.id.iv_state, getSignalDrawableId(item.getSign()));
        }
    }

    //    rssi值转信号强度
    private int getSignalDrawableId(int rssi) {
        // Computes (rssi + 113) / 2: -51 gives 31 (sg4), -63 gives 25 (sg3), -77 gives 18 (sg2),
        // and anything lower gives sg1. Dividing by 2.0 keeps half steps, so -52 gives 30.5 and
        // drops to sg3.
        double strength = (rssi + 113) / 2.0;
        int drawableId;
        if (strength >= 31.0D) {
            drawableId = R.mipmap.sg4;
        } else if (strength >= 25.0D) {
            drawableId = R.mipmap.sg3;
        } else if (strength >= 18.0D) {
            drawableId = R.mipmap.sg2;
        } else {
            drawableId = R.mipmap.sg1;
        }
        return drawableId;
    }
}
