/*
 * Binds MyElevatorBean rows with the name, the validity end date, an icon, a background colour
 * derived from the card state and its sync flags, and a signal image. For card states "1" and "3"
 * it reads locally stored UpdateCardState records to see whether one with a matching card state
 * has the same dt_mac as the row. A match turns a row that would be red into nonet_green instead.
 */
package com.norrano.elevator.ui.my.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.model.bean.my.UpdateCardState;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class KaKouSyncAdapter extends BaseQuickAdapter<MyElevatorBean, BaseViewHolder> {


    public KaKouSyncAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyElevatorBean data) {
        holder.setText(R.id.tv_floor, data.getDt_name())
                .setText(R.id.tv_power, App.getInstance().getString(R.string.lc_permission) + data.getRlcqx())
                .setVisible(R.id.tv_power, false)
                .setText(R.id.tv_validity, App.getInstance().getString(R.string.yxq) + data.getYxq_end())
                .setImageResource(R.id.iv_elevator_icon, R.mipmap.icon_lift);

        // Types 3, 4 and 5 swap the lift icon for a door icon. Setting the lift icon first keeps
        // recycled rows from showing a stale door icon.
        if ("3".equals(data.getType()) || "4".equals(data.getType()) || "5".equals(data.getType())) {
            holder.setImageResource(R.id.iv_elevator_icon, R.mipmap.ic_door);
        }
        String cardState = data.getCardState();
        if ("1".equals(cardState)) {//如果卡是正常
            // With reg_state "0" the row is nonet_green only when a stored record with card state
            // "4" has this row's dt_mac, and red otherwise. Any other reg_state gives
            // online_green.
            if ("0".equals(data.getReg_state())) {
                boolean temp = false;
                List<UpdateCardState> result = new LiteOrmHelper(App.getInstance()).getUpdateCard();
                if (result != null && result.size() > 0) {
                    for (UpdateCardState updataCard : result) {
                        if ("4".equals(updataCard.getCardstate())) {
                            if (data.getDt_mac().equals(updataCard.getDtmac())) {
                                temp = true;
                            }
                        }
                    }
                }
                if (temp) {
                    holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.nonet_green));
                } else {
                    holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
                }
            } else {
                holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }

        } else if ("3".equals(cardState)) {//如果卡是挂失
            // Same check as above, but keyed on loss_state and on stored records with card state
            // "3".
            if ("0".equals(data.getLoss_state())) {
                boolean temp = false;
                List<UpdateCardState> result = App.getAppComponent().liteOrmHelper().getUpdateCard();
                if (result.size() > 0) {
                    for (UpdateCardState updataCard : result) {
                        if ("3".equals(updataCard.getCardstate())) {
                            if (data.getDt_mac().equals(updataCard.getDtmac())) {
                                temp = true;
                            }
                        }
                    }
                }
                if (temp) {
                    holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.nonet_green));
                } else {
                    holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
                }
            } else {
                holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }
        } else if ("4".equals(cardState)) {//如果卡已销卡
            holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
        } else if ("5".equals(cardState)) {
            // State "5" is red while del_state is "0" and online_green otherwise; unknown card
            // states fall through to red.
            if ("0".equals(data.getDel_state())) {
                holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
            } else {
                holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }

        } else {
            holder.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
        }
        // A sign of -1 skips the signal image, so iv_state keeps whatever background it already
        // had.
        if (data.getSign() != -1){
            int signalDrawableId = getSignalDrawableId(data.getSign());
            holder.setBackgroundRes(R.id.iv_state,signalDrawableId);
        }

    }
    /**
     * Maps sign to one of four images through v = (sign + 113) / 2 in floating point. A sign of
     * -51 gives 31 and sg4, -63 gives 25 and sg3, -77 gives 18 and sg2, and -79 gives 17 and sg1.
     */
    private int getSignalDrawableId(int sign) {
        double v = (sign + 113) / 2d;
        if (v >= 31){
            return R.mipmap.sg4;
        }else if (v>=25){
            return R.mipmap.sg3;
        }else if (v>=18){
            return R.mipmap.sg2;
        }else{
            return R.mipmap.sg1;
        }
    }
}
