package com.norrano.elevator.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.ui.auth.fragment.RegisterFragment;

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
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

/**
 * Registering from the app's start (launcher, splash, login screen, "Register"), against the API
 * server stand-in: code, check, create, main screen; an existing phone and a missing consent stop it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * utilcode keeps the app's settings across tests: each test starts, and leaves, logged out.
     * The phone state is granted, so each step goes on without the prompt (LoginJobsTest answers it).
     */
    @Before
    @After
    public void loggedOut() {
        SPUtils.getInstance("mySP").clear(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void register_newPhone_codeCheckCreate_reachesMain() throws Exception {
        AuthActivity auth = startAtLogin();
        Fragment register = openRegister(auth);
        String phone = newPhone();
        ((CheckBox) view(register, R.id.check_btn_ok)).setChecked(true);
        ((EditText) view(register, R.id.et_phone)).setText(phone);
        view(register, R.id.tv_register).performClick();
        waitFor(() -> view(register, R.id.set_code_layout).isShown());

        ((EditText) view(register, R.id.textview)).setText(smsCode(phone, 1));
        view(register, R.id.tv_register).performClick();
        waitFor(() -> view(register, R.id.post_pwd_layout).isShown());

        ((EditText) view(register, R.id.et_psw)).setText("abc123");
        view(register, R.id.tv_register).performClick();
        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void register_existingPhone_isRefused() {
        Fragment register = openRegister(startAtLogin());
        ((CheckBox) view(register, R.id.check_btn_ok)).setChecked(true);
        ((EditText) view(register, R.id.et_phone)).setText("13800000001");
        ShadowToast.reset();
        view(register, R.id.tv_register).performClick();
        assertEquals("该手机号已注册", waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(view(register, R.id.get_code_layout).isShown());
    }

    /** The consent box gates the code request; its two links open the pages' addresses. */
    @Test
    public void register_withoutConsent_sendsNothing_linksOpenProtocol() throws Exception {
        AuthActivity auth = startAtLogin();
        Fragment register = openRegister(auth);
        String phone = newPhone();
        ((EditText) view(register, R.id.et_phone)).setText(phone);
        view(register, R.id.tv_register).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(register, R.id.get_code_layout).isShown());
        assertNull(lastSms(phone, 1));

        view(register, R.id.tv_user_agree).performClick();
        Intent privacy = shadowOf(auth).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(Constants.USER_PRIVACY, privacy.getStringExtra("userUrl"));
        view(register, R.id.tv_user_pro).performClick();
        Intent agree = shadowOf(auth).getNextStartedActivity();
        assertEquals(Constants.USER_AGREE, agree.getStringExtra("userUrl"));
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, agree).setup().get();
        assertEquals(Constants.USER_AGREE, shadowOf((WebView) page.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
    }

    // ---- shared with ForgetPswJobTest ----

    /** Opens the launcher activity and follows the screens it starts until the login screen. */
    static AuthActivity startAtLogin() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (true) {
            Activity shown;
            try {
                shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (shown instanceof AuthActivity) {
                return (AuthActivity) shown;
            }
            intent = waitFor(() -> shadowOf(shown).getNextStartedActivity());
        }
    }

    private static Fragment openRegister(AuthActivity auth) {
        textView(auth.findViewById(R.id.rl_titlebar), auth.getString(R.string.register)).performClick();
        return waitFor(() -> top(auth, RegisterFragment.class));
    }

    static <T extends Fragment> T top(AuthActivity auth, Class<T> type) {
        List<Fragment> all = auth.getSupportFragmentManager().getFragments();
        Fragment last = all.isEmpty() ? null : all.get(all.size() - 1);
        return type.isInstance(last) && last.getView() != null ? type.cast(last) : null;
    }

    static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static View textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A phone number not used before while the stand-in runs. */
    static String newPhone() {
        return String.format("139%08d", new Random().nextInt(100_000_000));
    }

    /** The code of the last "SMS to <phone> (type N): <code>" line the stand-in logged, or null. */
    static String lastSms(String phone, int type) throws Exception {
        String mark = "SMS to " + phone + " (type " + type + "): ";
        String code = null;
        for (String line : Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8)) {
            int at = line.indexOf(mark);
            if (at >= 0) {
                code = line.substring(at + mark.length()).trim();
            }
        }
        return code;
    }

    static String smsCode(String phone, int type) throws Exception {
        String code = lastSms(phone, type);
        assertFalse("no SMS to " + phone, code == null);
        return code;
    }

    /** Runs the main looper until what gives a value (not null, not false), for up to 15 s. */
    static <T> T waitFor(Supplier<T> what) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
