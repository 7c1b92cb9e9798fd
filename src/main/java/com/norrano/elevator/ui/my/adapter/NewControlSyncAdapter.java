/*
 * Binds control devices to rows that show the device name and Wi-Fi details, and colours each
 * row's background green or red. The colour comes from the device's own flags and from a
 * separately supplied list of sync results. setSyncData swaps in that list and redraws every row,
 * so colours can change after the device list itself is set. The two lists are matched by
 * dt_mac_id. A type label is shown for types 1 to 3 and hidden otherwise.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.SyncDataEntity;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class NewControlSyncAdapter extends BaseQuickAdapter<NewControlDevEntity, BaseViewHolder> {

    public NewControlSyncAdapter(int layoutResId) {
        super(layoutResId);
    }

    private List<SyncDataEntity> syncData;

    /**
     * The list is stored by reference and read again on every later bind.
     */
    public void setSyncData(List<SyncDataEntity> data) {
        syncData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewControlDevEntity item) {
        helper.setText(R.id.tv_floor, App.getInstance().getString(R.string.elevator_name) + item.getDevice_name())
                .setText(R.id.tv_power, App.getInstance().getString(R.string.wifi_name) + item.getWifi_name())
                .setText(R.id.tv_validity, App.getInstance().getString(R.string.wifi_pwd) + item.getWifi_pwd());
        // Red is the default on every bind, so a recycled row never keeps an earlier green; only
        // the branches below turn it green.
        helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
        // For user_state 1, an is_check of 1 gives green first. Any sync entry with the same
        // dt_mac_id then overrides it: green when card_state is "4" or reg_state is "1", red
        // otherwise.
        if (item.getUser_state() == 1) {
            if (item.getIs_check() == 1) {//在线的绿色
                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
            }
            if (syncData != null && !syncData.isEmpty()) {
                for (SyncDataEntity bean : syncData) {
                    // Entries without a MAC are skipped, which also keeps equals from being called
                    // on null.
                    if (TextUtils.isEmpty(bean.getDt_mac_id())) {
                        continue;
                    }
                    // The loop does not stop at a match, so if several entries share the MAC, the
                    // last one decides the colour.
                    if (bean.getDt_mac_id().equals(item.getDt_mac_id())) {
                        if ("4".equals(bean.getCard_state()) || "1".equals(bean.getReg_state())) {
                            helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
                        } else {
                            helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
                        }
                    }
                }
            }
        } else if (item.getUser_state() == 3) {
            // Under user_state 3 the same rules apply only to multi-room devices with a non-zero
            // type; devices with any other user_state stay red.
            if (item.isMoreRoom() && item.getType() != 0) {
                if (item.getIs_check() == 1) {//在线的绿色
                    helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
                }
                if (syncData != null && !syncData.isEmpty()) {
                    for (SyncDataEntity bean : syncData) {
                        if (TextUtils.isEmpty(bean.getDt_mac_id())) {
                            continue;
                        }
                        if (bean.getDt_mac_id().equals(item.getDt_mac_id())) {
                            if ("4".equals(bean.getCard_state()) || "1".equals(bean.getReg_state())) {
                                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.online_green));
                            } else {
                                helper.setBackgroundColor(R.id.rl_bg, mContext.getResources().getColor(R.color.textred));
                            }
                        }
                    }
                }
            }
        }
        // The state icon is hidden for every row.
        helper.setVisible(R.id.iv_state, false);
        // Types 1, 2 and 3 each get their label; any other type hides it.
        switch (item.getType()) {
            case 1://大门
                helper.setVisible(R.id.tv_type_name, true);
                helper.setText(R.id.tv_type_name, R.string.big_door);
                break;
            case 2://区域
                helper.setVisible(R.id.tv_type_name, true);
                helper.setText(R.id.tv_type_name, R.string.area);
                break;
            case 3://楼梯口
                helper.setVisible(R.id.tv_type_name, true);
                helper.setText(R.id.tv_type_name, R.string.lou_door);
                break;
            default:
                helper.setVisible(R.id.tv_type_name, false);
                break;
        }
    }

}
