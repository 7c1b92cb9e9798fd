/*
 * Drives an online repair request through the main activity under Robolectric. It logs in, opens
 * ZXBX, fills the description and the repair type, and checks that submitting with no photo is
 * refused. It then adds one gallery photo and one camera photo by answering the started intents
 * with PNG files it writes itself. After the second submit it waits for the success toast and for
 * the repair page to close, then checks the stored record in the log. photoApps and writePng are
 * public and static, so other tests can call them.
 */
package com.norrano.elevator.ui.main;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.top;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static com.norrano.elevator.ui.main.CommunityFuncsJobsTest.openFunc;
import static com.norrano.elevator.ui.main.CommunityJobsTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.community.fragment.OnlineRepaireFragment;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Online repair (ZXBX): the contact filled in, photos from the gallery and the camera
 * (the phone's answers given through Robolectric), the request sent with them and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRepairJobsTest {

    /**
     * Runs both before and after each test, so every test starts and ends logged out.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** A gallery and a camera app on the phone. */
    public static void photoApps() {
        // Registering these two activities with their filters on the shadow package manager lets
        // the app's ACTION_GET_CONTENT and ACTION_IMAGE_CAPTURE intents resolve to an activity.
        ComponentName gallery = new ComponentName("com.example.gallery", "Gallery");
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // addDataType throws a checked exception for a malformed MIME type, so it is rethrown
            // unchecked here instead of being declared by the method.
            pick.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        IntentFilter shoot = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoot.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(App.getInstance().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(App.getInstance().getPackageManager()).addIntentFilterForActivity(gallery, pick);
        shadowOf(App.getInstance().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(App.getInstance().getPackageManager()).addIntentFilterForActivity(camera, shoot);
    }

    /**
     * Creates missing parent directories, then writes a 40×30 solid-colour bitmap as PNG; the
     * try-with-resources block closes the stream even if compress throws.
     */
    public static void writePng(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps "add photo", picks the sheet's entry and answers the Intent the app started. */
    private static ShadowActivity.IntentForResult addPhoto(MainActivity main, OnlineRepaireFragment page, int entry) {
        // The sheet opened by this tap is searched by the entry's string resource, and the
        // returned IntentForResult is what receiveResult must be given to answer it.
        click(view(page, R.id.chat_img));
        click(waitFor(() -> textView(main.getWindow().getDecorView(), main.getString(entry))));
        return waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void repair_withGalleryAndCameraPhotos_isSentAndStored() throws Exception {
        photoApps();
        MainActivity main = Jobs.loginToMain();
        waitFor(() -> shown(main, CommunityFragment.class));
        openFunc(main, "ZXBX");
        OnlineRepaireFragment page = waitFor(() -> top(main, OnlineRepaireFragment.class));
        TextView contact = (TextView) view(page, R.id.tv_repaire_phone);
        // Polls until the contact line shows the logged-in user's name and phone, joined by a
        // middle dot.
        waitFor(() -> "张三·13800000001".equals(contact.getText().toString()));
        ((EditText) view(page, R.id.et_repaire_describe)).setText("厨房水管漏水");
        // The repair type, from the app's list of projects: the picker opens on the first project's first item.
        click(view(page, R.id.rl_repaire_project));
        // Confirming the picker without moving it keeps its first item, which the stored record's
        // type is checked against at the end.
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(android.R.string.ok)));

        // No photo yet: the app asks for one.
        click(view(page, R.id.tv_repaire_submit));
        assertEquals(main.getString(R.string.post_one_img), ShadowToast.getTextOfLatestToast());

        // Granted before the photo sheet is used, so the camera and storage permission checks
        // already pass when an entry is tapped.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult pick = addPhoto(main, page, R.string.album_check);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(main.getCacheDir(), "gallery/leak.png");
        writePng(picked);
        // The gallery's answer carries a file Uri to the PNG just written; the first thumbnail
        // slot turning visible shows the app took it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> view(page, R.id.chat_img_layout_1).getVisibility() == View.VISIBLE);

        ShadowActivity.IntentForResult shot = addPhoto(main, page, R.string.take_picture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera intent names where the photo must go; the test writes the file there itself,
        // under the cache directory chosen the same way, and answers with no data Intent.
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo where the app asked for it (the app's cache, named in the Uri).
        File base = main.getExternalCacheDir() != null ? main.getExternalCacheDir() : main.getCacheDir();
        writePng(new File(new File(base, "takephoto"), target.getLastPathSegment()));
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(() -> view(page, R.id.chat_img_layout_2).getVisibility() == View.VISIBLE);

        click(view(page, R.id.tv_repaire_submit));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The repair page leaving the top of the stack shows the app closed it after the
        // successful submit.
        waitFor(() -> top(main, OnlineRepaireFragment.class) == null);
        String stored = log();
        assertTrue(stored.contains("repair stored"));
        assertTrue(stored.contains("'note': '厨房水管漏水'"));
        assertTrue(stored.contains("'repairphone': '13800000001'"));
        assertTrue(stored.contains("'type': '水电水管'"));
        // (?s) lets .* run across the log's line breaks; the pattern needs exactly two uploaded
        // file URLs, one for each photo.
        assertTrue(stored.matches("(?s).*'photos': \\['http://127.0.0.1:8088/files/[^']+', 'http://127.0.0.1:8088/files/[^']+'\\].*"));
    }
}
