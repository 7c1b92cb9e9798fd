package com.norrano.elevator.widget.recyclerview.listener;

import android.view.View;

import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;

/**
 * Added to a RecyclerView with addOnItemTouchListener: reports a tap on a row (outside the row's
 * registered child views) with the row's position.
 */
public abstract class OnRecyclerviewItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);
}
