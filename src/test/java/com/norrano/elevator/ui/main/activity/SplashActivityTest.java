package com.norrano.elevator.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.auth.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the App runs, the splash screen sends a user who is not logged in to the
 * sign-in screen, and that screen shows the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void notLoggedIn_splashOpensAuthActivityWithLoginFields() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits two seconds before it moves on.
        Intent next = null;
        long end = System.nanoTime() + 10_000_000_000L;
        while (next == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("splash opened nothing", next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment root = auth.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(root instanceof LoginFragment);
        View phone = auth.findViewById(R.id.et_phone);
        View psw = auth.findViewById(R.id.et_psw);
        assertTrue(phone.isShown());
        assertTrue(psw.isShown());
        assertTrue(auth.findViewById(R.id.tv_login).isShown());
    }
}
