/*
 * Robolectric tests of the Community tab itself, each starting from a fresh login with
 * CommunityFragment shown: header text and notice, switching community through the title popup,
 * reloads from refresh and from a push message, banners, the function grid and its "All" editor,
 * common questions and the online mark. Server effects are read from the API log file, counting
 * request lines by service name and waiting for the count to rise after an action. The static
 * helpers calls, log, tapRow and findWeb are shared with CommunityFuncsJobsTest.
 */
package com.norrano.elevator.ui.main;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.community.activity.MoreActivity;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.SlideShowInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The Community tab's own jobs: header and notice, switching community, refresh, banners,
 * the function grid with "All", the common questions and the online mark; run from the launcher and
 * login against the hosts (user 13800000001 with communities 10 and 11 of stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Set by login() before each test; home is the Community tab's fragment in this activity.
     */
    private MainActivity main;
    private CommunityFragment home;

    @Before
    public void login() {
        // Logs out first so the login runs from the launcher even if a session was left behind.
        Jobs.loggedOut();
        main = Jobs.loginToMain();
        home = waitFor(() -> shown(main, CommunityFragment.class));
    }

    @After
    public void logout() {
        Jobs.loggedOut();
    }

    /** How many calls of the service the API stand-in has logged. */
    static int calls(String service) throws Exception {
        // Matches " name {" so one service name that is a prefix of another is not counted, e.g.
        // "User.Login" does not match a "User.LoginX {" line; the whole file is reread on every
        // call and an IOException propagates if it is missing.
        return (int) Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8).stream()
                .filter(l -> l.contains(" " + service + " {")).count();
    }

    static String log() throws Exception {
        // The whole log as UTF-8, for substring checks on request bodies and file fetches.
        return new String(Files.readAllBytes(Paths.get("/tmp/elevator-hosts/api.log")), StandardCharsets.UTF_8);
    }

    /** Taps a row of a RecyclerView whose rows react to touches (OnRecyclerviewItemClickListener). */
    static void tapRow(RecyclerView rv, int position) {
        View root = rv.getRootView();
        // A width of 0 means the list was never laid out; the root is measured and laid out at
        // exactly 1080 by 1920 so rows have bounds for a tap's coordinates.
        if (rv.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Jobs.tapIn(rv, waitFor(() -> rv.findViewHolderForAdapterPosition(position)).itemView);
    }

    private View titleBar() {
        return view(home, R.id.rl_titlebar);
    }

    private String notice() {
        return ((TextView) view(home, R.id.tv_content)).getText().toString();
    }

    @Test
    public void header_showsCommunityRoomAndLatestNotice_andRefreshesOnPush() throws Exception {
        // Waits for the notice to load before checking the header.
        waitFor(() -> notice().startsWith("停水通知"));
        assertNotNull(textView(titleBar(), "示例小区"));
        assertNotNull(textView(titleBar(), "101"));
        assertEquals("2026-12-16 08:00:00", ((TextView) view(home, R.id.tv_content_time)).getText().toString());
        // The title is white: the row has the title bar's colour.
        assertEquals(main.getColor(R.color.colorPrimary), ((ColorDrawable) view(home, R.id.rl_notice).getBackground()).getColor());

        // A "new notice" push makes the tab reload the user from the server.
        int before = calls("User.GetBaseInfo");
        // Sends the push message action limited to this app's package, with a JSON extra whose
        // "type" is "m".
        App.getInstance().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(App.getInstance().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"m\",\"DID\":\"3\",\"Title\":\"停水通知\"}"));
        // calls declares a checked Exception, so the lambda rethrows it as an AssertionError.
        waitFor(() -> {
            try {
                return calls("User.GetBaseInfo") > before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        // After the reload the header still shows the latest notice.
        assertTrue(notice().startsWith("停水通知"));
    }

    @Test
    public void switchCommunity_fromTheTitle_headerAndNoticeFollow() throws Exception {
        waitFor(() -> notice().startsWith("停水通知"));
        // The count is read before switching; choosing a community must log an access.
        int logged = calls("User.AccessLog");
        click(textView(titleBar(), "示例小区"));
        PopupWindow pop = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView rows = pop.getContentView().findViewById(R.id.rv_cell_select);
        // This user has two communities.
        assertEquals(2, rows.getAdapter().getItemCount());
        tapRow(rows, 1);
        waitFor(() -> textView(titleBar(), "第二小区"));
        assertNotNull(textView(titleBar(), "202"));
        waitFor(() -> notice().startsWith("第二小区停电"));
        // The popup closes once a community is chosen.
        assertTrue(!pop.isShowing());
        waitFor(() -> {
            try {
                return calls("User.AccessLog") > logged;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void refreshButton_reloadsTheUserFromTheServer() throws Exception {
        waitFor(() -> notice().startsWith("停水通知"));
        int before = calls("User.GetBaseInfo");
        click(textView(titleBar(), main.getString(R.string.refresh)));
        waitFor(() -> {
            try {
                // Equality rather than a rise: one tap must cause exactly one reload.
                return calls("User.GetBaseInfo") == before + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void banners_fromTheServer_tapOpensTheBannersPage() {
        // The banner's first child is the pager; its second child is the dot indicator.
        ViewGroup pager = (ViewGroup) ((ViewGroup) view(home, R.id.cp_banner)).getChildAt(0);
        // Two banners, looping: the indicator shows a dot for each.
        waitFor(() -> ((ViewGroup) ((ViewGroup) view(home, R.id.cp_banner)).getChildAt(1)).getChildCount() == 2);
        // Pages repeat when looping, so the page in view is found by position: its left edge
        // equals the pager's scroll offset, and width 0 excludes pages not laid out.
        View current = waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View c = pager.getChildAt(i);
                if (c.getWidth() > 0 && c.getLeft() == pager.getScrollX()) {
                    return c;
                }
            }
            return null;
        });
        click(current);
        SlideShowInfoFragment page = waitFor(() -> Jobs.top(main, SlideShowInfoFragment.class));
        WebView web = findWeb(page.getView());
        // The banner's link is served by the local host.
        assertEquals("http://127.0.0.1:8088/files/banner.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(textView(page.getView(), "小区活动"));
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if there is
     * none.
     */
    public static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void functionGrid_showsServedIcons_allEditsTheShownFunctions() throws Exception {
        GridView grid = (GridView) view(home, R.id.gv_news_channel);
        // The first function's icon is the served placeholder image, not the fallback.
        View first = grid.getChildAt(0);
        // A BitmapDrawable means the served image has loaded.
        waitFor(() -> ((ImageView) first.findViewById(R.id.iv_channel_logo)).getDrawable() instanceof BitmapDrawable);
        // The log records the icon's fetch.
        assertTrue(log().contains("GET files/func_ewm.png -> 1"));

        int all = grid.getAdapter().getCount() - 1;
        // The last item's func_key equals the "all" string, which marks it as the "All" entry.
        assertEquals(main.getString(R.string.all), ((com.norrano.elevator.model.bean.community.ApplyTable) grid.getAdapter().getItem(all)).getFunc_key());
        // Nine functions and "All" fit the grid's two rows of five: "All" shows.
        grid.performItemClick(waitFor(() -> grid.getChildAt(all)), all, all);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
        RecyclerView mine = more.findViewById(R.id.rv_mine);
        RecyclerView rest = more.findViewById(R.id.rv_more);
        assertEquals(9, mine.getAdapter().getItemCount());
        click(textView(more.getWindow().getDecorView(), more.getString(R.string.edit)));
        // Scrolls to the end so the guide's row is bound and can be found.
        rest.scrollToPosition(rest.getAdapter().getItemCount() - 1);
        // In edit mode, tapping a function in the lower list adds it to the user's own list.
        click(rest.findContainingItemView(waitFor(() -> textView(rest, more.getString(R.string.fun_yhzn)))));
        // Read before "complete", which is what saves the choice.
        int saved = calls("User.EditMyFunc");
        click(textView(more.getWindow().getDecorView(), more.getString(R.string.complete)));
        // Nine shown functions plus the guide gives 10.
        assertEquals(10, mine.getAdapter().getItemCount());
        waitFor(() -> {
            try {
                // The saved list keeps the old order with the new key appended at the end.
                return calls("User.EditMyFunc") > saved && log().contains("\"functions\": \"EWM,STM,YYY,XQGB,ZXBX,YDJ,BMXX,FKMM,FKEWM,YHZN\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The home grid shows the new choice.
        waitFor(() -> grid.getAdapter().getCount() == 11);
        assertEquals("YHZN", ((com.norrano.elevator.model.bean.community.ApplyTable) grid.getAdapter().getItem(9)).getFunc_key());

        // Removing every function is refused by the server: the stored choice and the grid stay.
        click(textView(more.getWindow().getDecorView(), more.getString(R.string.edit)));
        // Each tap on the first row removes it, so the loop ends with the list empty.
        while (mine.getAdapter().getItemCount() > 0) {
            click(waitFor(() -> mine.findViewHolderForAdapterPosition(0)).itemView);
        }
        click(textView(more.getWindow().getDecorView(), more.getString(R.string.complete)));
        waitFor(() -> more.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The home grid keeps its 11 items after the refused save.
        assertEquals(11, grid.getAdapter().getCount());
    }

    @Test
    public void commonQuestions_listedOnTheHomeScreen() {
        LinearLayout list = (LinearLayout) view(home, R.id.com_common_layout);
        // The server provides two common questions.
        waitFor(() -> list.getChildCount() == 2);
        assertNotNull(textView(list, "The QR code does not open the door?"));
        assertNotNull(textView(list, "Add them under My > Members."));
    }

    @Test
    public void onlineMark_followsConnectivity() {
        // Turns connectivity off, then back on; the title's mark must follow each change.
        Jobs.network(main, false, false);
        assertNotNull(textView(titleBar(), main.getString(R.string.offline)));
        Jobs.network(main, true, false);
        assertNotNull(textView(titleBar(), main.getString(R.string.online)));
        assertNull(textView(titleBar(), main.getString(R.string.offline)));
    }
}
