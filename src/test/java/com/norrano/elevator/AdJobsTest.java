/*
 * Drives the ad features through the app's real screens. Each test logs in with the Jobs helpers,
 * often relaunches SplashActivity as the launcher would, then clicks skip or close and waits on
 * what becomes visible. The splash check stored in SpUtilsHelper.isShowAd decides whether the feed
 * ads on the home, circle and QR screens appear. ShadowLog counts of AdManager messages show that
 * the SDK started only once.
 */
package com.norrano.elevator;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.top;
import static com.norrano.elevator.Jobs.waitFor;
import static com.norrano.elevator.ui.main.CommunityFuncsJobsTest.openFunc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.main.activity.SplashActivity;
import com.norrano.elevator.ui.main.fragment.AllGroupChatFragment;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.ShowVisitorQrcodeFragment;
import com.norrano.elevator.ui.main.fragment.StQRCodeFragment;
import com.norrano.elevator.ui.main.fragment.VisitorQRCodeFragment;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.widget.view.BottomBar;
import com.privafen.ad.ui.activity.BannerActivity;
import com.privafen.ad.util.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The ad jobs on the ad SDK stand-in, from the app's start: the SDK initialised once after
 * consent, the splash ad per community (User.GeAdState: community 10 off, 11 on), the closable feed
 * ads, and the ad module's own banner and splash screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Runs both before and after each test, so a session left by one test, even a failed one, does
     * not reach the next.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /**
     * Counts the log lines of a tag whose message starts with the given text. startsWith lets a
     * message carry details after its fixed start.
     */
    private static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(i -> i.msg.startsWith(start)).count();
    }

    /** The app started again from its launcher after a login; the splash screen it opens. */
    private static SplashActivity relaunch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void sdk_isInitialisedOnceAfterConsent() {
        loginToMain();
        // Consent at login started the SDK; the main screen's second call is refused as done.
        waitFor(() -> AdManager.getInstance().isInit());
        // At least one "already initialised" refusal and at most one success: the SDK started
        // once, however many screens asked.
        assertTrue(logged("AdManager", "init: 已初始化") >= 1);
        assertTrue(logged("AdManager", "initSuccess") <= 1);
    }

    @Test
    public void splashAd_followsTheCommunity_skipGoesToMain() {
        MainActivity main = loginToMain();
        // Switches to the second community, so that the next splash check is made for a community
        // with ads on.
        ShellJobsTest.switchCommunity(main, "第二小区");
        SplashActivity splash = relaunch();
        View skip = splash.findViewById(R.id.ll_skip_ad);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // The splash check has stored that ads are on for this community.
        assertTrue(new SpUtilsHelper().isShowAd());
        assertNotNull(textView(splash.findViewById(R.id.rl_container), "AD"));
        click(splash.findViewById(R.id.tv_skip_ad));
        // Skipping starts MainActivity and finishes the splash, so back does not return to it.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAd_whenItEnds_goesToMain() {
        MainActivity main = loginToMain();
        ShellJobsTest.switchCommunity(main, "第二小区");
        SplashActivity splash = relaunch();
        waitFor(() -> splash.findViewById(R.id.ll_skip_ad).getVisibility() == View.VISIBLE);
        // Nothing has been started while the ad runs; only after three more seconds of looper time
        // does the splash move on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Until a splash check says otherwise the ads are on: the home and circle feeds show a closable ad. */
    @Test
    public void feedAds_onHomeAndCircle_closeOnTap() {
        MainActivity main = loginToMain();
        CommunityFragment home = shown(main, CommunityFragment.class);
        View close = home.getView().findViewById(R.id.tv_skip_ad);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertNotNull(textView(home.getView().findViewById(R.id.mnea_native_express), "AD"));
        click(close);
        assertEquals(View.GONE, home.getView().findViewById(R.id.ll_ad_container).getVisibility());
        // Refresh loads a new ad, which shows again
        click(textView(home.getView().findViewById(R.id.rl_titlebar), main.getString(R.string.refresh)));
        // Waits on isShown rather than visibility alone, so the container hidden by the close must
        // be visible again too.
        waitFor(() -> close.isShown());

        BottomBar bar = main.findViewById(R.id.bottomBar);
        click(bar.getItem(1));
        AllGroupChatFragment circle = waitFor(() -> shown(main, AllGroupChatFragment.class));
        ViewGroup ad = circle.getView().findViewById(R.id.mnea_native_express);
        waitFor(() -> textView(ad, "AD"));
        // The stand-in's close is the ad's own close button: the SDK reports it, the app hides the ad.
        View adClose = circle.getView().findViewById(R.id.tv_skip_ad);
        waitFor(() -> adClose.getVisibility() == View.VISIBLE);
        click(adClose);
        // isShown is false when the ad view or any of its parents is hidden, so this holds
        // whichever one the app hides.
        assertFalse(ad.isShown());
    }

    /** A community with ads on (11, after the splash check): the QR screens' feed ads show and close. */
    @Test
    public void feedAds_onTheQrScreens_closeOnTap() {
        // This account is in community 11, where ads are on, unlike the default login used by the
        // other tests.
        loginToMain("13800000044", Jobs.PSW);
        SplashActivity splash = relaunch();
        waitFor(() -> splash.findViewById(R.id.ll_skip_ad).getVisibility() == View.VISIBLE);
        click(splash.findViewById(R.id.tv_skip_ad));
        // MainActivity is built from the splash's own Intent, so it starts the way the splash
        // started it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitFor(() -> shadowOf(splash).getNextStartedActivity())).setup().get();
        assertTrue(new SpUtilsHelper().isShowAd());

        openFunc(main, "FKEWM");
        VisitorQRCodeFragment form = waitFor(() -> top(main, VisitorQRCodeFragment.class));
        closeFeedAd(form.getView());
        ((EditText) form.getView().findViewById(R.id.visitor_name)).setText("访客辛");
        ((EditText) form.getView().findViewById(R.id.visitor_phone)).setText("13912345674");
        // Posting the form opens the screen that shows the visitor's code, which has its own feed
        // ad.
        click(textView(form.getView(), main.getString(R.string.post)));
        closeFeedAd(waitFor(() -> top(main, ShowVisitorQrcodeFragment.class)).getView());

        // Two backs pop the code screen and the form before the next function is opened.
        main.onBackPressed();
        main.onBackPressed();
        openFunc(main, "STM");
        closeFeedAd(waitFor(() -> top(main, StQRCodeFragment.class)).getView());
    }

    /** A screen's feed ad: the stand-in's "AD" with its close button, which hides the ad's container. */
    private static void closeFeedAd(View screen) {
        View close = screen.findViewById(R.id.tv_skip_ad);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertNotNull(textView(screen.findViewById(R.id.mnea_native_express), "AD"));
        click(close);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ad_container).getVisibility());
    }

    @Test
    public void feedAd_offAfterTheSplashCheck_inACommunityWithoutAds() {
        loginToMain();
        SplashActivity splash = relaunch();
        // Here the splash moves on by itself because no ad is shown, so the first started activity
        // is waited for directly.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertFalse(new SpUtilsHelper().isShowAd());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the pending work so the home screen has settled before its ad views are checked.
        Jobs.idle();
        CommunityFragment home = shown(main, CommunityFragment.class);
        // The close button stays gone, and no "AD" text is anywhere in the ad area.
        assertEquals(View.GONE, home.getView().findViewById(R.id.tv_skip_ad).getVisibility());
        assertNull(textView(home.getView().findViewById(R.id.mnea_native_express), "AD"));
    }

    /** Nothing in the app starts the ad module's screens: they are declared and run from their own Intent. */
    @Test
    public void adModuleScreens_bannerLoadsThenShows_splashShowsAnAd() throws Exception {
        // Each ad module activity must be declared in the manifest; otherwise getActivityInfo
        // throws NameNotFoundException.
        for (String name : new String[]{BannerActivity.class.getName(), com.privafen.ad.ui.activity.SplashActivity.class.getName()}) {
            ActivityInfo info = App.getInstance().getPackageManager().getActivityInfo(
                    new android.content.ComponentName(App.getInstance(), name), 0);
            assertNotNull(info);
        }
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // Showing before loading only gives a toast; the order is load, wait for success, then
        // show.
        click(banner.findViewById(R.id.btn_show));
        assertEquals("请先进行load,并等待load成功", ShadowToast.getTextOfLatestToast());
        click(banner.findViewById(R.id.btn_load));
        waitFor(() -> "load成功".equals(ShadowToast.getTextOfLatestToast()));
        click(banner.findViewById(R.id.btn_show));
        assertNotNull(textView(banner.findViewById(R.id.fl_banner), "AD"));

        com.privafen.ad.ui.activity.SplashActivity splash =
                Robolectric.buildActivity(com.privafen.ad.ui.activity.SplashActivity.class).setup().get();
        waitFor(() -> textView(splash.findViewById(R.id.fl_splash), "AD"));
        // Three seconds of looper time let the splash run out, after which the module tells with a
        // toast that it goes to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("前往主界面", ShadowToast.getTextOfLatestToast());
    }
}
