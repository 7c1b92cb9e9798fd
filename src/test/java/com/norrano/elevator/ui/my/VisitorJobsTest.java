/*
 * Drives the visitor flows of the Me tab in Robolectric, end to end. Each test logs in through
 * Jobs and opens the Me tab (meTab) and the visitor menu (visitorMenu). It then fills a form,
 * posts it, and checks the next fragment's views, the latest toast and the request log that apiLog
 * reads. QR tests use makeQrCode, and qrText reads drawn codes back from an ImageView's bitmap
 * with ZXing. share registers one share target and returns the Intent inside the chooser. Request
 * counts are taken before and after an action, because the log can already hold earlier requests.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.blue.newblueapi.AESCBCUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.main.fragment.ShowKeyboardFragment;
import com.norrano.elevator.ui.main.fragment.ShowVisitorQrcodeFragment;
import com.norrano.elevator.ui.main.fragment.VisitorPwdFragment;
import com.norrano.elevator.ui.main.fragment.VisitorPwdShowFragment;
import com.norrano.elevator.ui.main.fragment.VisitorQRCodeFragment;
import com.norrano.elevator.ui.my.adapter.MyMessageAdapter;
import com.norrano.elevator.ui.my.fragment.AllVisitorFragment;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.ui.my.fragment.MymessageDetailFragment;
import com.norrano.elevator.ui.my.fragment.ShowGZHVisitorFragment;
import com.norrano.elevator.widget.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The visitor jobs from the Me tab (user 13800000001, community 10 with cloud, QR and keypad visitors)
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Me tab -> visitors. */
    static MyFragment meTab(MainActivity main) {
        // Item index 2 of the BottomBar is the tab that shows MyFragment. The helper returns that
        // fragment once shown() finds it.
        click(((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2));
        return waitFor(() -> shown(main, MyFragment.class));
    }

    /**
     * Suits only accounts whose room may open the visitor menu. For a refused room, as in
     * visitorMenu_expiredRoomGetsMessage, no AllVisitorFragment appears.
     */
    private static AllVisitorFragment visitorMenu(MainActivity main) {
        click(view(meTab(main), R.id.rl_visitor));
        return waitFor(() -> shown(main, AllVisitorFragment.class));
    }

    /**
     * Reads the whole request log as UTF-8 text. Tests search it for method names and JSON
     * fragments such as "pwd": "...".
     */
    static String apiLog() throws Exception {
        return new String(Files.readAllBytes(Paths.get("/tmp/elevator-hosts/api.log")), StandardCharsets.UTF_8);
    }

    @Test
    public void visitorMenu_showsTheRoomsEntries() {
        AllVisitorFragment menu = visitorMenu(loginToMain());
        // isShown is true only when the view and all its ancestors are visible, so this also
        // proves the menu itself is on screen.
        assertTrue(view(menu, R.id.tv_cloudy_visitor).isShown());
        assertTrue(view(menu, R.id.tv_qrcode_visitor).isShown());
        assertTrue(view(menu, R.id.tv_pwd_visitor).isShown());
    }

    @Test
    public void visitorMenu_expiredRoomGetsMessage() {
        // Account 13800000041 has a room that is out of date. Tapping the visitor entry must toast
        // tip_room_yxq_out instead of opening the menu.
        MainActivity expired = loginToMain("13800000041", Jobs.PSW);
        click(view(meTab(expired), R.id.rl_visitor));
        assertEquals(expired.getString(R.string.tip_room_yxq_out), ShadowToast.getTextOfLatestToast());
        // assertNull on shown() checks that the menu fragment never appeared.
        assertNull(shown(expired, AllVisitorFragment.class));
    }

    @Test
    public void visitorQrCode_madeShownUpToTheLicenceRefusal_andShared() throws Exception {
        MainActivity main = loginToMain();
        click(view(visitorMenu(main), R.id.tv_qrcode_visitor));
        VisitorQRCodeFragment form = waitFor(() -> shown(main, VisitorQRCodeFragment.class));
        ((EditText) view(form, R.id.visitor_name)).setText("访客甲");
        ((EditText) view(form, R.id.visitor_phone)).setText("12345");
        // A five-digit phone number is rejected with the phone_error toast, and the form stays
        // open.
        click(textView(form.getView(), main.getString(R.string.post)));
        assertEquals(main.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        ((EditText) view(form, R.id.visitor_phone)).setText("13912345678");
        // Taken before the valid post, so the check at the end shows whether this post added a
        // SaveVisitorQr record.
        int records = count(apiLog(), "Version.SaveVisitorQr");
        // Read from the form before posting. The code screen shows the same value with ":00"
        // seconds appended, so a form end ending in 18:30 is expected as 18:30:00.
        String end = ((TextView) view(form, R.id.end_time)).getText().toString();
        click(textView(form.getView(), main.getString(R.string.post)));
        ShowVisitorQrcodeFragment code = waitFor(() -> shown(main, ShowVisitorQrcodeFragment.class));
        // GetVisitorIndex must have been requested on the way to the code screen.
        assertTrue(apiLog().contains("Version.GetVisitorIndex"));
        assertEquals("访客甲", ((TextView) view(code, R.id.visitor_name)).getText().toString());
        assertEquals("13912345678", ((TextView) view(code, R.id.visitor_phone)).getText().toString());
        // "1,2,3" is the visitor_lc text this account's room is expected to produce.
        assertEquals("1,2,3", ((TextView) view(code, R.id.visitor_lc)).getText().toString());
        assertEquals(end + ":00", ((TextView) view(code, R.id.visitor_time_end)).getText().toString());
        // The code itself comes from the device vendor's library, whose licence check always refuses:
        // no code, so no record is sent and no code is drawn.
        waitFor(() -> main.getString(R.string.create_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Equal counts prove that no SaveVisitorQr request went out after the create_fail toast.
        assertEquals(records, count(apiLog(), "Version.SaveVisitorQr"));
        // qrText returns null both when no bitmap is set and when the bitmap holds no readable
        // code.
        assertNull(qrText((ImageView) view(code, R.id.iv_qrcode)));

        // Sharing: a screenshot of the code's card and the link text to the share targets of the phone.
        Intent share = share(main, view(code, R.id.visitor_share));
        // The screenshot is handed over as a Uri in EXTRA_STREAM, and its path must end in the
        // screenshot's file name.
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().endsWith("elevator_qrcode.png"));
    }

    /** A room of the partner door service (Ajb): its door code comes from the service, beside the refused elevator code. */
    @Test
    public void visitorQrCode_ajbRoom_showsTheServicesDoorCode() throws Exception {
        // Account 13800000043 has an Ajb room, so the code screen also shows a door code.
        MainActivity main = loginToMain("13800000043", Jobs.PSW);
        int records = count(apiLog(), "Version.SaveVisitorQr");
        ShowVisitorQrcodeFragment code = makeQrCode(main, "访客己", "13912345672");
        ImageView door = (ImageView) view(code, R.id.iv_qrcode_door);
        // Decodes the door image back to text. The value is waited for because it only exists
        // after the service answers.
        String doorCode = waitFor(() -> qrText(door));
        // Keeps only the digits of the shown end time. A yyyy-MM-dd HH:mm:ss value gives 14
        // digits, and its first 12 (year to minute) must appear in the door code.
        String end = ((TextView) view(code, R.id.visitor_time_end)).getText().toString().replaceAll("[^0-9]", "");
        // Expected shape: the fixed prefix, twelve more digits, the end time to the minute, then
        // "-1". The code is passed as the assertion message, so a mismatch prints it.
        assertTrue(doorCode, doorCode.matches("AJBAJB100101107[0-9]{12}" + end.substring(0, 12) + "-1"));
        // The same code must appear as the doorCode field of a logged request.
        assertTrue(apiLog().contains("\"doorCode\": \"" + doorCode + "\""));
        // For this room the name row is hidden on the code screen.
        assertEquals(View.GONE, view(code, R.id.visitor_name_layout).getVisibility());
        // The elevator code beside it is the vendor's, refused by its licence: nothing to record.
        waitFor(() -> main.getString(R.string.create_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(qrText((ImageView) view(code, R.id.iv_qrcode_dt)));
        assertEquals(records, count(apiLog(), "Version.SaveVisitorQr"));
    }

    /** A HaiKang room: the app makes the door code itself (room and time, encrypted), beside the refused elevator code. */
    @Test
    public void visitorQrCode_haiKangRoom_showsTheAppsDoorCode() throws Exception {
        // Account 13800000044 has a HaiKang room, whose door code the app encrypts itself.
        MainActivity main = loginToMain("13800000044", Jobs.PSW);
        ShowVisitorQrcodeFragment code = makeQrCode(main, "访客庚", "13912345673");
        ImageView door = (ImageView) view(code, R.id.iv_qrcode_door);
        String doorCode = waitFor(() -> qrText(door));
        // NoPadding makes doFinal throw unless the input is whole 16-byte blocks. The expected
        // plaintext is 32 characters, exactly two blocks, so any padding the app adds would break
        // the match.
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        // Key and IV are read by reflection from AESCBCUtil's static fields, so the test always
        // decrypts with whatever the app uses.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret("key"), "AES"), new IvParameterSpec(secret("iv")));
        // The door code is the Base64 text of the ciphertext.
        String plain = new String(aes.doFinal(Base64.decode(doorCode, Base64.DEFAULT)), StandardCharsets.UTF_8);
        // Checks the shape of the plaintext only: fixed fields around a twelve-digit number, a dot
        // and three more digits.
        assertTrue(plain, plain.matches("002\\+01\\+[0-9]{12}\\.[0-9]{3}\\+h24\\+4\\+00"));
        waitFor(() -> main.getString(R.string.create_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(qrText((ImageView) view(code, R.id.iv_qrcode_dt)));
    }

    /** Me -> visitors -> QR code: a visitor's name and phone posted, the code screen the app opens. */
    private static ShowVisitorQrcodeFragment makeQrCode(MainActivity main, String name, String phone) {
        click(view(visitorMenu(main), R.id.tv_qrcode_visitor));
        VisitorQRCodeFragment form = waitFor(() -> shown(main, VisitorQRCodeFragment.class));
        ((EditText) view(form, R.id.visitor_name)).setText(name);
        ((EditText) view(form, R.id.visitor_phone)).setText(phone);
        click(textView(form.getView(), main.getString(R.string.post)));
        // The code screen is returned as soon as it shows. Callers wait separately for the images
        // drawn later.
        return waitFor(() -> shown(main, ShowVisitorQrcodeFragment.class));
    }

    /** The text of the QR code an image shows, or null while it shows none. */
    public static String qrText(ImageView image) {
        // Any drawable that is not a BitmapDrawable counts as "no code", and so does a null
        // drawable, since instanceof is false for null.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Holds one ARGB int per pixel, width × height in all, in the row-major layout
        // RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        // A stride equal to the width packs the rows without gaps, starting at offset 0 of the
        // array.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // HybridBinarizer turns the luminance into black and white for QRCodeReader.
            // NotFoundException, ChecksumException and FormatException are all ReaderExceptions.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (ReaderException e) {
            // An unreadable image is reported the same way as an empty one, so callers see only
            // text or null.
            return null;
        }
    }

    /**
     * Reads a static String field of AESCBCUtil by name, using a null receiver because the field
     * is static, and returns its UTF-8 bytes. A renamed field makes it throw NoSuchFieldException.
     */
    private static byte[] secret(String name) throws Exception {
        Field f = AESCBCUtil.class.getDeclaredField(name);
        f.setAccessible(true);
        return ((String) f.get(null)).getBytes(StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // Counts literal, non-overlapping occurrences. Pattern.quote stops a "." in part acting as
        // a wildcard, and limit -1 keeps trailing empty pieces. For example, "a.b x a.b" split on
        // a.b gives ["", " x ", ""], 3 pieces, count 2; without -1 the trailing piece is dropped
        // and the count is 1.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void keypadPassword_computedRecordedAndSharedAsText() throws Exception {
        MainActivity main = loginToMain();
        click(view(visitorMenu(main), R.id.tv_pwd_visitor));
        ShowKeyboardFragment keypad = waitFor(() -> shown(main, ShowKeyboardFragment.class));
        ((EditText) view(keypad, R.id.visitor_name)).setText("访客乙");
        ((EditText) view(keypad, R.id.visitor_phone)).setText("13912345679");
        click(textView(keypad.getView(), main.getString(R.string.post)));
        // The password area only becomes visible once the post has been answered.
        waitFor(() -> view(keypad, R.id.show_pwd).isShown());
        String pwd = ((TextView) view(keypad, R.id.show_visitor_pwd)).getText().toString();
        // The keypad password must be at least four digits, and nothing else.
        assertTrue(pwd, pwd.matches("[0-9]{4,}"));
        // The same value must have been sent as the pwd field of a logged request.
        assertTrue(apiLog().contains("\"pwd\": \"" + pwd + "\""));

        Intent share = share(main, view(keypad, R.id.visitor_pwd_share));
        // A keypad password is shared as text, and that text must contain the password.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(pwd));
    }

    @Test
    public void cloudPassword_newFromTheServerEachTime_shared() throws Exception {
        MainActivity main = loginToMain();
        click(view(visitorMenu(main), R.id.tv_cloudy_visitor));
        VisitorPwdFragment form = waitFor(() -> shown(main, VisitorPwdFragment.class));
        ((EditText) view(form, R.id.visitor_phone)).setText("1391234");
        click(textView(form.getView(), main.getString(R.string.post)));
        assertEquals(main.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        ((EditText) view(form, R.id.visitor_name)).setText("访客丙");
        ((EditText) view(form, R.id.visitor_phone)).setText("13912345670");
        click(textView(form.getView(), main.getString(R.string.post)));
        VisitorPwdShowFragment shownPwd = waitFor(() -> shown(main, VisitorPwdShowFragment.class));
        String pwd = ((TextView) view(shownPwd, R.id.visitor_pwd)).getText().toString();
        // The shown password must match the passwd field found in the log.
        assertTrue(apiLog().contains("\"passwd\": \"" + pwd + "\""));
        assertEquals("访客丙", ((TextView) view(shownPwd, R.id.visitor_name)).getText().toString());

        Intent share = share(main, view(shownPwd, R.id.visitor_share));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(pwd));
    }

    @Test
    public void appointment_agreeingStopsAtTheLicenceRefusal_refusingIsAnswered() throws Exception {
        // Account 13800000042 has exactly two appointment messages, and the wait on the row count
        // needs both loaded before searching them.
        MainActivity main = loginToMain("13800000042", Jobs.PSW);
        click(view(meTab(main), R.id.rl_my_message));
        MyMessageFragment list = waitFor(() -> shown(main, MyMessageFragment.class));
        RecyclerView rows = (RecyclerView) view(list, R.id.rv_my_message);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        MymessageDetailFragment detail = openAppointment(main, rows, "送货");
        assertEquals("示例小区", ((TextView) view(detail, R.id.tv_xmmc)).getText().toString());
        assertEquals("2026-12-20 10:00", ((TextView) view(detail, R.id.tv_yysj)).getText().toString());
        click(view(detail, R.id.tv_agree));
        ShowGZHVisitorFragment answer = waitFor(() -> shown(main, ShowGZHVisitorFragment.class));
        // The answer form's end time is one hour after the appointment time: 10:00 becomes 11:00.
        assertEquals("2026-12-20 11:00", ((TextView) view(answer, R.id.agree_end_time)).getText().toString());
        // The vendor licence refuses the visitor's QR code, and no approval goes out without one.
        click(textView(answer.getView(), main.getString(R.string.post)));

        // Two back presses leave the answer and detail screens and return to the message list
        // before the other appointment is opened.
        main.onBackPressed();
        main.onBackPressed();
        detail = openAppointment(main, rows, "拜访");
        click(view(detail, R.id.tv_refesue));
        ShowGZHVisitorFragment refuse = waitFor(() -> shown(main, ShowGZHVisitorFragment.class));
        // Picks the err_1 refusal option before posting.
        click(view(refuse, R.id.err_1));
        click(textView(refuse.getView(), main.getString(R.string.post)));
        // The lambda below needs an effectively final variable, and detail was reassigned, so it
        // is copied here.
        MymessageDetailFragment refused = detail;
        // After the refusal is answered, the detail content becomes refuse_ formatted with the
        // appointment's text.
        waitFor(() -> main.getString(R.string.refuse_, "访客戊预约来访").equals(((TextView) view(refused, R.id.tv_content)).getText().toString()));
        // No logged request may carry primary_id 501.
        assertFalse(apiLog().contains("\"primary_id\": \"501\""));

        // The list reloads: the refused appointment is handled and offers no answer when opened again.
        main.onBackPressed();
        // Row order after the reload is not relied on. The visit row is found by its content, the
        // refused visit must have state "2", and the other row state "1".
        waitFor(() -> {
            MyMessageAdapter reloaded = (MyMessageAdapter) rows.getAdapter();
            int visit = reloaded.getItem(0).getContent().contains("拜访") ? 0 : 1;
            return "2".equals(reloaded.getItem(visit).getState()) && "1".equals(reloaded.getItem(1 - visit).getState());
        });
        // Reopened, the refused appointment hides rl_power, so it can no longer be answered.
        assertEquals(View.GONE, view(openAppointment(main, rows, "拜访"), R.id.rl_power).getVisibility());
    }

    /**
     * Scans rows from 0 until an item's content contains the reason. The reason must be present,
     * because the loop has no other stop.
     */
    private static MymessageDetailFragment openAppointment(MainActivity main, RecyclerView rows, String reason) {
        MyMessageAdapter adapter = (MyMessageAdapter) rows.getAdapter();
        int row = 0;
        while (!adapter.getItem(row).getContent().contains(reason)) {
            row++;
        }
        Jobs.tapRow(rows, row, 0);
        MymessageDetailFragment detail = waitFor(() -> shown(main, MymessageDetailFragment.class));
        // tv_yysy must show exactly the reason, which confirms that the right row was opened.
        assertEquals(reason, ((TextView) view(detail, R.id.tv_yysy)).getText().toString());
        return detail;
    }

    /** Taps a share button with one share target on the phone and returns the Intent handed to it. */
    static Intent share(MainActivity main, View button) throws Exception {
        // FileProvider keeps its roots in a static cache, made with an earlier test's data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing sCache makes FileProvider rebuild its roots from this test's application data
        // directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.tencent.mm";
        target.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        click(button);
        // getNextStartedActivity returns the next started Intent from Robolectric's queue, and
        // null until the button has started one.
        Intent chooser = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share Intent travels inside the chooser as EXTRA_INTENT, and its package must
        // be that of the single registered target.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        return share;
    }
}
