/*
 * Fills each notice row by copying the item's title, addtime and content into three text views
 * exactly as they come, with no formatting or trimming. The row layout passed to the constructor
 * must contain all three ids.
 */
package com.norrano.elevator.ui.community.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.community.AllRadioBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

/**
 * Rows of the community notice list: title, time and the start of the content.
 */
public class AllRadioAdapter extends BaseQuickAdapter<AllRadioBean.InfoBean, BaseViewHolder> {

    public AllRadioAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllRadioBean.InfoBean item) {
        helper.setText(R.id.tv_radio_title, item.getTitle())
                .setText(R.id.tv_radio_time, item.getAddtime())
                .setText(R.id.tv_radio_content, item.getContent());
    }
}
