/*
 * Robolectric tests that log in to MainActivity, use the Community tab's function keys and check
 * where each key leads: a notice list and its detail screen, web pages identified by the URL they
 * load, a toast for keys with nothing behind them, and the prompts shown to a user with no
 * community, after a scanned device, for a key reported lost and after a login on another phone.
 * Most tests reach a key through openFunc, which looks in the home grid first and falls back to
 * the "All" screen. Server effects are checked by counting service names in the API log with
 * calls, always reading the count before the action and then waiting for it to rise. Alerts are
 * found as the last child of the content view.
 */
package com.norrano.elevator.ui.main;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.top;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static com.norrano.elevator.ui.main.CommunityJobsTest.findWeb;
import static com.norrano.elevator.ui.main.CommunityJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.jipush.TestActivity;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.ui.community.activity.MoreActivity;
import com.norrano.elevator.ui.community.fragment.CellRadioFragment;
import com.norrano.elevator.ui.community.fragment.ConvenientinfoFragment;
import com.norrano.elevator.ui.community.fragment.ExpressCheckFragment;
import com.norrano.elevator.ui.community.fragment.UserGuidFragment;
import com.norrano.elevator.ui.community.fragment.ViolationCheckFragment;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.fragment.AllVisitorFragment;
import com.norrano.elevator.widget.view.BottomBar;
import com.norrano.elevator.ui.my.activity.IdentyActivity;
import com.norrano.elevator.ui.my.fragment.CellIdentyFragment;
import com.norrano.elevator.ui.main.fragment.IdAuthNewFragment;
import com.norrano.elevator.ui.my.fragment.MemeberInfoFragment;
import com.norrano.elevator.ui.my.fragment.NewControlSyncFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;
import lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Community tab's function keys: notices, web pages, "under construction", and the
 * prompt when no community is bound, the sync prompt after a scanned device and a lost key's loss report;
 * each key tapped in the grid or under "All" (MoreActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFuncsJobsTest {

    /**
     * Runs both before and after every test, so no session carries into or out of a test.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Taps the function in the home grid, or else under "All". */
    public static void openFunc(MainActivity main, String key) {
        // The grid belongs to CommunityFragment's view, so the helper waits for that fragment to
        // be shown before reading it.
        GridView grid = (GridView) view(waitFor(() -> shown(main, CommunityFragment.class)), R.id.gv_news_channel);
        // The last adapter item is the "All" entry, so only positions below it are real functions:
        // with 10 items, positions 0 to 8 are searched and 9 is "All".
        int all = grid.getAdapter().getCount() - 1;
        for (int i = 0; i < all; i++) {
            if (key.equals(((ApplyTable) grid.getAdapter().getItem(i)).getFunc_key())) {
                // The position is passed as the item id as well.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // Lets the work queued by the tap run before the caller looks for the screen it
                // opened.
                Jobs.idle();
                return;
            }
        }
        // The key is not on the home grid, so the helper taps "All"; Robolectric only records the
        // started intent, and the next line builds MoreActivity from it.
        grid.performItemClick(grid.getChildAt(all), all, all);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rest = more.findViewById(R.id.rv_more);
        // Reads the stored function record under "10" to get the key's display name;
        // findFirst().get() throws NoSuchElementException if no stored function has the key.
        ApplyTable wanted = new com.norrano.elevator.model.db.LiteOrmHelper(more).getApplyTableList("10").stream()
                .filter(t -> key.equals(t.getFunc_key())).findFirst().get();
        for (int at = 0; at < rest.getAdapter().getItemCount(); at++) {
            // Rows off screen have no view holder until they are scrolled to, so each position is
            // scrolled into view and its holder is waited for.
            rest.scrollToPosition(at);
            final int row = at;
            android.view.View item = waitFor(() -> rest.findViewHolderForAdapterPosition(row)).itemView;
            if (textView(item, wanted.getFunc_name(more)) != null) {
                click(item);
                // Choosing a function on the "All" screen finishes MoreActivity and hands the
                // choice back to the home tab.
                assertTrue(more.isFinishing());
                // The home tab opens the function 200 ms after the tap.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
                return;
            }
        }
        // Reached only if no row, in the home grid or under "All", shows the function's name.
        throw new AssertionError("no function " + key);
    }

    /**
     * Opens the key, waits for a fragment of the given type on top, and checks the URL last loaded
     * into the first WebView found depth-first in its view.
     */
    private static <T extends Fragment> T webPage(MainActivity main, String key, Class<T> type, String url) {
        openFunc(main, key);
        T page = waitFor(() -> top(main, type));
        assertEquals(url, shadowOf(findWeb(page.getView())).getLastLoadedUrl());
        return page;
    }

    @Test
    public void notices_listedByTheServer_aRowOpensTheNotice() {
        MainActivity main = Jobs.loginToMain();
        openFunc(main, "XQGB");
        CellRadioFragment list = waitFor(() -> top(main, CellRadioFragment.class));
        RecyclerView rows = (RecyclerView) view(list, R.id.rv_cell_radio);
        // The server lists three notices for this user; the check waits until the adapter holds
        // all of them.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertNotNull(textView(list.getView(), "电梯保养"));
        // Row 1 is the second row, and the assertions below require its detail to carry the title
        // checked above.
        tapRow(rows, 1);
        // The detail is started as an activity, which Robolectric only records, so it is built
        // from the intent to read its fields.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), detail.getComponent().getClassName());
        TestActivity shownNotice = Robolectric.buildActivity(TestActivity.class, detail).setup().get();
        assertEquals("电梯保养", ((TextView) shownNotice.findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("1号电梯周五保养。", ((TextView) shownNotice.findViewById(R.id.tv_push_content)).getText().toString());
    }

    @Test
    public void webPages_violationExpressServicesAndGuide() {
        MainActivity main = Jobs.loginToMain();
        webPage(main, "BMXX", ConvenientinfoFragment.class, "http://www.51240.com/");
        // Each web key pushes a fragment over the home tab; back pops it so the next openFunc
        // finds CommunityFragment shown again.
        main.onBackPressed();
        webPage(main, "WZCX", ViolationCheckFragment.class, "http://m.hbgajg.com/");
        main.onBackPressed();
        webPage(main, "KDZG", ExpressCheckFragment.class, "https://m.kuaidi100.com/index_all.html");
        main.onBackPressed();
        // The guide follows the app's language (English here).
        webPage(main, "YHZN", UserGuidFragment.class, "http://www.elevator-vendor.example/mobile/operation_en.html");
    }

    @Test
    public void propertyFeesAndRemoteHelp_areUnderConstruction() {
        MainActivity main = Jobs.loginToMain();
        openFunc(main, "WYJF");
        // The toast text is compared with build_ing because neither key opens a screen.
        waitFor(() -> main.getString(R.string.build_ing).equals(ShadowToast.getTextOfLatestToast()));
        // Clears the latest toast; without this, the second wait would pass at once on the first
        // key's toast.
        ShadowToast.reset();
        openFunc(main, "YZXS");
        waitFor(() -> main.getString(R.string.build_ing).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noCommunity_promptOpensTheRoomApplication_gridOffersTheGuide() {
        // This account has no bound community.
        MainActivity main = Jobs.loginToMain("13800000051", "123456");
        CommunityFragment home = waitFor(() -> shown(main, CommunityFragment.class));
        assertNotNull(textView(view(home, R.id.rl_titlebar), main.getString(R.string.no_cell)));
        // The prompt is not part of the fragment, so it is searched for across the whole decor
        // view.
        click(waitFor(() -> textView(main.getWindow().getDecorView(), main.getString(R.string.goto_))));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentyActivity.class.getName(), next.getComponent().getClassName());
        IdentyActivity apply = Robolectric.buildActivity(IdentyActivity.class, next).setup().get();
        // CellIdentyFragment lists the user's rooms; with none it goes on to the application form.
        waitFor(() -> top(apply, IdAuthNewFragment.class));
        // CellIdentyFragment stays in the manager under the form, which proves the application
        // went through the room list.
        assertTrue(apply.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CellIdentyFragment));
        // The user guide needs no community: the grid offers it.
        openFunc(main, "YHZN");
        waitFor(() -> top(main, UserGuidFragment.class));
    }

    /**
     * Wraps CommunityJobsTest.calls, which declares Exception, so the count can be read inside
     * waitFor lambdas; any read failure becomes IllegalStateException.
     */
    static int calls(String service) {
        try {
            return CommunityJobsTest.calls(service);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** User 15's key was reported lost on another phone (data.json); this phone takes it over. */
    @Test
    public void keyReportedLost_takenOverOnThisPhone() throws Exception {
        // Both counts are read before login so the waits below only pass on calls made during this
        // test.
        int members = calls("User.GetMembers"), edits = calls("Card.EditCardState");
        MainActivity main = Jobs.loginToMain("13800000015", Jobs.PSW);
        waitFor(() -> shown(main, CommunityFragment.class));
        waitFor(() -> calls("User.GetMembers") > members);  // after GetBaseInfo's code 4 is stored
        Jobs.idle();
        // Item 2 of the bottom bar is its third entry, which shows MyFragment.
        click(((BottomBar) view(waitFor(() -> shown(main, MFragment.class)), R.id.bottomBar)).getItem(2));
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        // Because the key is marked lost on another phone, this tap raises an alert instead of
        // opening the visitor page.
        click(view(me, R.id.rl_visitor));
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        // The alert is the content view's last child, the same lookup alert() makes.
        click(waitFor(() -> textView(content.getChildAt(content.getChildCount() - 1), main.getString(R.string.charge))));
        waitFor(() -> calls("Card.EditCardState") > edits);
        // The card state change was sent for this user's card.
        assertTrue(CommunityJobsTest.log().contains("\"cardId\": \"00000015\""));
        waitFor(() -> calls("User.GetMembers") > members + 1);  // reloaded: the key is on this phone
        Jobs.idle();
        // With the key taken over, the same tap now opens the visitor page directly.
        click(view(me, R.id.rl_visitor));
        assertNotNull(waitFor(() -> shown(main, AllVisitorFragment.class)));
    }

    /** The account logs in on another phone; this one is asked to log in again and does. */
    @Test
    public void loggedInOnAnotherPhone_logInAgain() {
        MainActivity main = Jobs.loginToMain("13800000005", Jobs.PSW);
        CommunityFragment home = waitFor(() -> shown(main, CommunityFragment.class));
        // Logs the same account in with another device id, blocking until the first result, so the
        // server's current login is no longer this phone's.
        App.getAppComponent().retrofitHelper().getUserInfo("13800000005", Jobs.PSW, "1", "another-phone", "").blockingFirst();
        // Counts are read after the other login so it is not counted as the app's own.
        int logins = calls("User.Login"), members = calls("User.GetMembers");
        click(textView(view(home, R.id.rl_titlebar), main.getString(R.string.refresh)));
        waitFor(() -> calls("User.GetMembers") > members);  // the new token is stored
        Jobs.idle();
        click(((BottomBar) view(waitFor(() -> shown(main, MFragment.class)), R.id.bottomBar)).getItem(2));
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        click(view(me, R.id.rl_visitor));
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        // The alert offers login_again; tapping it should make the app log in once more.
        click(waitFor(() -> textView(content.getChildAt(content.getChildCount() - 1), main.getString(R.string.login_again))));
        waitFor(() -> calls("User.Login") > logins);
        Jobs.idle();
        click(view(me, R.id.rl_visitor));
        assertNotNull(waitFor(() -> shown(main, AllVisitorFragment.class)));
    }

    /** The dialog shown last (AlertView adds itself to the content view). */
    static android.view.View alert(MainActivity main) {
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The title's scanner reads a door's code: the app opens that door up to the licence refusal. */
    private static void scanDevice(MainActivity main, CommunityFragment home) {
        // The title's scan_code entry starts CaptureActivity for a result, which Robolectric
        // records rather than runs.
        click(textView(view(home, R.id.rl_titlebar), main.getString(R.string.scan_code)));
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Hands back a result as if the scanner had read a code, with the type and text the app
        // reads from the extras.
        shadowOf(main).receiveResult(scanner.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "$XMTAABBCCDDEE0201"));
        // Lets the result handling and the open attempt run before the caller looks for the alert.
        Jobs.idle();
    }

    /**
     * After a device's code is scanned its opening fails (the vendor licence refuses the link), and
     * the prompt's "sync" opens the room's sync screen: the elevator sync in community 10, the controller
     * sync in 第二小区 (isNew 2).
     */
    @Test
    public void deviceScanned_promptToSync_opensTheMatchingSyncScreen() {
        MainActivity main = Jobs.loginToMain();
        CommunityFragment home = waitFor(() -> shown(main, CommunityFragment.class));
        scanDevice(main, home);
        waitFor(() -> textView(alert(main), main.getString(R.string.scan_device_goto_sync)));
        click(textView(alert(main), main.getString(R.string.sync)));
        waitFor(() -> top(main, TongBuElevatorFragment.class));

        // Back pops the sync screen so the title bar is reachable again.
        main.onBackPressed();
        Jobs.idle();
        // Tapping the community name in the title opens the selector as a PopupWindow.
        click(textView(view(home, R.id.rl_titlebar), "示例小区"));
        android.widget.PopupWindow pop = waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Row 1 is the second community.
        tapRow(pop.getContentView().findViewById(R.id.rv_cell_select), 1);
        // The title must show the new community before scanning again, or the prompt would still
        // use the first room.
        waitFor(() -> textView(view(home, R.id.rl_titlebar), "第二小区"));
        scanDevice(main, home);
        waitFor(() -> textView(alert(main), main.getString(R.string.scan_device_goto_sync)));
        click(textView(alert(main), main.getString(R.string.sync)));
        waitFor(() -> top(main, NewControlSyncFragment.class));
    }

    /**
     * User 24's key of room 124 is marked lost (is_lose 1, data.json): an opening key on the home
     * screen opens his own member page, whose loss report (cancelled once) goes out from this phone.
     */
    @Test
    public void lostKey_opensOwnMemberPage_reportsTheLossFromThisPhone() throws Exception {
        // Counts are read before login so the edit count can later be checked exactly.
        int members = calls("User.GetMembers"), edits = calls("Card.EditCardState");
        MainActivity main = Jobs.loginToMain("13800000024", Jobs.PSW);
        waitFor(() -> shown(main, CommunityFragment.class));
        waitFor(() -> calls("User.GetMembers") > members);
        Jobs.idle();
        // For this user the "EWM" key opens his own member page, since his key is marked lost.
        openFunc(main, "EWM");
        MemeberInfoFragment page = waitFor(() -> top(main, MemeberInfoFragment.class));
        assertEquals("钱七", ((TextView) view(page, R.id.tv_name_content)).getText().toString());
        android.view.View report = view(page, R.id.tv_card_dismiss);
        // The loss report control is only expected to be visible for a lost key.
        assertEquals(android.view.View.VISIBLE, report.getVisibility());
        click(report);
        // The first report is cancelled in its alert; the second is confirmed.
        click(textView(alert(main), main.getString(R.string.cancel)));
        click(report);
        click(textView(alert(main), main.getString(R.string.ok)));
        waitFor(() -> calls("Card.EditCardState") > edits);
        // Exactly one edit was sent, so the cancelled report sent nothing.
        assertEquals(edits + 1, calls("Card.EditCardState"));
        String log = CommunityJobsTest.log();
        assertTrue(log.contains("\"cardId\": \"00000024\"") && log.contains("\"cardState\": \"3\""));
        // reported: the user is reloaded and the page closes
        waitFor(() -> top(main, MemeberInfoFragment.class) == null && shown(main, CommunityFragment.class) != null);
    }
}
