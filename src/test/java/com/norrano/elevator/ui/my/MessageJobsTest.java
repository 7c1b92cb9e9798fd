/*
 * UI tests that log in, open the Me tab and its message list, and drive paging, deleting, opening,
 * answering join requests and marking all read through clicks and pulls under Robolectric. openMe
 * logs in and selects the third bottom-bar item. openMessages builds on it and waits until the
 * adapter holds rows, so each test using it starts from a loaded first page. The row, list and
 * adapter helpers find rows by message content rather than by a fixed position, because deletes
 * and reloads shift positions. NAME_ASCENDING keeps the a_ to z_ order, so the all-read test runs
 * last and on its own account.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.pull;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.tapRow;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.my.MyMessageBean.InfoBean.ListBean;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.adapter.MyMessageAdapter;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.ui.my.fragment.MymessageDetailFragment;
import com.norrano.elevator.widget.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The message jobs: Me -> My messages, against the user's messages of stubs/server/data.json
 * (seven, five a page, newest first); "all read" with those of 13800000041, so 13800000001 keeps unread ones.
 * The stand-in keeps its state for the run.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageJobsTest {

    /**
     * Set by openMe on each login; tests read it after navigating, for back presses, bottom-bar
     * clicks and fragment lookups.
     */
    private MainActivity main;

    /**
     * Runs both before and after each test, so no session carries into the next test, however the
     * previous one ended.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    private MyFragment openMe() {
        // Uses the default test account, Jobs.PHONE, with the shared password.
        return openMe(Jobs.PHONE);
    }

    private MyFragment openMe(String phone) {
        main = loginToMain(phone, Jobs.PSW);
        // getItem(2) is the third bottom-bar tab; the wait polls shown until it yields the
        // MyFragment and returns it.
        click(((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2));
        return waitFor(() -> shown(main, MyFragment.class));
    }

    private MyMessageFragment openMessages() {
        click(view(openMe(), R.id.rl_my_message));
        MyMessageFragment f = waitFor(() -> shown(main, MyMessageFragment.class));
        // The list fills asynchronously; waiting for a non-empty adapter keeps tests from reading
        // an empty first page.
        waitFor(() -> adapter(f).getItemCount() > 0);
        return f;
    }

    private static MyMessageAdapter adapter(MyMessageFragment f) {
        // Looked up again on each call, so a reloaded list is read through its current adapter.
        return (MyMessageAdapter) list(f).getAdapter();
    }

    private static RecyclerView list(MyMessageFragment f) {
        return (RecyclerView) view(f, R.id.rv_my_message);
    }

    private static int row(MyMessageFragment f, String content) {
        // Linear scan by content; returns -1 when nothing matches, which the delete test uses to
        // prove a message is gone after a reload.
        for (int i = 0; i < adapter(f).getItemCount(); i++) {
            if (content.equals(adapter(f).getItem(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the list to its end (a fling), then pulls up there. */
    private static void pullUpAtTheEnd(MyMessageFragment f) {
        // Scrolling to the last index comes first because a pull-up loads more only at the end of
        // the list; with five rows this is index 4.
        list(f).scrollToPosition(adapter(f).getItemCount() - 1);
        Jobs.idle();
        // A negative distance pulls upward, the load-more gesture, while the positive 600 used
        // elsewhere pulls down to refresh.
        pull(view(f, R.id.srl_refresh), -600);
    }

    /** The row's delete button, which a swipe uncovers. */
    private static void delete(MyMessageFragment f, int row) {
        // findViewByPosition yields null for a row that is not laid out, so the row is scrolled
        // into view and the looper idled before its button is looked up.
        list(f).scrollToPosition(row);
        Jobs.idle();
        click(list(f).getLayoutManager().findViewByPosition(row).findViewById(R.id.btnDelete));
    }

    @Test
    public void a_list_pagesWithPullUp_andPullDownReloads() {
        MyMessageFragment f = openMessages();
        // The first page holds five of the seven messages.
        assertEquals(5, adapter(f).getItemCount());
        assertTrue(textView(list(f), "欢迎使用") != null);
        pullUpAtTheEnd(f);
        // One pull-up adds the remaining two, 5 + 2 = 7, and index 5, the sixth row, is the one
        // checked next.
        waitFor(() -> adapter(f).getItemCount() == 7);
        assertEquals("12月5日8:00-12:00停水", adapter(f).getItem(5).getContent());
        pullUpAtTheEnd(f);
        // A second pull-up at seven rows finds no further page, and the fragment reports it with a
        // toast.
        waitFor(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        // Back at the top so the pull-down starts a refresh, which reloads only the first page and
        // drops the count back to 5.
        list(f).scrollToPosition(0);
        Jobs.idle();
        pull(view(f, R.id.srl_refresh), 600);
        waitFor(() -> adapter(f).getItemCount() == 5);
    }

    @Test
    public void b_delete_readMessageGoes_unreadOneStaysWithTheAppsMessage() {
        MyMessageFragment f = openMessages();
        // The unread message must survive its delete, so the count stays at five.
        int unread = row(f, "欢迎使用");
        delete(f, unread);
        waitFor(() -> "Unread messages cannot be deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, adapter(f).getItemCount());

        // A read message is removed locally at once, 5 to 4; the pull-down reload then proves the
        // server dropped it too: five rows again, without it.
        delete(f, row(f, "请于月底前缴纳物业费"));
        waitFor(() -> adapter(f).getItemCount() == 4);
        pull(view(f, R.id.srl_refresh), 600);
        waitFor(() -> adapter(f).getItemCount() == 5 && row(f, "请于月底前缴纳物业费") < 0);
    }

    @Test
    public void c_open_showsItAndMarksItRead() {
        MyMessageFragment f = openMessages();
        int pos = row(f, "欢迎使用");
        // In these tests state "0" is unread, "1" read and "2" an answered join request.
        assertEquals("0", adapter(f).getItem(pos).getState());
        tapRow(list(f), pos, 0);
        MymessageDetailFragment d = waitFor(() -> shown(main, MymessageDetailFragment.class));
        assertEquals("欢迎使用", ((TextView) view(d, R.id.tv_content)).getText().toString());
        // rl_power, the answer controls, stays hidden for a plain message.
        assertEquals(View.GONE, view(d, R.id.rl_power).getVisibility());
        // Opening the detail turns the list item to read while the list fragment is still behind
        // it.
        waitFor(() -> "1".equals(adapter(f).getItem(pos).getState()));
        // After going back, a refresh reloads from the server and the row is looked up by content
        // again, so the read state must have been saved, not only set in memory.
        main.onBackPressed();
        pull(view(waitFor(() -> shown(main, MyMessageFragment.class)), R.id.srl_refresh), 600);
        waitFor(() -> "1".equals(adapter(f).getItem(row(f, "欢迎使用")).getState()));
    }

    @Test
    public void d_joinRequest_approvedMemberShowsInTheMemberList_refusedOneIsHandled() {
        MyMessageFragment f = openMessages();
        // Agreeing to the first join request closes the detail by itself and turns the item to
        // state "2".
        tapRow(list(f), row(f, "孙七(13800000011)申请加入1栋1单元101"), 0);
        MymessageDetailFragment d = waitFor(() -> shown(main, MymessageDetailFragment.class));
        assertEquals(View.VISIBLE, view(d, R.id.rl_power).getVisibility());
        click(view(d, R.id.tv_agree));
        waitFor(() -> shown(main, MymessageDetailFragment.class) == null);
        waitFor(() -> "2".equals(adapter(f).getItem(row(f, "孙七(13800000011)申请加入1栋1单元101")).getState()));

        // Refusing the second request ends the same way.
        tapRow(list(f), row(f, "周八(13800000012)申请加入1栋1单元101"), 0);
        MymessageDetailFragment d2 = waitFor(() -> shown(main, MymessageDetailFragment.class));
        click(view(d2, R.id.tv_refesue));
        waitFor(() -> shown(main, MymessageDetailFragment.class) == null);
        waitFor(() -> "2".equals(adapter(f).getItem(row(f, "周八(13800000012)申请加入1栋1单元101")).getState()));
        // opened again, a handled request offers no answer
        tapRow(list(f), row(f, "周八(13800000012)申请加入1栋1单元101"), 0);
        assertEquals(View.GONE, view(waitFor(() -> shown(main, MymessageDetailFragment.class)), R.id.rl_power).getVisibility());
        // Two backs leave the detail and the message list, so openMembers starts from the Me page.
        main.onBackPressed();
        main.onBackPressed();
        Jobs.idle();
        MemeberMangerFragment members = MemberJobsTest.openMembers(main);
        // Only the approved applicant becomes a member; the refused one's lookup yields null.
        assertNotNull(waitFor(() -> MemberJobsTest.row(members, "孙七")));
        assertNull(MemberJobsTest.row(members, "周八"));
    }

    @Test
    public void z_allRead_clearsTheDots_andTheMeBadgeGoesToZero() {
        // another owner's messages: 13800000001 keeps unread ones for the other tests of the run
        MyFragment me = openMe("13800000041");
        // The Me badge shows the unread count; it must start visible and non-zero for its later
        // change to prove anything.
        TextView badge = (TextView) view(me, R.id.tv_unread_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && !"0".equals(badge.getText().toString()));
        click(view(me, R.id.rl_my_message));
        MyMessageFragment f = waitFor(() -> shown(main, MyMessageFragment.class));
        waitFor(() -> adapter(f).getItemCount() > 0);
        // The title bar's text action marks every message read; the wait then scans all loaded
        // items until none has state "0".
        click(textView(view(f, R.id.rl_titlebar), "Mark all read"));
        waitFor(() -> {
            for (ListBean m : adapter(f).getData()) {
                if ("0".equals(m.getState())) {
                    return false;
                }
            }
            return true;
        });
        main.onBackPressed();
        Jobs.idle();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Leaving Me for the first tab and coming back is what lets the count be read again; the
        // badge must then be hidden and show 0.
        click(bar.getItem(0));
        click(bar.getItem(2));
        waitFor(() -> badge.getVisibility() == View.GONE && "0".equals(badge.getText().toString()));
    }
}
