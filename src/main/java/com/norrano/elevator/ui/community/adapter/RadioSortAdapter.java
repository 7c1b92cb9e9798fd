package com.norrano.elevator.ui.community.adapter;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

/**
 * Rows of the notice category popup; the category chosen when the popup was built is marked.
 */
public class RadioSortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int mSelectedPosition;

    public RadioSortAdapter(int layoutResId, int selectedPosition) {
        super(layoutResId);
        mSelectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sort_name, item)
                .setVisible(R.id.iv_sort_selected, helper.getAdapterPosition() == mSelectedPosition);
    }
}
