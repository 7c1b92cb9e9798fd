/*
 * Binds each IdentyBean.InfoBean to an identity card row showing the estate name, role, building
 * and unit text, and room. The row's background and badge are chosen by its review state. Delete
 * clicks and long presses on the card go to listeners set through setOnDelListener and
 * setOnLongListener, which receive the row's adapter position.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.IdentyBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class AllIdentyAdapter extends BaseQuickAdapter<IdentyBean.InfoBean, BaseViewHolder> {

    /**
     * This is optional; while it is null, delete clicks are ignored.
     */
    private onSwipeListener mOnSwipeListener;
    private onLongListener onLongListener;

    public AllIdentyAdapter(int layoutResId) {
        super(layoutResId);

    }

    public void setOnLongListener(AllIdentyAdapter.onLongListener onLongListener) {
        this.onLongListener = onLongListener;
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, IdentyBean.InfoBean item) {


        // Listeners are reattached on every bind, replacing those left from the view's previous
        // item. The position is read when the view is tapped, not captured at bind time.
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.cell_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongListener != null) {
                    onLongListener.onLongClick(helper.getAdapterPosition());
                    // The long press is consumed only when a listener handled it. Returning false
                    // leaves the event unconsumed.
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 楼号+单元
        String unit = App.getInstance().getString(R.string.dong_unity, item.getLou_number(), item.getDy_number());
        // A non-empty mc replaces the formatted building and unit text.
        if (!TextUtils.isEmpty(item.getMc())) {
            unit = item.getMc();
        }

        String fangjian = item.getFangjian();
        // Likewise, a non-empty roomNick replaces fangjian.
        if (!TextUtils.isEmpty(item.getRoomNick())) {
            fangjian = item.getRoomNick();
        }

        String identity = App.getInstance().getString(R.string.zu_ke);
        // A user_type of "1" maps to ye_zhu and "2" to jia_ren. Anything else, including null,
        // keeps zu_ke.
        if ("1".equals(item.getUser_type())) {
            identity = App.getInstance().getString(R.string.ye_zhu);
        } else if ("2".equals(item.getUser_type())) {
            identity = App.getInstance().getString(R.string.jia_ren);
        }

        helper.setText(R.id.tv_xqname, item.getXiaoqu_name())
                .setText(R.id.tv_idname, identity)
                .setText(R.id.tv_unit, unit)
                .setText(R.id.tv_room, fangjian);
        // getUser_state must not be null, because switching on a null String throws
        // NullPointerException. Values other than "0", "1" and "2" change nothing, so a recycled
        // row keeps its previous look.
        switch (item.getUser_state()) {
            case "0":
                // States "0" and "2" both keep deletion available and show a red card with a
                // badge; they differ only in the badge image.
                helper.setVisible(R.id.btnDelete, true);
                helper.setBackgroundRes(R.id.cell_layout, R.mipmap.bg_shenfen_red)
                        .setBackgroundRes(R.id.iv_state, R.mipmap.bg_shenfen_shenhe)
                        .setVisible(R.id.iv_state, true);
                break;
            case "1"://成功

                // Approved rows hide both the delete button and the badge and use the blue
                // background.
                helper.setVisible(R.id.btnDelete, false);
                helper.setBackgroundRes(R.id.cell_layout, R.mipmap.bg_shenfen_blue)
                        .setVisible(R.id.iv_state, false);
                break;
            case "2":

                helper.setVisible(R.id.btnDelete, true);
                helper.setBackgroundRes(R.id.cell_layout, R.mipmap.bg_shenfen_red)
                        .setBackgroundRes(R.id.iv_state, R.mipmap.bg_shenfen_shibai)
                        .setVisible(R.id.iv_state, true);
                break;
        }


    }

    /**
     * Receives the adapter position of the row whose delete button was clicked.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }

    /**
     * Receives the adapter position of the card that was long-pressed, and only when one is set.
     */
    public interface onLongListener {
        void onLongClick(int pos);
    }
}
