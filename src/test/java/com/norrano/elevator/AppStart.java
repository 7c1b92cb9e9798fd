/*
 * Follows the launch chain. It builds the activity of the launcher intent, then keeps building
 * whatever activity the current one starts, idling the main looper for up to five seconds each
 * time until a next intent appears. The last screen reached is printed as its visible texts and
 * drawn into a 1080×1920 bitmap saved as a PNG. The test then asserts that it is the login screen
 * with its phone field shown.
 */
package com.norrano.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.elevator.ui.auth.activity.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start: opens the manifest's MAIN/LAUNCHER activity as a device would (the
 * App runs first), follows the screens it opens, then prints the visible texts of the screen it shows
 * and writes a screenshot of it to start.png in the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = null;
        // Stops once a screen starts nothing within five seconds; shown then holds that last
        // screen.
        while (intent != null) {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // The wait ends as soon as an intent is seen. The sleep gives background threads time
            // to post work before the next idle.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(shown).getNextStartedActivity();
                Thread.sleep(50);
            }
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // Measured and laid out at a fixed 1080×1920 before drawing, so the picture has the
        // bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The buildDir system property picks the folder, falling back to target when it is unset.
        File png = new File(System.getProperty("buildDir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Nobody has logged in on a new device: the start ends on the login screen.
        assertEquals(AuthActivity.class, shown.getClass());
        assertTrue(shown.findViewById(R.id.et_phone).isShown());
    }

    /**
     * Prints visible texts depth first. A hidden view skips its whole subtree, and an empty text
     * view prints its hint instead, when it has one.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
