package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static com.norrano.elevator.ui.my.MemberJobsTest.alertButton;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.ui.main.fragment.IdAuthNewFragment;
import com.norrano.elevator.ui.my.activity.IdentyActivity;
import com.norrano.elevator.ui.my.fragment.CellIdentyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Room jobs (issue 18): a user whose only room is an application (13800000008 in stubs/server/data.json)
 * meets the home "no community" prompt, which opens his rooms and applications.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Logs in as the applicant and follows the home prompt to his rooms. */
    static IdentyActivity openRooms() {
        MainActivity main = loginToMain("13800000008", "123456");
        click(waitFor(() -> alertButton(main, R.string.goto_)));
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(IdentyActivity.class.getName(), next.getComponent().getClassName());
        IdentyActivity rooms = Robolectric.buildActivity(IdentyActivity.class, next).setup().get();
        idle();
        return rooms;
    }

    @Test
    public void roomList_showsTheApplication_cancelledItLeadsToApplying() {
        IdentyActivity rooms = openRooms();
        CellIdentyFragment list = waitFor(() -> shown(rooms, CellIdentyFragment.class));
        RecyclerView rv = (RecyclerView) view(list, R.id.rv_cell_indenty);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1500);
        rv.getChildAt(0).findViewById(R.id.cell_layout).performLongClick();
        idle();
        click(alertButton(rooms, R.string.ok));
        // User.CancelApply removed it: with no room left the app opens the application form.
        waitFor(() -> shown(rooms, IdAuthNewFragment.class));
    }
}
