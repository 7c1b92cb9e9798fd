package com.norrano.elevator.ui.auth;

import static com.norrano.elevator.Jobs.newPhone;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Forgotten password from the app's start (login screen, "Forgot password") against the API server
 * stand-in: code, new password, automatic login; the old password is refused afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswJobTest {

    @Before
    @After
    public void loggedOut() {
        SPUtils.getInstance("mySP").clear(true);
    }

    @Test
    public void forgetPsw_newPasswordLogsIn_oldIsRefused() throws Exception {
        String phone = newPhone();
        post("User.GetRegisterRcode", "phone", phone, "flag", "1");
        JSONObject added = post("User.AddMember", "phone", phone, "passwd", "old111", "rcode", smsCode(phone, 1));
        assertEquals(0, added.getJSONObject("data").getInt("code"));

        AuthActivity auth = com.norrano.elevator.Jobs.startAtLogin();
        Fragment login = top(auth, LoginFragment.class);
        ((CheckBox) view(login, R.id.check_btn_ok)).setChecked(true);
        ((EditText) view(login, R.id.et_phone)).setText(phone);
        view(login, R.id.tv_forget_psw).performClick();
        Fragment forget = waitFor(() -> top(auth, ForgetPswFragment.class));
        assertEquals(phone, ((EditText) view(forget, R.id.et_phone)).getText().toString());

        ((CheckBox) view(forget, R.id.check_btn_ok)).setChecked(true);
        view(forget, R.id.tv_submit).performClick();
        waitFor(() -> view(forget, R.id.set_code_layout).isShown());
        ((EditText) view(forget, R.id.textview)).setText(smsCode(phone, 2));
        view(forget, R.id.tv_submit).performClick();
        waitFor(() -> view(forget, R.id.post_pwd_layout).isShown());
        ((EditText) view(forget, R.id.et_new_psw)).setText("new222");
        view(forget, R.id.tv_submit).performClick();

        Intent next = waitFor(() -> shadowOf(auth).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject old = post("User.Login", "userName", phone, "passWd", "old111");
        assertEquals(1, old.getJSONObject("data").getInt("code"));
    }

    /** Posts an unsigned form straight to the stand-in and returns its answer. */
    private static JSONObject post(String service, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("elevator.hostUrl")
                + "?service=" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
