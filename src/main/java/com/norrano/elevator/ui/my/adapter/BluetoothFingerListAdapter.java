/*
 * Binds each FingerBean to a row with a green or red background. The row's name falls back to the
 * vein string when empty. It also shows a fixed lift icon and puts the finger MAC in the validity
 * field. cv_click is registered so that taps reach the adapter's child-click handling.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class BluetoothFingerListAdapter extends BaseQuickAdapter<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean, BaseViewHolder> {
    public BluetoothFingerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean item) {
        // Which reg_state counts as green depends on the type: type 2 needs 4, and every other
        // type needs 1. So type 1 with reg_state 4 shows red, and type 2 with reg_state 1 also
        // shows red.
        if (item.getType()==2) {
            if (item.getReg_state()==4) {
                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }else{
                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
            }
        }else{
            if (item.getReg_state()==1) {
                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }else{
                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
            }
        }
        helper.setText(R.id.tv_floor, TextUtils.isEmpty(item.getName()) ? App.getInstance().getString(R.string.vein) : item.getName())
                .addOnClickListener(R.id.cv_click)
                .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_lift)
                .setText(R.id.tv_validity, item.getFinger_mac());

    }
}
