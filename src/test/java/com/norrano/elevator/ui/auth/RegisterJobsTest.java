/*
 * Drives the register screen, opened from the login screen, with the static helpers of Jobs. One
 * button moves the screen through three states, get code, enter code and set password, each
 * recognised by which layout is shown. A fresh phone from newPhone lets the full path succeed,
 * while the fixed number is one the server already knows; smsCode and lastSms read what the server
 * recorded for a phone.
 */
package com.norrano.elevator.ui.auth;

import static com.norrano.elevator.Jobs.*;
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
        // openRegister taps the register entry in the title bar and waits until RegisterFragment
        // is on top.
        Fragment register = openRegister(auth);
        // 149 is one of the newer mobile prefixes
        String phone = "149" + newPhone().substring(3);
        ((CheckBox) view(register, R.id.check_btn_ok)).setChecked(true);
        ((EditText) view(register, R.id.et_phone)).setText(phone);
        // With consent ticked, the first tap requests a code; the code layout shows once the
        // server has answered.
        view(register, R.id.tv_register).performClick();
        waitFor(() -> view(register, R.id.set_code_layout).isShown());

        ((EditText) view(register, R.id.textview)).setText(smsCode(phone, 1));
        // The code typed just before comes from smsCode(phone, 1), the code the server recorded
        // for this phone's register request.
        view(register, R.id.tv_register).performClick();
        waitFor(() -> view(register, R.id.post_pwd_layout).isShown());

        ((EditText) view(register, R.id.et_psw)).setText("abc123");
        // The third tap creates the account and logs in, so the main screen opens and the login
        // screen finishes.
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
        // Cleared so the wait below sees only the toast this tap produces.
        ShadowToast.reset();
        view(register, R.id.tv_register).performClick();
        // waitFor returns the first non-null toast text, the refusal for a known phone; the screen
        // stays on its get-code step.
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
        // Without consent nothing is sent, so there is nothing to wait for: the test sleeps a
        // fixed 500 ms and idles before checking.
        view(register, R.id.tv_register).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(register, R.id.get_code_layout).isShown());
        // lastSms returns null when the server recorded no code of kind 1 for this phone.
        assertNull(lastSms(phone, 1));

        // The privacy link and the agreement link each start ProtocolActivity with their own
        // address in "userUrl".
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

    /**
     * The register entry is found by its text inside the title bar, not by id.
     */
    private static Fragment openRegister(AuthActivity auth) {
        textView(auth.findViewById(R.id.rl_titlebar), auth.getString(R.string.register)).performClick();
        return waitFor(() -> top(auth, RegisterFragment.class));
    }
}
