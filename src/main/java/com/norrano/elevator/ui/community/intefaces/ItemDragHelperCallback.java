/*
 * Sets up drag-to-reorder for a RecyclerView through ItemTouchHelper, with swiping left off.
 * Allowed directions depend on the layout manager. Each move goes to the OnItemMoveListener as a
 * pair of adapter positions. A held item gets a selection background and turns white again when
 * released. Long-press dragging stays off until setLongPressEnabled(true).
 */
package com.norrano.elevator.ui.community.intefaces;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    /**
     * 是否可以长按拖拽
     */
    private boolean mIsLongPressEnabled;

    public void setLongPressEnabled(boolean longPressEnabled) {

        mIsLongPressEnabled = longPressEnabled;
    }

    private OnItemMoveListener mOnItemMoveListener;

    /**
     * The listener must not be null, because onMove calls it without a check.
     */
    public ItemDragHelperCallback(OnItemMoveListener onItemMoveListener) {

        mOnItemMoveListener = onItemMoveListener;
    }

    /**
     * 是否可以长按拖放
     *
     * @return true表示可以长按拖放
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return mIsLongPressEnabled;
    }

    /**
     * 当手指按在一个Item上的时候回调该函数
     * 设置手指响应滑动的方向（上下左右），不响应则写0
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //获取拖曳的方向
        int dragFlags = setDragFlags(recyclerView);
        // Swipe flags of 0 mean a swipe never starts, so onSwiped is not reached.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 获取拖拽方向
     */
    private int setDragFlags(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Example: a GridLayoutManager gets LEFT|UP|RIGHT|DOWN. A LinearLayoutManager, or no
        // manager at all (instanceof is false for null), falls to the else branch and gets only
        // UP|DOWN.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            //网格样式的listView可以上下左右拖动，eg:九宫格
            return ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                    ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            //listView垂直上下拖动 eg:list items
            return ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        }
    }


    /**
     * 当进行拖动时回调
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's return value tells ItemTouchHelper whether the move happened. Positions
        // come from getAdapterPosition and can be NO_POSITION (-1) while an adapter update is
        // pending.
        return mOnItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * 当执行侧滑删除时回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 当拖拽操作结束后回调（操作是刚刚执行的任务完成后）
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the background to white when the drag ends, undoing the color set in
        // onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 当拖动过程中状态发生变化时调用
     *
     * @param actionState 状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when the state returns to idle, so the holder is
        // touched only during drag or swipe states.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //设置被选中时的背景颜色
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#d8d8d8"));
        }
    }

    public interface OnItemMoveListener {
        //数据交换位置时调用
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
