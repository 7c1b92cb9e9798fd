/*
 * Drives the app's member management screens under Robolectric against the stub server's fixture
 * data, acting as a user would and checking the list, toasts, fields and server-side effects that
 * result. Each test logs in, reaches the member list through openMembers, then taps, long-presses,
 * types or answers alerts in a set order, waiting on asynchronous loads before each check. Shared
 * static helpers find rows by the name they show, read the adapter's beans, and pick buttons from
 * the alert shown last. Bluetooth tests feed hand-built LE adverts straight into the scan
 * callbacks the app has registered, so no real radio is involved. RecyclerViews are measured and
 * laid out at fixed sizes before lookup, because a list that has not been laid out has no row
 * views to find.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.adapter.MemerberMangerAdapter;
import com.norrano.elevator.ui.my.fragment.AddMemerberFragment;
import com.norrano.elevator.ui.my.fragment.FaceGuideFragment;
import com.norrano.elevator.ui.my.fragment.FingerGuideFragment;
import com.norrano.elevator.ui.my.fragment.KaKouSyncFragment;
import com.norrano.elevator.ui.my.fragment.KeyboardFragment;
import com.norrano.elevator.ui.my.fragment.MakeBloothCardFragment;
import com.norrano.elevator.ui.my.fragment.MemeberInfoFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;
import com.norrano.elevator.ui.my.fragment.VeinGuideFragment;
import com.alroza.blue.newblueapi.LeProxy;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.widget.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Member management jobs: Me -> member management, against the members of
 * stubs/server/data.json ("members": room 101 of community 10 and room 202 of community 11).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Runs before and after every test, so a test neither inherits nor leaves behind whatever
     * state Jobs.loggedOut resets.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Logs in, opens the Me tab and its member management, and waits for the member list. */
    static MemeberMangerFragment openMembers(MainActivity main) {
        // The bottom bar lives on the home fragment, so the test waits for that fragment first;
        // index 2 of the bar is the item that opens the Me fragment.
        MFragment home = waitFor(() -> shown(main, MFragment.class));
        BottomBar bar = (BottomBar) view(home, R.id.bottomBar);
        click(bar.getItem(2));
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        click(view(me, R.id.rl_member_manager));
        MemeberMangerFragment members = waitFor(() -> shown(main, MemeberMangerFragment.class));
        // The list is filled asynchronously from the server. Returning before it has rows would
        // make the name lookups in every test find nothing.
        waitFor(() -> list(members).getAdapter().getItemCount() > 0);
        return members;
    }

    /**
     * The only place that knows the member list's view id; row, item, longPress and rowChild all
     * go through it.
     */
    static RecyclerView list(MemeberMangerFragment members) {
        return (RecyclerView) view(members, R.id.rv_memeber_manger);
    }

    /** The list's row showing the name, laid out. */
    static View row(MemeberMangerFragment members, String name) {
        RecyclerView rv = list(members);
        // A RecyclerView creates row views only after measure and layout. The fixed 1080 by 4000
        // size is tall enough that every fixture row is laid out, so textView can find any member
        // by name.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Returns the matching TextView, not the whole row. Callers that need the row's other
        // children climb from here, as longPress and rowChild do.
        return textView(rv, name);
    }

    /** Taps the view inside a RecyclerView row as a finger would (the app's row listeners watch touches). */
    static void tap(View target) {
        View v = target;
        // The target must sit inside a RecyclerView. Otherwise the walk reaches a null parent and
        // fails with an exception instead of tapping anything.
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView rv = (RecyclerView) v;
        // The list is laid out only when it has no width yet. That spares one already laid out by
        // row, and gives popups or detached lists a size before Jobs.tapIn works out the touch
        // point.
        if (rv.getWidth() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        Jobs.tapIn(rv, target);
    }

    /** The button of the AlertView shown last over the activity. */
    static View alertButton(Activity activity, int text) {
        return alertButton(activity, activity.getString(text));
    }

    static View alertButton(Activity activity, String text) {
        // Alerts are expected to be added as the last child of the activity's content view. If
        // that view has no children, getChildAt(-1) yields null and the text lookup starts from
        // nothing.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return textView(content.getChildAt(content.getChildCount() - 1), text);
    }

    /**
     * Reads the adapter's beans rather than the views, so it also sees rows that are not laid out.
     * It returns null when no member has that name, which tests use both to assert absence and as
     * the not-yet value while waiting.
     */
    static EelevatorMemeberBean.ResultBean.InfoBean item(MemeberMangerFragment members, String name) {
        MemerberMangerAdapter adapter = (MemerberMangerAdapter) list(members).getAdapter();
        for (EelevatorMemeberBean.ResultBean.InfoBean m : adapter.getData()) {
            if (name.equals(m.getTrue_name())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void memberList_showsTheRoomsMembers_andFetchesTheirFiles() {
        // The list is opened on the logged-in user's default room, room 101 of community 10.
        MemeberMangerFragment members = openMembers(loginToMain());
        // 3, or 4 once MessageJobsTest has approved a join request to the room
        assertTrue(list(members).getAdapter().getItemCount() >= 3);
        assertNotNull(row(members, "张三"));
        assertNotNull(row(members, "李四"));
        assertNotNull(row(members, "王五"));
        // This member belongs only to room 202 and appears after switching rooms, so its absence
        // shows that the list is limited to the current room.
        assertNull(row(members, "赵六"));
        // The vein file of 张三 and the F1 file of 李四 are fetched into the cache in the background.
        File cache = FileUtils.getCacheDirectory(App.getInstance(), "");
        waitFor(() -> {
            // File.list returns null if the cache directory is missing or unreadable. That case
            // counts as not yet, and the wait ends only when exactly two files with that prefix
            // exist.
            String[] names = cache.list((d, n) -> n.startsWith("VeinDir"));
            return names != null && names.length == 2;
        });
    }

    @Test
    public void switchRoom_listFollowsTheRoom() {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        switchToSecondRoom(members);
        // The member looked up here is in room 101's list but not in room 202's, so finding
        // nothing proves the old rows were replaced, not added to.
        assertNull(item(members, "李四"));
        assertTrue(((TextView) view(members, R.id.memeber_check)).getText().toString().startsWith("第二小区"));
    }

    /** Picks the second room (community 11, room 202) in the room popup and waits for its members. */
    static void switchToSecondRoom(MemeberMangerFragment members) {
        click(view(members, R.id.memeber_check));
        // The room chooser is a PopupWindow, not part of the fragment's view tree, so it is
        // reached through the application shadow's latest popup.
        PopupWindow pop = waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow());
        RecyclerView cells = pop.getContentView().findViewById(R.id.rv_cell_select);
        // The popup's list is laid out by hand, like the member list, so its cells exist as child
        // views to tap.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 1080, 1500);
        assertEquals(2, cells.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out cell, which the fixture's order makes room 202.
        tap(cells.getChildAt(1));
        // Waiting for a member who exists only in room 202 makes sure the reload has finished
        // before callers read the list.
        waitFor(() -> item(members, "赵六") != null);
    }

    @Test
    public void deleteMember_ownerRefused_otherRoomAsksFloors() {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        switchToSecondRoom(members);
        // In room 202 the owner's row is long-pressed first: after confirming, deletion is refused
        // with the not_del_user toast and nothing is removed.
        longPress(members, "张三");
        click(alertButton(main, R.string.ok));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.not_del_user)));
        // 赵六 has another room in the community: NewControl.IsHaveOtherRoom gives this room's floors to choose from.
        longPress(members, "赵六");
        click(alertButton(main, R.string.ok));
        // The floor choice is a dialog added to the activity, so it is found from the activity and
        // waited for, because it appears only after the other-room check answers.
        RadioGroup floors = waitFor(() -> (RadioGroup) main.findViewById(R.id.rl_lc_group));
        assertEquals(3, floors.getChildCount());
        // RadioGroup.check selects by view id, so this picks the button whose id is 2, not the
        // third child.
        floors.check(2);
        click(alertButton(main, R.string.dialog_btn_confim));
        // User.delUserByMenpai removed the member of this room; the list reloads without it.
        waitFor(() -> item(members, "赵六") == null);
    }

    @Test
    public void addMember_withIcCardAndFloor_emptyNameAndKnownPhoneRefused() {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        switchToSecondRoom(members);
        // The title bar's add text may not be present at once, so the lookup is waited on before
        // clicking.
        click(waitFor(() -> textView(view(members, R.id.rl_titlebar), main.getString(R.string.add))));
        AddMemerberFragment add = waitFor(() -> shown(main, AddMemerberFragment.class));
        EditText name = (EditText) view(add, R.id.et_name);
        EditText phone = (EditText) view(add, R.id.et_phone);
        // A phone number is entered with no name, to show that the name check stops the submit and
        // sets an error on the name field.
        phone.setText("13800000004");
        click(view(add, R.id.tv_add));
        assertEquals(main.getString(R.string.please_enter_user_name), String.valueOf(name.getError()));
        // A phone already in the room: User.AddMember refuses with its message.
        name.setText("赵六");
        RadioGroup floors = (RadioGroup) view(add, R.id.rl_lc_group);
        // The floor buttons come from a server lookup started by the phone number. Submitting
        // before they exist would test a different path.
        waitFor(() -> floors.getChildCount() > 0);
        click(view(add, R.id.tv_add));
        waitFor(() -> ShadowToast.showedToast("该用户已是本房间成员"));
        // A new phone, retyped: NewControl.GetICCardList offers the room's free card, NewControl.GetLcInfo its
        // floors again, each shown once (room 202's "1,2,3": 2 and 3 inside).
        name.setText("吴十一");
        phone.setText("");
        // The number is cleared and then set, so the field sees two separate changes before the
        // new lookups are checked.
        phone.setText("13800000017");
        waitFor(() -> view(add, R.id.rl_lc_info).getVisibility() == View.VISIBLE && view(add, R.id.rl_ic_card).getVisibility() == View.VISIBLE);
        // Room 202's floors are "1,2,3" and the existing comment counts two of them inside, so two
        // radio buttons are shown.
        assertEquals(2, floors.getChildCount());
        click(view(add, R.id.rl_ic_card));
        // The card chooser is another alert, and its buttons are found by the card's shown text.
        click(alertButton(main, "IC 00000007"));
        // Another phone: the card picked for the last one is let go.
        phone.setText("13800000018");
        // Changing the phone must clear the picked card, so the empty card label proves the
        // earlier pick was released.
        assertEquals("", ((TextView) view(add, R.id.tv_ic_num)).getText().toString());
        phone.setText("13800000017");
        waitFor(() -> view(add, R.id.rl_ic_card).getVisibility() == View.VISIBLE);
        click(view(add, R.id.rl_ic_card));
        click(alertButton(main, "IC 00000007"));
        floors.check(3);
        click(view(add, R.id.tv_add));
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        // The new member is read back from the reloaded list's beans, so the card, type and floor
        // checks reflect what the server stored.
        EelevatorMemeberBean.ResultBean.InfoBean added = waitFor(() -> item(members, "吴十一"));
        assertEquals("00000007", added.getXiaoqu_info().getCard_id());
        assertEquals("2", added.getXiaoqu_info().getUser_type());
        assertEquals("3", added.getXiaoqu_info().getLcqx());
    }

    static void longPress(MemeberMangerFragment members, String name) {
        View v = row(members, name);
        // Climbs from the name's TextView to the row, which is the list's direct child, because
        // cell_layout is a sibling part of that row, not an ancestor of the text.
        while (v.getParent() != list(members)) {
            v = (View) v.getParent();
        }
        // Unlike tap, this calls performLongClick directly, and idle then lets the posted alert
        // appear before a caller clicks its button.
        v.findViewById(R.id.cell_layout).performLongClick();
        idle();
    }

    @Test
    public void reportLoss_memberShowsLost_butNotForOneself() {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        // One's own row: the detail hides the loss button.
        tap(row(members, "张三"));
        MemeberInfoFragment mine = waitFor(() -> shown(main, MemeberInfoFragment.class));
        assertEquals(View.GONE, view(mine, R.id.tv_card_dismiss).getVisibility());
        // Going back and idling returns to the list before the next row is tapped. Otherwise shown
        // would still find the first detail fragment.
        main.onBackPressed();
        idle();
        tap(row(members, "李四"));
        MemeberInfoFragment info = waitFor(() -> shown(main, MemeberInfoFragment.class));
        assertEquals(View.VISIBLE, view(info, R.id.tv_card_dismiss).getVisibility());
        click(view(info, R.id.tv_card_dismiss));
        click(alertButton(main, R.string.ok));
        // Card.EditCardState "3", then the detail reloads the user and goes back to the list.
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        // The list is refreshed by hand so that the bean reflects the changed card state; the wait
        // then polls until it reads "3".
        members.refresh();
        waitFor(() -> "3".equals(item(members, "李四").getXiaoqu_info().getCard_state()));
    }

    @Test
    public void keypadPassword_tooShortRefused_setThenDeletedAndSyncOffered() {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        tap(rowChild(members, "王五", R.id.layout_keypwd));
        KeyboardFragment keys = waitFor(() -> shown(main, KeyboardFragment.class));
        EditText pwd = (EditText) view(keys, R.id.textview);
        View post = textView(view(keys, R.id.rl_titlebar), main.getString(R.string.post));
        // A two-digit password is rejected locally with the pwd_error_ toast before any request is
        // made; four digits pass.
        pwd.setText("12");
        click(post);
        assertEquals(main.getString(R.string.pwd_error_), ShadowToast.getTextOfLatestToast());
        pwd.setText("1234");
        click(post);
        // Room.SetKeyPwd stores room + password; the app offers to sync the keypads.
        click(waitFor(() -> alertButton(main, R.string.sync)));
        waitFor(() -> shown(main, TongBuElevatorFragment.class));
        main.onBackPressed();
        idle();
        members.refresh();
        // The stored value joins the room number and the password: "101" followed by "1234" gives
        // "1011234".
        waitFor(() -> "1011234".equals(item(members, "王五").getKeyPwd()));
        // Delete it: NewControl.EditKeypwdState "5".
        tap(rowChild(members, "王五", R.id.layout_keypwd));
        KeyboardFragment again = waitFor(() -> shown(main, KeyboardFragment.class));
        click(view(again, R.id.del_pwd));
        click(alertButton(main, R.string.del));
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.del_succ_device_sync)));
        assertNotNull(alertButton(main, R.string.sync));
        members.refresh();
        // After deletion the member's keypad password reads back as an empty string, not null.
        waitFor(() -> "".equals(item(members, "王五").getKeyPwd()));
    }

    /** The child view of the member's row, e.g. its keypad or face button. */
    static View rowChild(MemeberMangerFragment members, String name, int id) {
        // Uses the same climb as longPress, from the name text to the list's direct child, then
        // finds the requested part of that row.
        View v = row(members, name);
        while (v.getParent() != list(members)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void facePhoto_fromGallery_uploadedAndShownOnTheMember() throws Exception {
        MainActivity main = loginToMain();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MemeberMangerFragment members = openMembers(main);
        assertEquals("", item(members, "王五").getFace_url());
        tap(rowChild(members, "王五", R.id.layout_face));
        FaceGuideFragment face = waitFor(() -> shown(main, FaceGuideFragment.class));
        View post = textView(view(face, R.id.rl_titlebar), main.getString(R.string.post));
        // Submitting before any photo is chosen must only toast please_takephoto.
        click(post);
        assertEquals(main.getString(R.string.please_takephoto), ShadowToast.getTextOfLatestToast());
        // The gallery answers the app's pick with a photo.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(view(face, R.id.open_camera));
        click(alertButton(main, R.string.album_check));
        // Robolectric records the started activity instead of running it; its intent is reused
        // below to deliver the answer.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File photo = new File(main.getCacheDir(), "me.png");
        // The fixture image is copied into the activity's cache directory, so the returned file
        // Uri points at a real readable file. REPLACE_EXISTING keeps repeated runs from failing.
        Files.copy(Paths.get("stubs/server/files/face-1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        click(post);
        // User.UpFace kept it: back in the list, the member has a face.
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        // The face URL starts empty (checked above) and becomes an http URL once the upload is
        // stored and the list reloads.
        waitFor(() -> item(members, "王五").getFace_url().startsWith("http"));
    }

    @Test
    public void bluetoothCardTag_scannedAdvertBoundToTheMember_unnamedRefused() {
        MainActivity main = loginToMain();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is reported enabled so the card screen starts an LE scan instead of asking
        // to turn Bluetooth on.
        shadowOf(adapter).setEnabled(true);
        MemeberMangerFragment members = openMembers(main);
        tap(rowChild(members, "李四", R.id.layout_blue));
        MakeBloothCardFragment card = waitFor(() -> shown(main, MakeBloothCardFragment.class));
        // The tag's advert as getKakouMacByScanRecord reads it: 5B 37 C1, the mac low byte first, its sum, 5A.
        advertiseTag(adapter, "A1:B2:C3:D4:E5:F6");
        // The first confirmation is made with no card name, so it is refused with a toast and the
        // info text switches to the refresh hint.
        click(alertButton(main, R.string.ok));
        waitFor(() -> ShadowToast.showedToast("请输入蓝牙卡名称"));
        assertEquals(main.getString(R.string.no_blue_card_refresh), ((TextView) view(card, R.id.tv_info)).getText().toString());
        // Scan again (the title's refresh) and name it: Card.AddKakou binds it, the list shows the tag.
        click(textView(view(card, R.id.rl_titlebar), main.getString(R.string.refresh)));
        advertiseTag(adapter, "A1:B2:C3:D4:E5:F6");
        ((EditText) waitFor(() -> main.findViewById(R.id.et_name))).setText("李四的蓝牙卡");
        click(alertButton(main, R.string.ok));
        waitFor(() -> shown(main, MemeberMangerFragment.class));
        EelevatorMemeberBean.ResultBean.InfoBean tag = waitFor(() -> item(members, "李四的蓝牙卡"));
        assertEquals(1, tag.getIs_kakou());
        assertEquals("A1:B2:C3:D4:E5:F6", tag.getMac());
    }

    /** A Bluetooth card tag advertising to the app's LE scan. */
    static void advertiseTag(BluetoothAdapter adapter, String mac) {
        // Thirty-one bytes is the size of a legacy LE advertising payload; the unset bytes stay
        // zero.
        byte[] record = new byte[31];
        record[7] = 0x5b;
        record[8] = 0x37;
        record[9] = (byte) 0xc1;
        int sum = 0;
        String[] octets = mac.split(":");
        // The octets are written in reverse order. For A1:B2:C3:D4:E5:F6, bytes 10 to 15 hold F6
        // E5 D4 C3 B2 A1, and the sum is 246+229+212+195+178+161 = 1221.
        for (int i = 0; i < 6; i++) {
            int b = Integer.parseInt(octets[5 - i], 16);
            record[10 + i] = (byte) b;
            sum += b;
        }
        // Only the low eight bits of the sum are kept: 1221 is 0x4C5, so byte 16 holds 0xC5.
        record[16] = (byte) sum;
        record[17] = 0x5a;
        advertise(adapter, adapter.getRemoteDevice(mac), record);
        idle();
    }

    /** A device advertising to the app's LE scan with this scan record. */
    static void advertise(BluetoothAdapter adapter, BluetoothDevice device, byte[] record) {
        // An empty callback set is turned into null so the wait goes on until the app has started
        // a scan; otherwise the advert would reach nobody.
        java.util.Set<BluetoothAdapter.LeScanCallback> scans = waitFor(() -> {
            java.util.Set<BluetoothAdapter.LeScanCallback> cbs = shadowOf(adapter).getLeScanCallbacks();
            return cbs.isEmpty() ? null : cbs;
        });
        // The loop works on a copy of the set, so a callback that stops its scan while handling
        // the advert does not change the set being walked.
        for (BluetoothAdapter.LeScanCallback cb : new java.util.ArrayList<>(scans)) {
            cb.onLeScan(device, -50, record);
        }
    }

    /** Enters on the one device the scan listed: the vendor's licence refuses the connection, and the app says it failed. */
    private static void enterOnTheListedDevice(MainActivity main, android.support.v4.app.Fragment guide, BluetoothAdapter adapter) {
        RecyclerView devices = (RecyclerView) view(guide, R.id.vein_recycle);
        // Waits until exactly one device is listed and the scan has ended, so the tap below lands
        // on a stable list.
        waitFor(() -> devices.getAdapter().getItemCount() == 1 && shadowOf(adapter).getLeScanCallbacks().isEmpty());
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1500);
        // Taps the row's clickable card view, found inside the first laid-out row.
        tap(devices.getChildAt(0).findViewById(R.id.cv_click));
        click(waitFor(() -> alertButton(main, R.string.enter_ing)));
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.connect_fail)));
        // After the refused connection, LeProxy reports no app key.
        assertFalse(LeProxy.getInstance().getAppKey());
    }

    /**
     * 王五's row offers both vein and F1 fingerprint devices: the kind picked opens its guide, whose first
     * scan finds nothing nearby; the user searches again.
     */
    private static <T extends android.support.v4.app.Fragment> T searchingAgain(MainActivity main, int kind, Class<T> type) {
        // Reuses the Bluetooth permission set from DeviceJobsTest, so both test classes grant the
        // same permissions.
        shadowOf(App.getInstance()).grantPermissions(DeviceJobsTest.BLE_PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // openMembers is called again here, so callers pass only a freshly logged-in activity.
        tap(rowChild(openMembers(main), "王五", R.id.layout_vein));
        // The kind is a string resource naming the device type, and it picks the matching alert
        // button.
        click(alertButton(main, kind));
        T guide = waitFor(() -> shown(main, type));
        // Waiting for the no_device toast ends the first empty scan before a new search is
        // started.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.no_device)));
        click(textView(view(guide, R.id.rl_titlebar), main.getString(R.string.search_device)));
        return guide;
    }

    @Test
    public void vein_noDeviceNearby_thenRegisteringStopsAtTheLicenceRefusal() {
        MainActivity main = loginToMain();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        VeinGuideFragment vein = searchingAgain(main, R.string.vein, VeinGuideFragment.class);
        // The room's vein device (finger_macs) advertises and is listed.
        BluetoothDevice device = adapter.getRemoteDevice("C0:00:00:00:00:0A");
        // The device's name is set before its advert is delivered, so the listing sees it.
        shadowOf(device).setName("ID_VEIN");
        advertise(adapter, device, new byte[31]);
        enterOnTheListedDevice(main, vein, adapter);
        // The refused licence leaves the vein device unconnected.
        assertFalse(LeProxy.getInstance().isConnected("C0:00:00:00:00:0A"));
    }

    @Test
    public void ownerWithAFace_picksAMembersFaceForTheManagers() throws Exception {
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        // The first row is the owner's own, with a face: the app offers the room's faces (User.GetMembersFace).
        tap(rowChild(members, "张三", R.id.layout_face));
        PopupWindow pop = waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow());
        GridView faces = pop.getContentView().findViewById(R.id.gv_faces);
        // The grid holds at least the owner's face and one other member's, since position 1 is
        // read next.
        assertTrue(faces.getAdapter().getCount() >= 2);
        // The view is built straight from the adapter rather than taken from a laid-out grid, so
        // the name and image exist without measuring the popup.
        View second = faces.getAdapter().getView(1, null, faces);
        assertEquals("李四", ((TextView) second.findViewById(R.id.face_name)).getText().toString());
        click(second.findViewById(R.id.face_img));
        // The pick is handed to the managers (User.GetMembersFace with the room as doorNum).
        waitFor(() -> {
            try {
                // The stub server logs to a file; a missing or unreadable file throws IOException,
                // which is treated as not yet so the wait goes on.
                return Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log")).stream()
                        .anyMatch(l -> l.contains("face check submitted 1 10 101"));
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void fingerprintF1_noDeviceNearby_thenRegisteringStopsAtTheLicenceRefusal() {
        MainActivity main = loginToMain();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        FingerGuideFragment finger = searchingAgain(main, R.string.finger, FingerGuideFragment.class);
        // The room's F1 device (zhiwen_macs C0:00:00:00:00:0B) advertises its mac and "F".
        byte[] record = new byte[31];
        // Bytes 10 to 15 spell C0:00:00:00:00:0B in order, the fixture's F1 address, while the
        // advertising device's own address ends in 0C.
        record[10] = (byte) 0xc0;
        record[15] = 0x0b;
        record[16] = (byte) 0xf0;
        advertise(adapter, adapter.getRemoteDevice("C0:00:00:00:00:0C"), record);
        enterOnTheListedDevice(main, finger, adapter);
    }

    @Test
    public void blueCardSync_theCardsRowListsTheDoorItWaitsFor_thenTheLicenceRefusalEndsTheSync() {
        // Bluetooth is turned on before login, unlike the other Bluetooth tests.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = loginToMain();
        MemeberMangerFragment members = openMembers(main);
        tap(row(members, "蓝牙卡1"));
        KaKouSyncFragment sync = waitFor(() -> shown(main, KaKouSyncFragment.class));
        RecyclerView rows = DeviceJobsTest.list(sync.getView());
        // Uses DeviceJobsTest's scan helper, whose callbacks and advertise calls stand in for the
        // adapter's LE scan.
        DeviceJobsTest.ShadowBluetoothAdapterScan scan = new DeviceJobsTest.ShadowBluetoothAdapterScan();
        waitFor(() -> !scan.callbacks().isEmpty());
        // The card waits to be registered on 1单元门; an elevator that is not its device is not listed.
        scan.advertise("C8:FD:19:00:01:01", "ID_C8FD19000101");
        scan.advertise("C8:FD:19:00:02:01", "ID_C8FD19000201");
        // Of the two elevators advertised, only the card's door device is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Waits for the scan to end and any progress dialog to close before tapping, so the row
        // tap isn't swallowed by a dialog.
        waitFor(() -> scan.callbacks().isEmpty() && DeviceJobsTest.progressMessage() == null);
        Jobs.tapRow(rows, 0, R.id.rl_bg);
        click(DeviceJobsTest.shownText(main, main.getString(R.string.immediately_sync)));
        // The registration is built and the connection asked for: the licence check refuses it,
        // and the wait for the card's device ends after its 10 s.
        assertEquals(main.getString(R.string.connecting), DeviceJobsTest.progressMessage());
        assertFalse(LeProxy.getInstance().getAppKey());
        // The progress clears only when the wait for the card's device gives up, so this wait
        // spans that timeout.
        waitFor(() -> DeviceJobsTest.progressMessage() == null);
    }
}
