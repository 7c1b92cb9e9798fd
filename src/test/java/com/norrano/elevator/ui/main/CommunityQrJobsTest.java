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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.StQRCodeFragment;
import com.norrano.elevator.ui.my.VisitorJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Community tab's QR jobs: the home QR code and EWM, which stop at the vendor's
 * licence check (it always refuses, so no code is made), and STM, a floor-permission record.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityQrJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    @Test
    public void ewm_popupStopsAtTheLicenceRefusal() {
        MainActivity main = Jobs.loginToMain();
        waitFor(() -> shown(main, CommunityFragment.class));
        ShadowToast.reset();
        openFunc(main, "EWM");
        // The popup opens, and tells that no code could be made (utilcode's toast, a view of its own).
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && textView(ShadowToast.getLatestToast().getView(), main.getString(R.string.not_create_qrcode)) != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** An Ajb room (user 43): EWM's popup shows the door code the Ajb service made. */
    @Test
    public void ewm_ajbRoom_popupShowsTheServicesDoorCode() throws Exception {
        MainActivity main = Jobs.loginToMain("13800000043", Jobs.PSW);
        waitFor(() -> shown(main, CommunityFragment.class));
        openFunc(main, "EWM");
        View pop = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        click(pop.findViewById(R.id.pop_charge_qrcode));
        String code = VisitorJobsTest.qrText(pop.findViewById(R.id.iv_door_qrcode));
        assertTrue(code, log().contains("\"doorCode\": \"" + code + "\""));
    }

    /**
     * The home screen's own elevator code (community 10 has QR opening and the EWM function):
     * the code is made for the room's floors with its validity, and the licence refusal leaves no
     * code, so the panel with its floor pickers is hidden again.
     */
    @Test
    public void homeQrCode_madeForTheFloors_hiddenAtTheLicenceRefusal() {
        MainActivity main = Jobs.loginToMain();
        CommunityFragment home = waitFor(() -> shown(main, CommunityFragment.class));
        TextView validity = (TextView) view(home, R.id.tv_validte);
        String valid = main.getString(R.string.front_valid, "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
        waitFor(() -> validity.getText().toString().matches(valid));
        // the floor pickers were offered (the room has an elevator number), in the panel that is hidden again
        assertEquals(View.VISIBLE, view(home, R.id.qrcode_lc_gv1).getVisibility());
        assertTrue(view(home, R.id.qrcode_lc_gv1).hasOnClickListeners());
        assertEquals(View.GONE, view(home, R.id.ll_qrcode).getVisibility());
    }

    @Test
    public void stm_savesAFloorPermissionRecord_withFloorsAndUseCount() throws Exception {
        MainActivity main = Jobs.loginToMain();
        openFunc(main, "STM");
        StQRCodeFragment page = waitFor(() -> top(main, StQRCodeFragment.class));
        LinearLayout floors = (LinearLayout) view(page, R.id.rv_floor);
        View post = textView(view(page, R.id.rl_titlebar), main.getString(R.string.post));

        // No floor chosen: the app asks for one.
        click(textView(floors, main.getString(R.string.all_floor)));
        assertFalse(((CheckBox) textView(floors, "2")).isChecked());
        click(post);
        assertEquals(main.getString(R.string.check_arrive_lc), ShadowToast.getTextOfLatestToast());

        click(textView(floors, "1"));
        click(textView(floors, "3"));
        click(textView(view(page, R.id.times_rg), "2" + main.getString(R.string.times)));
        click(post);
        // AlertView shows the message as HTML: its run of spaces reads as one.
        View done = waitFor(() -> textView(main.getWindow().getDecorView(), "楼层权限: 1 3 有效次数: 2"));
        assertNotNull(done);
        assertTrue(log().contains("Version.SaveVisitorQr"));
    }
}
