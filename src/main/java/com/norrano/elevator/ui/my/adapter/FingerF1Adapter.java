/*
 * Binds each ZhiWenBean to a list row, colouring the row green or red from its registration state
 * and showing its name, falling back to the vein string when the name is empty, plus the
 * getFalseMac value.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.ZhiWenBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class FingerF1Adapter extends BaseQuickAdapter<ZhiWenBean, BaseViewHolder> {

    public FingerF1Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZhiWenBean data) {
        // What counts as success depends on type: type 2 needs reg_state 4, every other type needs
        // reg_state 1, and any other value paints the row red.
        if (data.getType() == 2){
            if (data.getReg_state() == 4){
                holder.setBackgroundColor(R.id.rl_bg,mContext.getResources().getColor(R.color.online_green));
            }else{
                holder.setBackgroundColor(R.id.rl_bg,mContext.getResources().getColor(R.color.textred));
            }
        }else{
            if (data.getReg_state() == 1){
                holder.setBackgroundColor(R.id.rl_bg,mContext.getResources().getColor(R.color.online_green));
            }else{
                holder.setBackgroundColor(R.id.rl_bg,mContext.getResources().getColor(R.color.textred));
            }
        }
        // cv_click is registered as a child click for the adapter's click listener, and the lift
        // icon is set on every bind.
        holder.setText(R.id.tv_floor, TextUtils.isEmpty(data.getName()) ? App.getInstance().getString(R.string.vein):data.getName())
                .addOnClickListener(R.id.cv_click)
                .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_lift)
                .setText(R.id.tv_validity, data.getFalseMac());
    }
}
