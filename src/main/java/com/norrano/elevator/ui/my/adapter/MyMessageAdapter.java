package com.norrano.elevator.ui.my.adapter;

import android.view.View;

import com.google.gson.Gson;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.my.Message2Bean;
import com.norrano.elevator.model.bean.my.MyMessageBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

/**
 * Binds messages with a delete button that reports the row position through onSwipeListener.
 */
public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean.InfoBean.ListBean, BaseViewHolder> {

    public MyMessageAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MyMessageBean.InfoBean.ListBean item) {
        // Types "2" and "3" carry JSON in content, and only its msg field is shown. If parsing
        // throws, tv_content is not set for this bind.
        if ("2".equals(item.getMessage_type()) || "3".equals(item.getMessage_type())) {
            try {
                String msg = new Gson().fromJson(item.getContent(), Message2Bean.class).getMsg();
                helper.setText(R.id.tv_content, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            helper.setText(R.id.tv_content, item.getContent());
        }
        helper.setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_state, item.getTitle());
        // The dot is shown only for state "0".
        if ("0".equals(item.getState())) {
            helper.setVisible(R.id.tv_reb_point, true);
        } else {
            helper.setVisible(R.id.tv_reb_point, false);
        }
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    // The position is read at click time, not bind time, so it stays correct after
                    // earlier rows are removed.
                    mOnSwipeListener.onDel(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface onSwipeListener {
        void onDel(int pos);
    }

    private onSwipeListener mOnSwipeListener;

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

}
