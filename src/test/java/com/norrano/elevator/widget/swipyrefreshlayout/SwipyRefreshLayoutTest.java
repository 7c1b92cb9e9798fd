/*
 * Wraps a RecyclerView of three fixed-height rows in a SwipyRefreshLayout, lays it out at 480 by
 * 800, and drives it with a synthetic finger drag. The listener appends every reported direction
 * to refreshes, so a test can read both how many refreshes fired and from which side. Each test
 * sets the allowed direction before dragging. The last test also clears the refreshing state with
 * setRefreshing(false) before it pulls a second time.
 */
package com.norrano.elevator.widget.swipyrefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' refresh and load-more: a pull down at the top reports TOP, a pull up at the end
 * reports BOTTOM, and a pull in a direction that is not set reports nothing. The child is a
 * RecyclerView, as in the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipyRefreshLayoutTest {

    private SwipyRefreshLayout layout;
    private final List<SwipyRefreshLayoutDirection> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipyRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Three 60 px rows make 180 px of content in an 800 px layout. The list therefore
                // sits at its top and at its end at the same time, so both pulls can start without
                // any scrolling.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        // Gives the layout and its list a real size before any touch events are dispatched.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                refreshes.add(direction);
            }
        });
    }

    /** Drags a finger from fromY to toY in small steps, then lifts it. */
    private void drag(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // Every event uses x = 240, the horizontal middle of the 480 px width, so only y changes.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // Twenty MOVE steps of one twentieth each. drag(100, 700) moves 30 px per step (130,
            // 160, ... 700), 10 ms apart, so the layout sees a gradual pull rather than one jump.
            float y = fromY + (toY - fromY) * i / steps;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        // The finger lifts at toY 100 ms after the last move (step 20 comes at 200 ms).
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 240, toY, 0));
    }

    @Test
    public void pullDownAtTheTopRefreshesFromTop() {
        layout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        // A 600 px downward pull, starting while the list shows its top.
        drag(100, 700);

        assertEquals(1, refreshes.size());
        assertEquals(SwipyRefreshLayoutDirection.TOP, refreshes.get(0));
        // The layout is left refreshing after the pull, and nothing in this test turns that off.
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void pullUpAtTheEndLoadsMoreFromBottom() {
        layout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        // A 600 px upward pull. The short list already ends on screen, so this counts as a pull at
        // the end.
        drag(700, 100);

        assertEquals(1, refreshes.size());
        assertEquals(SwipyRefreshLayoutDirection.BOTTOM, refreshes.get(0));
    }

    @Test
    public void pullInADirectionNotSetReportsNothing() {
        layout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // The same upward pull as the BOTTOM test, but only TOP is allowed, so it should report
        // nothing and leave refreshing off.
        drag(700, 100);

        assertEquals(0, refreshes.size());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        layout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        // A pull of only 60 px, which is expected to fall short of triggering a refresh.
        drag(100, 160);

        assertEquals(0, refreshes.size());
    }

    @Test
    public void nextPullWorksOnceTheRefreshIsDone() {
        layout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        drag(100, 700);
        // Clears the refreshing state left by the first pull before pulling the other way.
        layout.setRefreshing(false);

        drag(700, 100);

        assertEquals(2, refreshes.size());
        // Index 0 holds the report from the downward pull, so the upward pull's BOTTOM lands at
        // index 1.
        assertEquals(SwipyRefreshLayoutDirection.BOTTOM, refreshes.get(1));
    }
}
