package com.norrano.elevator.widget.recyclerview.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

/**
 * Turns taps on a RecyclerView fed by a {@link BaseQuickAdapter} into item clicks and child
 * clicks. A tap on a child registered with {@link BaseViewHolder#addOnClickListener(int)} is a
 * child click of that row; a tap anywhere else on a row is an item click. The position is the
 * row's adapter position; taps on the empty view are ignored. Touches are only watched, never
 * consumed, so the rows' own click handling goes on as before.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new TapListener());
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView rv = mRecyclerView;
            View itemView = rv.findChildViewUnder(e.getX(), e.getY());
            if (itemView == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(itemView);
            if (!(vh instanceof BaseViewHolder) || vh.getItemViewType() == BaseQuickAdapter.EMPTY_VIEW) {
                return false;
            }
            int position = vh.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            BaseViewHolder holder = (BaseViewHolder) vh;
            Rect rect = new Rect();
            for (Integer id : holder.getChildClickViewIds()) {
                View child = itemView.findViewById(id);
                if (child == null || !child.isShown() || !child.isEnabled()) {
                    continue;
                }
                child.getDrawingRect(rect);
                rv.offsetDescendantRectToMyCoords(child, rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    onItemChildClick(adapter, child, position);
                    return true;
                }
            }
            onItemClick(adapter, itemView, position);
            return true;
        }
    }
}
