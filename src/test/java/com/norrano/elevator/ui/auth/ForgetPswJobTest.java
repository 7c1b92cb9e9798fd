/*
 * Walks the forgotten-password screen with the static helpers of Jobs against the test API server.
 * A freshly registered phone is typed on the login screen and must carry over to the reset screen;
 * then three taps on the same submit button move through the code step and the new-password step,
 * each awaited by its layout becoming shown. The settings file "mySP" is cleared before and after
 * so no login survives between tests. The last check bypasses the UI and calls User.Login directly
 * with the old password.
 */
package com.norrano.elevator.ui.auth;

import static com.norrano.elevator.Jobs.newPhone;
import static com.norrano.elevator.Jobs.post;
import static com.norrano.elevator.Jobs.registered;
import static com.norrano.elevator.Jobs.smsCode;
import static com.norrano.elevator.Jobs.top;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.auth.fragment.ForgetPswFragment;
import com.norrano.elevator.ui.auth.fragment.LoginFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Forgotten password from the app's start (login screen, "Forgot password") against the API server
 * stand-in: code, new password, automatic login; the old password is refused afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswJobTest {

    /**
     * Runs both as setup and as teardown.
     */
    @Before
    @After
    public void loggedOut() {
        SPUtils.getInstance("mySP").clear(true);
    }

    @Test
    public void forgetPsw_newPasswordLogsIn_oldIsRefused() throws Exception {
        String phone = newPhone();
        // The phone is new each run and registered with the old password before the screen is
        // opened.
        registered(phone, "old111");

        AuthActivity auth = com.norrano.elevator.Jobs.startAtLogin();
        Fragment login = top(auth, LoginFragment.class);
        ((CheckBox) view(login, R.id.check_btn_ok)).setChecked(true);
        ((EditText) view(login, R.id.et_phone)).setText(phone);
        // The phone typed on the login screen is carried into the reset screen, which the
        // assertion below checks.
        view(login, R.id.tv_forget_psw).performClick();
        Fragment forget = waitFor(() -> top(auth, ForgetPswFragment.class));
        assertEquals(phone, ((EditText) view(forget, R.id.et_phone)).getText().toString());

        ((CheckBox) view(forget, R.id.check_btn_ok)).setChecked(true);
        view(forget, R.id.tv_submit).performClick();
        // The first submit requests the code; the code layout being shown means the request was
        // accepted.
        waitFor(() -> view(forget, R.id.set_code_layout).isShown());
        ((EditText) view(forget, R.id.textview)).setText(smsCode(phone, 2));
        // The code typed just before comes from smsCode(phone, 2); the other tests use 1 on
        // register and 3 on code login.
        view(forget, R.id.tv_submit).performClick();
        waitFor(() -> view(forget, R.id.post_pwd_layout).isShown());
        ((EditText) view(forget, R.id.et_new_psw)).setText("new222");
        // A successful reset logs in at once, so the next started activity is the main screen.
        view(forget, R.id.tv_submit).performClick();

        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Direct User.Login with the old password; the refusal shows as code 1 inside "data".
        JSONObject old = post("User.Login", "userName", phone, "passWd", "old111");
        assertEquals(1, old.getJSONObject("data").getInt("code"));
    }
}
