package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.widget.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Member management jobs (issue 18): Me -> member management, against the members of
 * stubs/server/data.json ("members": room 101 of community 10 and room 202 of community 11).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Logs in, opens the Me tab and its member management, and waits for the member list. */
    static MemeberMangerFragment openMembers(MainActivity main) {
        MFragment home = waitFor(() -> shown(main, MFragment.class));
        BottomBar bar = (BottomBar) view(home, R.id.bottomBar);
        click(bar.getItem(2));
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        click(view(me, R.id.rl_member_manager));
        MemeberMangerFragment members = waitFor(() -> shown(main, MemeberMangerFragment.class));
        waitFor(() -> list(members).getAdapter().getItemCount() > 0);
        return members;
    }

    static RecyclerView list(MemeberMangerFragment members) {
        return (RecyclerView) view(members, R.id.rv_memeber_manger);
    }

    /** The list's row showing the name, laid out. */
    static View row(MemeberMangerFragment members, String name) {
        RecyclerView rv = list(members);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return textView(rv, name);
    }

    @Test
    public void memberList_showsTheRoomsMembers_andFetchesTheirFiles() {
        MemeberMangerFragment members = openMembers(loginToMain());
        assertEquals(3, list(members).getAdapter().getItemCount());
        assertNotNull(row(members, "张三"));
        assertNotNull(row(members, "李四"));
        assertNotNull(row(members, "王五"));
        assertNull(row(members, "赵六"));
        // The vein file of 张三 and the F1 file of 李四 are fetched into the cache in the background.
        File cache = FileUtils.getCacheDirectory(App.getInstance(), "");
        waitFor(() -> {
            String[] names = cache.list((d, n) -> n.startsWith("VeinDir"));
            return names != null && names.length == 2;
        });
    }
}
