/*
 * Binds each open record to a row showing its time, a label for how the door was opened, and its
 * door number. The row also gets an icon and background that reflect whether the open succeeded.
 * Taps on layout_content are registered for the adapter's child-click handling.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class CloudySpeakRecordAdapter extends BaseQuickAdapter<CloudyOpneRecordEntity.DataBean, BaseViewHolder> {


    public CloudySpeakRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudyOpneRecordEntity.DataBean item) {
        String open_type = item.getOpen_type();
        // Open types "0" through "5" map to the video_, voice_, tv_tel, pwd, face and shua_card
        // strings, in that order. Any other value, including null, leaves the label empty.
        String doorType = "0".equals(open_type) ? App.getInstance().getString(R.string.video_) : "1".equals(open_type) ?
                App.getInstance().getString(R.string.voice_) : "2".equals(open_type) ? App.getInstance().getString(R.string.tv_tel)
                : "3".equals(open_type) ? App.getInstance().getString(R.string.pwd) : "4".equals(open_type) ? App.getInstance().getString(R.string.face)
                : "5".equals(open_type) ? App.getInstance().getString(R.string.shua_card) : "";

        helper.setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_open_door_type, doorType)
                .addOnClickListener(R.id.layout_content);
        // A null or empty menpai shows the unknown_menpai string instead.
        if (TextUtils.isEmpty(item.getMenpai())) {
            helper.setText(R.id.tx_doornum, R.string.unknown_menpai);
        } else {
            helper.setText(R.id.tx_doornum, item.getMenpai());
        }
        // Only an open_state of "1" gets tel_yes on white. Every other value, null included, gets
        // tel_no on the noopendoor color.
        if ("1".equals(item.getOpen_state())) {
            helper.setImageDrawable(R.id.iv_state, App.getInstance().getResources().getDrawable(R.drawable.tel_yes))
                    .setBackgroundRes(R.id.layout_content, R.color.white);
        } else {
            helper.setImageDrawable(R.id.iv_state, App.getInstance().getResources().getDrawable(R.drawable.tel_no))
                    .setBackgroundRes(R.id.layout_content, R.color.noopendoor);
        }


    }
}
