/*
 * Binds each community list entry to a single text row that shows its getXq_name value. The row
 * layout comes from the caller through the constructor.
 */
package com.norrano.elevator.ui.main.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class CellAdapter extends BaseQuickAdapter<CellSelectBean.InfoBean.ListBean, BaseViewHolder> {
    public CellAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CellSelectBean.InfoBean.ListBean item) {
        helper.setText(R.id.tv_cell_name, item.getXq_name());
    }
}
