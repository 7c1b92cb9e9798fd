/*
 * Inflates the login layout and a device list item under the app theme and checks that each id the
 * bindings read resolves to the view class they cast it to. It then reads strings in the default
 * zh-rCN configuration and in an English one, including two strings that take format arguments.
 */
package com.norrano.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources aapt builds: a screen and a list item inflate with the views their bindings look
 * up, and the strings come in Chinese by default and in English for an English locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class ResourcesTest {

    /**
     * Layouts are inflated through this wrapper so the theme attributes they reference resolve
     * against AppTheme and not against the bare Application the test config names.
     */
    private Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    /**
     * Fails with the id and the expected class name when the view is absent (findViewById gives
     * null, and isInstance(null) is false) or of another class; otherwise returns it already cast,
     * so callers can read it directly.
     */
    private static <T extends View> T find(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        assertTrue("id " + id + " as " + type.getSimpleName(), type.isInstance(v));
        return type.cast(v);
    }

    @Test
    public void loginScreenHoldsTheViewsItsBindingLooksUp() {
        Context c = themed();
        // A null parent means no parent layout params are applied; the returned root is the
        // layout's own top view.
        View root = LayoutInflater.from(c).inflate(R.layout.fragment_login, null);
        // the ids and casts of LoginFragment_ViewBinding
        find(root, R.id.rl_titlebar, RelativeLayout.class);
        EditText phone = find(root, R.id.et_phone, EditText.class);
        find(root, R.id.et_psw, EditText.class);
        find(root, R.id.check_btn_ok, CheckBox.class);
        // Only the login button's text is compared to a literal in the default locale; the other
        // three compare to their own resources, so they check that the view carries that string
        // rather than its wording.
        assertEquals("登录", find(root, R.id.tv_login, TextView.class).getText().toString());
        assertEquals(c.getString(R.string.forget_pwd), find(root, R.id.tv_forget_psw, TextView.class).getText().toString());
        assertEquals(c.getString(R.string.code_login), find(root, R.id.tv_code_login, TextView.class).getText().toString());
        assertEquals(c.getString(R.string.label_enter_phone), phone.getHint().toString());
    }

    @Test
    public void deviceListItemHoldsTheViewsItsAdapterSets() {
        // The item is inflated detached, as the adapter's holder would see it before binding.
        View item = LayoutInflater.from(themed()).inflate(R.layout.item_my_elevator_dev, null);
        // BluetoothElevatorAdapter.convert
        find(item, R.id.cv_click, View.class);
        find(item, R.id.tv_dt_name, TextView.class);
        find(item, R.id.tv_dt_lcqx, TextView.class);
        find(item, R.id.tv_dt_validity, TextView.class);
        find(item, R.id.iv_elevator_icon, ImageView.class);
        find(item, R.id.state, View.class);
    }

    @Test
    public void stringsSwitchToEnglishAndTakeTheirArguments() {
        Context app = RuntimeEnvironment.getApplication();
        // The copy keeps every current setting and changes only the locale.
        Configuration en = new Configuration(app.getResources().getConfiguration());
        en.setLocale(Locale.ENGLISH);
        // createConfigurationContext returns a separate context, so app still resolves zh-rCN and
        // both locales can be read in one test.
        Context english = app.createConfigurationContext(en);
        assertEquals("Log in", english.getString(R.string.login));
        assertEquals("登录", app.getString(R.string.login));
        // Two integer arguments fill the default-locale pattern.
        assertEquals("2024年5月", app.getString(R.string.year_month, 2024, 5));
        assertEquals("Building 3, Unit 2", english.getString(R.string.dong_unity, "3", "2"));
    }
}
