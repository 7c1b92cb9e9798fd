/*
 * Lists the user's communities with a room nickname and colours each row by user state. It marks
 * the row whose community id and menpai both match the values given to the constructor.
 */
package com.norrano.elevator.ui.main.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class CellSelectAdapter extends BaseQuickAdapter<UserInfoBean.InfoBean.XiaoquInfoBean, BaseViewHolder> {


    private String mId;
    private String menPai;

    public CellSelectAdapter(int layoutResId, String id, String menPai) {
        super(layoutResId);
        mId = id;
        this.menPai = menPai;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean.InfoBean.XiaoquInfoBean item) {
        String nick = Utils.getRoomNick(item);
        // The label is the community name, a space, then the nick returned by Utils.getRoomNick.
        helper.setText(R.id.tv_cell_name, item.getXiaoqu_name() + " " + nick);

        // State "1" gets dark grey text; any other value, null included, gets red.
        if ("1".equals(item.getUser_state())) {
            helper.setTextColor(R.id.tv_cell_name, 0xFF4B4B4B);
        } else {
            helper.setTextColor(R.id.tv_cell_name, 0xFFFF0000);
        }

        // mId and menPai must be non-null, since equals is called on them. The check mark shows
        // only when both match.
        if (mId.equals(item.getXiaoqu_id()) && menPai.equals(item.getMenpai())) {
            helper.setVisible(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
    }
}
