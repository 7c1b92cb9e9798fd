/*
 * Shows an action-sheet AlertView in a Robolectric activity once for each of its four buttons,
 * taps that button by its label, and checks both the position the listener receives and that the
 * alert stops showing. sheet() builds a new alert every round, but all of them share one listener
 * that appends to positions, so the final assertion reads the four taps in the order they were
 * made.
 */
package com.norrano.elevator.widget.alertview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens tell the alert's buttons apart by position: cancel is -1, then the destructive
 * buttons and the others from 0 in the order given. A tap closes the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    private Activity activity;
    /**
     * Shared by every alert that sheet() builds and filled in tap order, so one list checks all
     * four buttons.
     */
    private final List<Integer> positions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertView sheet() {
        return new AlertView.Builder()
                .setContext(activity)
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle("title")
                .setCancelText("cancel")
                .setDestructive("delete", "edit")
                .setOthers(new String[]{"share"})
                .setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        positions.add(position);
                    }
                })
                .build();
    }

    private void tapButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match also shows that the previous round's alert has left the window.
        // FIND_VIEWS_WITH_TEXT matches any text that contains the string, ignoring case, so no
        // label may contain another one.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void buttonsReportTheirPositionsAndCloseTheAlert() {
        String[] buttons = {"cancel", "delete", "edit", "share"};
        for (String button : buttons) {
            AlertView alertView = sheet();
            alertView.show();
            assertTrue(alertView.isShowing());

            tapButton(button);

            assertFalse(alertView.isShowing());
        }
        // Tapping cancel, delete, edit and share in that order gives -1 for cancel, then 0 and 1
        // for the destructive labels in the order passed to setDestructive, then 2 for the single
        // other button.
        assertEquals(java.util.Arrays.asList(-1, 0, 1, 2), positions);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After four show-and-close rounds, the activity's content frame is expected to hold no
        // leftover views.
        assertEquals(0, content.getChildCount());
    }
}
