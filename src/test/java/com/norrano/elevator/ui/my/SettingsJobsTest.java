/*
 * Drives the Me tab's profile, settings and account screens under Robolectric by tapping views,
 * then waiting for fragments, toasts or started intents, and checks each outcome in the UI and,
 * where it matters, on the server through direct calls, logins or the server log. loggedOut runs
 * around every test, so each one starts from a logged-out app. The helpers chain: newUserOnMe
 * registers and opens the Me tab, profile opens the information screen, editText fills and
 * confirms one edit dialog, and closed advances the main looper until the information screen
 * leaves. Push, avatar and face tests also read EventBus deliveries, the locally stored user row
 * or a member list row.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.newPhone;
import static com.norrano.elevator.Jobs.post;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.smsCode;
import static com.norrano.elevator.Jobs.toast;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.auth.fragment.UserAgreementFragment;
import com.norrano.elevator.ui.main.fragment.CloudyPswFragment;
import com.norrano.elevator.ui.main.fragment.EditTextFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.main.fragment.RadioGroupFragment;
import com.norrano.elevator.ui.my.fragment.AccountManagerFragment;
import com.norrano.elevator.ui.my.fragment.BackAndBackFragment;
import com.norrano.elevator.ui.my.fragment.ChangePhoneFragment;
import com.norrano.elevator.ui.my.fragment.ChangePswFragment;
import com.norrano.elevator.ui.my.fragment.FaceGuideFragment;
import com.norrano.elevator.ui.my.fragment.FeedbackFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.MyInformationFragment;
import com.norrano.elevator.ui.my.fragment.OpenElevetorSettingFragment;
import com.norrano.elevator.ui.my.fragment.SetOpenDoorFragment;
import com.norrano.elevator.ui.my.fragment.SettingFragment;
import com.norrano.elevator.ui.my.fragment.ShareAppFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ReceiverEvent;
import com.norrano.elevator.ui.main.CommunityRepairJobsTest;
import com.norrano.elevator.util.SpUtilsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/**
 * The settings and account jobs from the Me tab against the API stand-in. The account changes run on a
 * freshly registered user, so the shared user of data.json stays as it is for the other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Annotated both Before and After, so a login left by one test, including one that failed
     * midway, cannot carry into the next test whatever order JUnit runs them in.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** A new user registered with the stand-in, logged in, on the Me tab. */
    private static MyFragment newUserOnMe(String phone, String psw) throws Exception {
        // Registration has to come first, or the login below with the same phone and password
        // cannot succeed; the activity the login yields is then switched to the Me tab.
        Jobs.registered(phone, psw);
        return VisitorJobsTest.meTab(loginToMain(phone, psw));
    }

    private static MyInformationFragment profile(MainActivity main, MyFragment me) {
        // The info row on the Me tab opens the information screen; the wait returns that fragment
        // once it is shown, so callers can look up its rows.
        click(view(me, R.id.rl_my_info));
        return waitFor(() -> shown(main, MyInformationFragment.class));
    }

    /**
     * Opens the edit dialog behind one profile row, types the text and confirms; the row id, such
     * as rl_name or rl_age, picks which field is edited.
     */
    private static void editText(MainActivity main, MyInformationFragment info, int row, String text) {
        click(view(info, row));
        EditTextFragment edit = waitFor(() -> shown(main, EditTextFragment.class));
        ((EditText) view(edit, R.id.fragment_edit_text)).setText(text);
        // The confirm button is found by its label text rather than by an id.
        click(textView(edit.getView(), main.getString(R.string.ok)));
    }

    /** The profile screen closes itself half a second after a change the server took. */
    private static void closed(MainActivity main) {
        // Each poll moves the main looper's clock on by 100 ms, so a close posted half a second
        // ahead runs after about five polls; without advancing the clock, the delayed close would
        // never fire.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(main, MyInformationFragment.class) == null;
        });
    }

    @Test
    public void profile_nameAgeAndSexShowOnMe_emptyNameRefused() throws Exception {
        // A fresh user is used because this test changes the name, age and sex stored on the
        // server.
        MyFragment me = newUserOnMe(newPhone(), "pw1234");
        MainActivity main = (MainActivity) me.getActivity();
        MyInformationFragment info = profile(main, me);
        editText(main, info, R.id.rl_name, "");
        // The empty name is refused before anything is sent, and the same info screen is then
        // reused for the next edit.
        waitFor(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));

        editText(main, info, R.id.rl_name, "周十");
        // A name the server accepts closes the profile screen, and the Me tab must then show the
        // new name.
        closed(main);
        waitFor(() -> "周十".equals(((TextView) view(me, R.id.tv_name)).getText().toString()));
        // The profile is reopened each time because closed has removed the previous information
        // screen.
        editText(main, profile(main, me), R.id.rl_age, "41");
        closed(main);
        info = profile(main, me);
        // Reopening the screen shows the age that was saved, 41, read back from the et_age field.
        assertEquals("41", ((TextView) view(info, R.id.et_age)).getText().toString());
        click(view(info, R.id.rl_sex));
        RadioGroupFragment sex = waitFor(() -> shown(main, RadioGroupFragment.class));
        ((RadioGroup) view(sex, R.id.rg_layout)).check(0);
        click(textView(sex.getView(), main.getString(R.string.ok)));
        closed(main);
        assertEquals(main.getString(R.string.female), ((TextView) view(profile(main, me), R.id.et_sex)).getText().toString());
    }

    @Test
    public void changePassword_withSmsCode_oldRefusedNewLogsIn() throws Exception {
        String phone = newPhone();
        MyFragment me = newUserOnMe(phone, "old123");
        MainActivity main = (MainActivity) me.getActivity();
        MyInformationFragment info = profile(main, me);
        click(view(info, R.id.rl_charge_pwd));
        ChangePswFragment change = waitFor(() -> shown(main, ChangePswFragment.class));
        // Requests the SMS code; the send_succ toast confirms the request was accepted before the
        // fields are filled in.
        click(view(change, R.id.tv_validity));
        waitFor(() -> main.getString(R.string.send_succ).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(change, R.id.et_original_psw)).setText("old123");
        ((EditText) view(change, R.id.et_present_psw)).setText("new456");
        ((EditText) view(change, R.id.et_confirm_psw)).setText("new456");
        click(view(change, R.id.tv_confirm));
        // Checked straight after the click, with no wait, because the missing code is caught
        // before any request is made.
        assertEquals(main.getString(R.string.auth_code_not_null), ShadowToast.getTextOfLatestToast());
        // nor does the server change it without the code
        UserInfoBean.InfoBean user = (UserInfoBean.InfoBean) change.getArguments().getSerializable(ChangePswFragment.PHONE);
        // Calls changePsw directly with an empty code, skipping the app's own check; result code 2
        // shows the server also refuses. The user id comes from the fragment's arguments under the
        // PHONE key.
        assertEquals(2, App.getAppComponent().retrofitHelper().changePsw(user.getId(), "old123", "new456", "new456", "", phone)
                .toBlocking().first().getResult().getCode());

        ((EditText) view(change, R.id.et_validate)).setText(smsCode(phone, 2));
        // With the SMS code typed in, confirming changes the password and sends the user back to
        // the login activity.
        click(view(change, R.id.tv_confirm));
        // getNextStartedActivity gives null until an activity start has been recorded, so the wait
        // keeps polling until the change has gone through.
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // Code 1 for the old password and 0 for the new one shows the change took effect on the
        // server.
        assertEquals(1, post("User.Login", "userName", phone, "passWd", "old123").getJSONObject("data").getInt("code"));
        assertEquals(0, post("User.Login", "userName", phone, "passWd", "new456").getJSONObject("data").getInt("code"));
    }

    @Test
    public void changePhone_withSmsCode_theNewNumberLogsIn() throws Exception {
        String phone = newPhone();
        String newPhone = newPhone();
        MyFragment me = newUserOnMe(phone, "pw1234");
        MainActivity main = (MainActivity) me.getActivity();
        click(view(profile(main, me), R.id.rl_phone));
        ChangePhoneFragment change = waitFor(() -> shown(main, ChangePhoneFragment.class));
        ((EditText) view(change, R.id.et_present_phone)).setText(phone);
        click(view(change, R.id.tv_validity));
        // Entering the account's own number is refused at once with same_phone, before any code is
        // sent.
        assertEquals(main.getString(R.string.same_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) view(change, R.id.et_present_phone)).setText(newPhone);
        click(view(change, R.id.tv_validity));
        waitFor(() -> main.getString(R.string.send_succ).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(change, R.id.et_validate)).setText(smsCode(newPhone, 4));
        click(view(change, R.id.tv_confirm));
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // After the move, the new number logs in with the same password (code 0), while the old
        // one is answered -1.
        assertEquals(0, post("User.Login", "userName", newPhone, "passWd", "pw1234").getJSONObject("data").getInt("code"));
        assertEquals(-1, post("User.Login", "userName", phone, "passWd", "pw1234").getJSONObject("data").getInt("code"));
    }

    @Test
    public void feedback_sentAndKept_emptyRefused() throws Exception {
        // Uses the shared login, and only adds a feedback entry, which the server log keeps.
        MainActivity main = loginToMain();
        click(view(VisitorJobsTest.meTab(main), R.id.rl_setting));
        SettingFragment settings = waitFor(() -> shown(main, SettingFragment.class));
        // Feedback sits behind the help page: settings, then help, then the tv_back row.
        click(view(settings, R.id.tv_help));
        BackAndBackFragment help = waitFor(() -> shown(main, BackAndBackFragment.class));
        click(view(help, R.id.tv_back));
        FeedbackFragment feedback = waitFor(() -> shown(main, FeedbackFragment.class));
        click(textView(feedback.getView(), main.getString(R.string.post)));
        // An empty feedback post is refused with context_not_null before any request.
        assertEquals(main.getString(R.string.context_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.getView().findViewById(R.id.et_content)).setText("开门有点慢");
        click(textView(feedback.getView(), main.getString(R.string.post)));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server log must hold the entry with the shared user's phone and the exact text,
        // proving it reached the server.
        assertTrue(VisitorJobsTest.apiLog().contains("feedback 13800000001 开门有点慢"));
    }

    /**
     * Package-visible so other tests, such as the sync tests, can open settings from the Me tab
     * the same way.
     */
    static SettingFragment settings(MainActivity main) {
        click(view(VisitorJobsTest.meTab(main), R.id.rl_setting));
        return waitFor(() -> shown(main, SettingFragment.class));
    }

    @Test
    public void helpPage_hotlineUpdatesPushSwitchAndLanguage() throws Exception {
        // CALL_PHONE is granted before login, so the hotline tap is not held up by a permission
        // request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = loginToMain();
        click(view(settings(main), R.id.tv_help));
        BackAndBackFragment help = waitFor(() -> shown(main, BackAndBackFragment.class));
        click(view(help, R.id.tv_sevice_phone));
        Intent dial = waitFor(() -> shadowOf(main).getNextStartedActivity());
        // The hotline opens the dialer with the number filled in, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        click(view(help, R.id.rl_version));
        waitFor(() -> {
            // apiLog can throw a checked exception, which the lambda rethrows as an unchecked
            // AssertionError.
            try {
                return VisitorJobsTest.apiLog().contains("Version.CheckUpdate");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // the push switch: off at the first tap, and a push then reaches no screen; on again, it does
        click(view(help, R.id.switch_notify));
        assertEquals(main.getString(R.string.off), ((TextView) view(help, R.id.switch_notify)).getText().toString());
        // With pushes off, the broadcast push produces no refresh event for any subscriber.
        assertEquals(0, pushesPassedOn());
        click(view(help, R.id.switch_notify));
        assertEquals(main.getString(R.string.open), ((TextView) view(help, R.id.switch_notify)).getText().toString());
        // Turned on again, the same push yields exactly one event.
        assertEquals(1, pushesPassedOn());

        // the language switch: the app comes back in Chinese, its help page offering English
        TextView language = (TextView) view(help, R.id.switch_language);
        // The app starts in English here, so the switch offers Chinese.
        assertEquals("Switch to Chinese", language.getText().toString());
        click(language);
        // The language change recreates the activity; 500 ms of looper time lets that finish
        // before the new top activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MainActivity again = (MainActivity) ActivityUtils.getTopActivity();
        // A new MainActivity must be on top and the old one destroyed; otherwise the Chinese text
        // would not be picked up.
        assertTrue(again != main && main.isDestroyed());
        // The help page is expected to reopen on the recreated activity, now offering English.
        BackAndBackFragment chinese = waitFor(() -> shown(again, BackAndBackFragment.class));
        assertEquals("切换为英文", ((TextView) view(chinese, R.id.switch_language)).getText().toString());
        assertNotNull(textView(chinese.getView(), "帮助与反馈"));
        assertEquals("", App.lan);
    }

    /** A screen that counts the refresh events of pushes. */
    public static class PushSeen {
        /**
         * Counts delivered events; read only after unregistering, once the looper has gone idle.
         */
        int seen;

        /**
         * EventBus finds public methods annotated with Subscribe and delivers by parameter type,
         * so each ReceiverEvent posted while registered adds one.
         */
        @Subscribe
        public void on(ReceiverEvent event) {
            seen++;
        }
    }

    /** Sends a "new message" push as JPush does; the number of its refresh events that reached the screens. */
    private static int pushesPassedOn() {
        // Registers a fresh counter, sends a push broadcast shaped as the JPush message intent
        // with a JSON payload in its extra, lets it run, and returns how many refresh events
        // arrived.
        PushSeen screen = new PushSeen();
        EventBus.getDefault().register(screen);
        // setPackage keeps the broadcast inside the app, so only its own receivers get it.
        App.getInstance().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(App.getInstance().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"m\",\"DID\":\"3\",\"Title\":\"停水通知\"}"));
        // Idling lets the receiver run and EventBus deliver before the count is read.
        Jobs.idle();
        // Unregistering keeps the counter off the default bus, so later pushes and later tests do
        // not reach it.
        EventBus.getDefault().unregister(screen);
        return screen.seen;
    }

    @Test
    public void shareApp_downloadCodeAndTheShareIntent() throws Exception {
        MainActivity main = loginToMain();
        click(view(settings(main), R.id.tv_share));
        ShareAppFragment share = waitFor(() -> shown(main, ShareAppFragment.class));
        ImageView code = (ImageView) view(share, R.id.iv_apk);
        // The download code must be a real bitmap; a width above zero shows it was generated and
        // set.
        assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
        Intent sent = VisitorJobsTest.share(main, view(share, R.id.tv_share));
        assertEquals(main.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_TEXT));
        // The shared image goes out as a content URI under the app's FileProvider authority, which
        // a receiving app can open through the granted URI permission.
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.norrano.elevator.fileprovider/"));
    }

    @Test
    public void agreementAndPrivacy_loadInTheAppsWebView() {
        MainActivity main = loginToMain();
        SettingFragment settings = settings(main);
        TextView links = (TextView) view(settings, R.id.my_user_protocol);
        // The agreement text carries its links as ClickableSpans; exactly two are expected, in
        // order: the agreement first, then privacy.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Each span is invoked directly with the TextView as the widget, in place of a tap on the
        // link.
        spans[0].onClick(links);
        Jobs.idle();
        UserAgreementFragment page = waitFor(() -> shown(main, UserAgreementFragment.class));
        assertEquals(Constants.USER_AGREE, shadowOf((WebView) view(page, R.id.wv_user_agreement)).getLastLoadedUrl());
        // Back closes the agreement page; the idle lets that finish, so the next wait cannot
        // return the old page.
        main.onBackPressed();
        Jobs.idle();
        spans[1].onClick(links);
        Jobs.idle();
        UserAgreementFragment privacy = waitFor(() -> shown(main, UserAgreementFragment.class));
        assertEquals(Constants.USER_PRIVACY, shadowOf((WebView) view(privacy, R.id.wv_user_agreement)).getLastLoadedUrl());
    }

    @Test
    public void openingSettings_switchesKeptForTheNextStart_autoStartOpensTheAppsSettings() {
        MainActivity main = loginToMain();
        click(view(settings(main), R.id.tv_open_elevator_setting));
        SetOpenDoorFragment open = waitFor(() -> shown(main, SetOpenDoorFragment.class));
        SpUtilsHelper sp = new SpUtilsHelper();
        // The flags are read before tapping, so the checks compare against their negation and hold
        // whatever earlier runs stored.
        boolean lc = sp.isAutoSelectLc(), shake = sp.isBlueShake(), key = sp.isKeyOpenDoor();
        click(view(open, R.id.open_door_lc));
        click(view(open, R.id.open_door_shack));
        click(view(open, R.id.open_door_key));
        // Besides the three toggles, this row opens the system's details page for this app's
        // package.
        click(view(open, R.id.goto_setting));
        Intent system = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:com.norrano.elevator", system.getDataString());
        main.onBackPressed();
        Jobs.idle();
        click(view(settings(main), R.id.tv_open_elevator_setting));
        SetOpenDoorFragment again = waitFor(() -> shown(main, SetOpenDoorFragment.class));
        // Reopened, each checkbox shows the flipped value, so each tap was saved to preferences.
        assertEquals(!lc, ((CompoundButton) view(again, R.id.open_door_lc_cb)).isChecked());
        assertEquals(!shake, ((CompoundButton) view(again, R.id.open_door_shack_cb)).isChecked());
        assertEquals(!key, ((CompoundButton) view(again, R.id.open_door_key_cb)).isChecked());
    }

    @Test
    public void autoWake_keptForTheNextStart_andTheSystemsBluetoothSettingsOpen() {
        MainActivity main = loginToMain();
        click(view(settings(main), R.id.tv_open_elevator));
        OpenElevetorSettingFragment page = waitFor(() -> shown(main, OpenElevetorSettingFragment.class));
        boolean wake = new SpUtilsHelper().getAutoWark();
        click(view(page, R.id.sb_auto_work));
        // The preference flips at the tap itself, before the page is left.
        assertEquals(!wake, new SpUtilsHelper().getAutoWark());
        click(view(page, R.id.tv_go_setting));
        Intent system = waitFor(() -> shadowOf(main).getNextStartedActivity());
        // The other row opens the system's Bluetooth settings.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, system.getAction());
        main.onBackPressed();
        Jobs.idle();
        click(view(settings(main), R.id.tv_open_elevator));
        OpenElevetorSettingFragment again = waitFor(() -> shown(main, OpenElevetorSettingFragment.class));
        // The reopened page's switch reflects the saved value.
        assertEquals(!wake, ((CompoundButton) view(again, R.id.sb_auto_work)).isChecked());
    }

    @Test
    public void avatar_byCameraOrGallery_isUploadedKeptAndServed() throws Exception {
        // photoApps comes from the repair tests; the camera and storage permissions are granted
        // before login so the picker opens without a prompt.
        CommunityRepairJobsTest.photoApps();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginToMain();
        MyInformationFragment info = profile(main, VisitorJobsTest.meTab(main));
        ShadowActivity.IntentForResult pick = headFrom(main, info, R.string.album_check);
        // A gallery result with no data URI is rejected with re_take_photo, and nothing is
        // uploaded.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> main.getString(R.string.re_take_photo).equals(ShadowToast.getTextOfLatestToast()));

        pick = headFrom(main, info, R.string.album_check);
        File picked = new File(main.getCacheDir(), "gallery/me.png");
        CommunityRepairJobsTest.writePng(picked);
        // A real PNG is written first and its file URI returned as the picked image, so the upload
        // has a file to read.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits until the stored head URL points at the server's files.
        String fromGallery = waitFor(() -> storedHead(main, null));

        ShadowActivity.IntentForResult shot = headFrom(main, info, R.string.take_picture);
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Uses the external cache when present, otherwise the internal one, and names the file
        // after the output URI's last segment, the location the test expects the picture to be
        // read from.
        File base = main.getExternalCacheDir() != null ? main.getExternalCacheDir() : main.getCacheDir();
        CommunityRepairJobsTest.writePng(new File(new File(base, "takephoto"), target.getLastPathSegment()));
        // The camera result carries no data intent; the picture is only the file written above.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Passing the gallery URL makes the wait ignore it until the camera upload replaces it.
        String fromCamera = waitFor(() -> storedHead(main, fromGallery));
        try (InputStream in = new URL(fromCamera).openStream()) {
            // Fetching the served URL and decoding it must give the expected 40-pixel width.
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /**
     * Taps the avatar, then the sheet entry whose label matches entry, found anywhere in the
     * window's decor view, and returns the intent started for a result, ready for receiveResult.
     */
    private static ShadowActivity.IntentForResult headFrom(MainActivity main, MyInformationFragment info, int entry) {
        click(view(info, R.id.iv_head));
        click(waitFor(() -> textView(main.getWindow().getDecorView(), main.getString(entry))));
        return waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
    }

    /** The head image the app keeps for the user once it differs from the last one, else null. */
    private static String storedHead(MainActivity main, String last) {
        // Reads the first user row from the local database; the URL counts only if it begins with
        // the local server's files prefix and differs from last, else null keeps the wait going.
        String url = new LiteOrmHelper(main).getUserInfo().get(0).getInfo().getHead_url();
        return url != null && url.startsWith("http://127.0.0.1:8088/files/")
                && !url.equals(last) ? url : null;
    }

    @Test
    public void unregister_logsOutAfterOneAndAHalfSeconds() {
        MainActivity main = loginToMain();
        click(view(settings(main), R.id.tv_help));
        BackAndBackFragment help = waitFor(() -> shown(main, BackAndBackFragment.class));
        // The account manager is reached from the help page; its own row of the same id asks to
        // unregister.
        click(view(help, R.id.tv_account_manager));
        AccountManagerFragment account = waitFor(() -> shown(main, AccountManagerFragment.class));
        click(view(account, R.id.tv_account_manager));
        click(MemberJobsTest.alertButton(main, R.string.ok));
        // 1400 ms is just short of the logout delay: nothing has started yet and a progress dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
        // 200 ms more passes the delay: the login activity starts and the main activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        toast(main.getString(R.string.unregist_success));
    }

    @Test
    public void keyPagePassword_onMe_setThenShown_fewerThanFourDigitsRefused() {
        MainActivity main = loginToMain();
        MyFragment me = VisitorJobsTest.meTab(main);
        click(view(me, R.id.rl_key_page));
        // the room has no door password yet: the page asks for four digits
        CloudyPswFragment set = waitFor(() -> shown(main, CloudyPswFragment.class));
        // Posting with no digits entered is refused with pwd_4_num.
        click(textView(set.getView(), main.getString(R.string.post)));
        toast(main.getString(R.string.pwd_4_num));
        ((EditText) view(set, R.id.textview)).setText("2468");
        click(textView(set.getView(), main.getString(R.string.post)));
        toast("设置成功");
        // Back and idle close the page before it is reopened.
        main.onBackPressed();
        Jobs.idle();
        click(view(me, R.id.rl_key_page));
        // Skips the page that was just closed until a new instance is shown.
        CloudyPswFragment shownAgain = waitFor(() -> {
            CloudyPswFragment page = shown(main, CloudyPswFragment.class);
            return page != set ? page : null;
        });
        // The reopened page shows the password in its display form, ending with the four digits
        // set.
        assertEquals("1012468", ((TextView) view(shownAgain, R.id.showpwd)).getText().toString());
    }

    @Test
    public void facePhoto_deletedOnTheMembersFaceScreen_noPhotoRefused() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginToMain();
        // Uses the shared member list; the first delete fails, the second removes a real photo.
        MemeberMangerFragment members = MemberJobsTest.openMembers(main);
        // 王五 has no face photo: the server has none to delete, the app says so and stays
        deleteFace(main, members, "王五");
        toast(main.getString(R.string.del_fail));
        // Back leaves the face screen so the members list is on top again before the second
        // delete.
        main.onBackPressed();
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        // Precondition: the second member has a face photo URL on the list before the delete.
        assertTrue(MemberJobsTest.item(members, "李四").getFace_url().startsWith("http"));

        deleteFace(main, members, "李四");
        toast(main.getString(R.string.del_succ));
        // After a successful delete the app returns to the members list on its own.
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        // The row's face URL is polled until the refreshed list gives it as empty.
        waitFor(() -> "".equals(MemberJobsTest.item(members, "李四").getFace_url()));
    }

    /** The member's face button, then "delete" in the face screen's photo sheet. */
    private static void deleteFace(MainActivity main, MemeberMangerFragment members, String name) {
        // Taps the member row's face button, opens the face screen, opens its photo sheet with the
        // camera button, and chooses del from the alert.
        MemberJobsTest.tap(MemberJobsTest.rowChild(members, name, R.id.layout_face));
        FaceGuideFragment face = waitFor(() -> shown(main, FaceGuideFragment.class));
        click(view(face, R.id.open_camera));
        click(MemberJobsTest.alertButton(main, R.string.del));
    }
}
