/*
 * Puts a RecyclerView with three two-line rows ("a", "b", "c") into an activity, lays it out at a
 * fixed 480 by 800, and sends it a synthetic down/up pair aimed at one view of one row. Two touch
 * listeners record what they receive as "position:item" strings. One listener takes row taps. The
 * other takes taps on the second line, which convert() registers as a clickable child. Each test
 * checks which list got the tap and that its position matches the adapter's data, including after
 * an item is removed.
 */
package com.norrano.elevator.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lists' taps: a tap on a row reaches the item listener, a tap on a child the row registered
 * reaches the child listener (and not the item listener), each with the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterClickTest {

    /** Rows of the platform's two-line item; the second line is a registered child. */
    private static class TwoLineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TwoLineAdapter() {
            // Uses the platform's two-line row, whose lines are text1 and text2.
            super(android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Every row registers text2 as a child that reports to OnItemChildClickListener. text1
            // is not registered, so a tap on it counts as a row tap.
            helper.setText(android.R.id.text1, item)
                    .setText(android.R.id.text2, item + " detail")
                    .addOnClickListener(android.R.id.text2);
        }
    }

    private RecyclerView recyclerView;
    /**
     * Each entry is "position:item", for example "1:b" for the second row, so one string checks
     * both the position and the item it maps to.
     */
    private final List<String> itemClicks = new ArrayList<>();
    private final List<String> childClicks = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TwoLineAdapter adapter = new TwoLineAdapter();
        recyclerView.setAdapter(adapter);
        // An ArrayList rather than the fixed-size Arrays.asList view, so the list handed to the
        // adapter supports removal.
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        recyclerView.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClicks.add(position + ":" + adapter.getItem(position));
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Besides recording the tap, this checks that the reported view is the registered
                // second line and not the whole row.
                assertEquals(android.R.id.text2, view.getId());
                childClicks.add(position + ":" + adapter.getItem(position));
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // A fixed measure and layout of 480 by 800 make the three rows real, laid-out child views
        // before tap() looks them up by position.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    /** Taps the middle of this view of row `row`, in the RecyclerView's coordinates. */
    private void tap(int row, int viewId) {
        // Only rows that have been laid out have a view, so the row must be on screen.
        View item = recyclerView.getLayoutManager().findViewByPosition(row);
        View target = item.findViewById(viewId);
        android.graphics.Rect rect = new android.graphics.Rect();
        // getDrawingRect gives the target's bounds in its own coordinates.
        // offsetDescendantRectToMyCoords then shifts them by each parent's offset up to the
        // RecyclerView, so the centre lands on that view inside the chosen row.
        target.getDrawingRect(rect);
        recyclerView.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        // Both events share one downTime, and the up comes 10 ms later at the same point. That
        // keeps it a short tap, well under the long-press timeout and with no movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0);
        recyclerView.dispatchTouchEvent(down);
        recyclerView.dispatchTouchEvent(up);
        // obtain() takes events from a pool, so they are returned once both have been dispatched.
        down.recycle();
        up.recycle();
    }

    @Test
    public void tapOnRowReachesItemListenerWithItsPosition() {
        // text1 is unregistered, so this tap on row 1 should reach only the item listener, as
        // "1:b".
        tap(1, android.R.id.text1);

        assertEquals(Arrays.asList("1:b"), itemClicks);
        assertEquals(0, childClicks.size());
    }

    @Test
    public void tapOnRegisteredChildReachesChildListenerOnly() {
        // Row 2 holds "c", and only the child listener should see this tap.
        tap(2, android.R.id.text2);

        assertEquals(Arrays.asList("2:c"), childClicks);
        assertEquals(0, itemClicks.size());
    }

    @Test
    public void positionFollowsTheDataAfterARemoval() {
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        // Removing "a" moves "b" to position 0. The second layout pass rebinds the rows, so tap(0,
        // ...) hits the view now showing "b" and the expected report is "0:b", not "1:b" or "0:a".
        adapter.remove(0);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        tap(0, android.R.id.text1);

        assertEquals(Arrays.asList("0:b"), itemClicks);
    }
}
