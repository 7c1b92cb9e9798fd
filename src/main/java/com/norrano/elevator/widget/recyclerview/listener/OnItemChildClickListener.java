package com.norrano.elevator.widget.recyclerview.listener;

import android.view.View;

import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;

/**
 * Added to a RecyclerView with addOnItemTouchListener: reports a tap on a child view that the row
 * registered with BaseViewHolder.addOnClickListener, with that child and the row's position.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemChildClick(adapter, view, position);
    }

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
