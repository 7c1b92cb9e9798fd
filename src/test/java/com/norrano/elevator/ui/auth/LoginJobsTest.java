/*
 * Runs the login screen's jobs against the test API server, each on a fresh AuthActivity from
 * openLogin, which grants the phone-state permission and can tick the consent box. UI steps go
 * through click, which idles the main looper, while answers from the network are awaited with
 * Jobs.waitFor. Results are read from Robolectric's shadows (started activities, toasts,
 * permission requests, logs) and from the local database. The settings file "mySP" is cleared
 * before and after each test so login data and consent do not carry over.
 */
package com.norrano.elevator.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norrano.elevator.Jobs.smsCode;
import static com.norrano.elevator.Jobs.waitFor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.ui.main.activity.SplashActivity;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.util.SpUtilsHelper;
import com.privafen.ad.util.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs of the login screen, run from AuthActivity against the API server stand-in
 * (registered user 13800000001 / 123456 in stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Used for both password and code login, so this phone must exist on the server.
     */
    private static final String PHONE = "13800000001";
    private static final String PSW = "123456";

    /** utilcode keeps the app's settings across tests: each test starts, and leaves, logged out. */
    @Before
    @After
    public void loggedOut() {
        SPUtils.getInstance("mySP").clear(true);
    }

    @Test
    public void passwordLogin_asksPhoneState_thenReachesMainWithFunctionList() {
        AuthActivity auth = openLogin(true);
        // openLogin granted the permission; denying it here makes the screen request it.
        shadowOf(App.getInstance()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        fill(auth, PHONE, PSW);
        click(auth, R.id.tv_login);
        // The screen asks for the phone state first; the login goes on once it is answered, even denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(auth).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Robolectric records the permission dialog as a started activity; taking it here leaves
        // the main screen as the next one to read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(auth).getNextStartedActivity().getAction());
        // Answering denied must still let the login go on.
        auth.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(auth.isFinishing());
        // User.GetFuncList stored the community's functions, User.GetMyFuncs picked the shown ones.
        LiteOrmHelper db = new LiteOrmHelper(App.getInstance());
        // The stored function list for community "10" must be present at once; the chosen list may
        // arrive later, hence the wait.
        assertFalse(db.getApplyTableList("10").isEmpty());
        waitFor(() -> !db.getMyFuncList("10").isEmpty());

        // Builds the main screen from the captured intent, since Robolectric does not launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MFragment tabs = (MFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The tab host holds several child fragments; the |= keeps a true once any visible
        // CommunityFragment is found.
        boolean communityShown = false;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            communityShown |= f instanceof CommunityFragment && f.isVisible();
        }
        assertTrue("main tab not shown", communityShown);
    }

    @Test
    public void passwordLogin_refusesEmptyPhoneAndWrongPassword() {
        AuthActivity auth = openLogin(true);
        // An empty phone is refused on the device with a toast, before any request is sent.
        fill(auth, "", PSW);
        click(auth, R.id.tv_login);
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());

        fill(auth, PHONE, "wrong-psw");
        click(auth, R.id.tv_login);
        // The wrong password goes to the server; its toast comes later, so it is awaited, and no
        // screen may open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void codeLogin_withTheSmsCodeTheServerSent() throws Exception {
        AuthActivity auth = openLogin(true);
        // In code-login mode the forgot-password link acts as the send-code button, and the
        // password field takes the code.
        click(auth, R.id.tv_code_login);
        fill(auth, PHONE, "");
        click(auth, R.id.tv_forget_psw);
        waitFor(() -> auth.getString(R.string.send_succ).equals(ShadowToast.getTextOfLatestToast()));
        // smsCode(PHONE, 3) reads the code the server recorded for this phone's code-login
        // request.
        fill(auth, PHONE, smsCode(PHONE, 3));
        click(auth, R.id.tv_login);
        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterLogin_loginScreenIsPrefilled_andSplashChecksAdsThenOpensMain() {
        // A full login stores the phone and password; a second screen opened without ticking
        // consent must show them filled in.
        login(openLogin(true), PHONE, PSW);

        AuthActivity again = openLogin(false);
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(PSW, ((EditText) again.findViewById(R.id.et_psw)).getText().toString());

        // With the login stored, the splash screen checks ads and then opens the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // User.GeAdState answered "no ad" (a failed check would have stored true and shown the ad).
        assertFalse(new SpUtilsHelper().isShowAd());
    }

    @Test
    public void consent_gatesLoginAndStartsAds_linksOpenProtocolPages() {
        AuthActivity auth = openLogin(false);
        // Without stored consent the screen logs that ads are not started; logged searches the
        // "App" tag.
        assertTrue(logged("initAd: 未同意协议"));
        fill(auth, PHONE, PSW);
        click(auth, R.id.tv_login);
        // Without consent the agreement dialog comes up and nothing is sent.
        assertTrue(hasText(auth.getWindow().getDecorView(), auth.getString(R.string.user_protocol_and_priv_title)));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(logged("initAd: 开始初始化"));

        ((CheckBox) auth.findViewById(R.id.check_btn_ok)).setChecked(true);
        assertTrue(new SpUtilsHelper().getAgreeProtocol());
        // Ticking the box saves consent and starts the ad setup at once, while the ad init
        // finishes later, hence the wait.
        assertTrue(logged("initAd: 开始初始化"));
        waitFor(() -> AdManager.getInstance().isInit());

        TextView agreement = auth.findViewById(R.id.tv_user_pro);
        assertEquals(auth.getString(R.string.user_protocol_), agreement.getText().toString());
        // Each link starts ProtocolActivity with its page address in the "userUrl" extra, which
        // the page then loads into its WebView.
        agreement.performClick();
        Intent page = shadowOf(auth).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.USER_AGREE, page.getStringExtra("userUrl"));
        ProtocolActivity shown = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        assertEquals(Constants.USER_AGREE, shadowOf((android.webkit.WebView) shown.findViewById(R.id.wv_protocol)).getLastLoadedUrl());

        TextView privacy = auth.findViewById(R.id.tv_user_agree);
        assertEquals(auth.getString(R.string.user_privacy_), privacy.getText().toString());
        privacy.performClick();
        assertEquals(Constants.USER_PRIVACY, shadowOf(auth).getNextStartedActivity().getStringExtra("userUrl"));
    }

    /**
     * Grants phone state so logins go on without the prompt, and idles the main looper so work
     * posted during setup finishes before the test touches views; with agree false the box is left
     * untouched.
     */
    private static AuthActivity openLogin(boolean agree) {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (agree) {
            ((CheckBox) auth.findViewById(R.id.check_btn_ok)).setChecked(true);
        }
        return auth;
    }

    /** Logs in with a password and returns the screen the login screen opens. */
    private static Intent login(AuthActivity auth, String phone, String psw) {
        fill(auth, phone, psw);
        click(auth, R.id.tv_login);
        return waitFor(() -> shadowOf(auth).getNextStartedActivity());
    }

    /**
     * The second field is the password or, in code-login mode, the SMS code.
     */
    private static void fill(AuthActivity auth, String phone, String second) {
        ((EditText) auth.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) auth.findViewById(R.id.et_psw)).setText(second);
    }

    private static void click(AuthActivity auth, int id) {
        auth.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper, such as local checks and their
        // toasts; network answers still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * True if any log line recorded under tag "App" starts with the given text.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("App")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search for a TextView with exactly this text; a match that is not shown
        // counts as no match and the search goes on in its siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
