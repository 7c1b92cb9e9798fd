/*
 * UI tests for a user's rooms and room applications: the list of rooms and pending applications,
 * cancelling one by a long press, and the application form walked through the country, city,
 * community, unit and room pickers. openRooms logs in as the applicant, presses the home prompt's
 * button and builds the IdentyActivity from the intent the app started. It keeps that intent in
 * roomsIntent, so openRoomsFrom works only after openRooms has run. formAtUnit and pickRoom carry
 * the form up to a chosen room, and tapRow lays out a RecyclerView and taps the first row whose
 * item passes a predicate.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static com.norrano.elevator.ui.my.MemberJobsTest.alertButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.ui.main.fragment.AreaSelectFragment;
import com.norrano.elevator.ui.main.fragment.CellSelectFragment;
import com.norrano.elevator.ui.main.fragment.CountrySelectFragment;
import com.norrano.elevator.ui.main.fragment.DoorNumFragment;
import com.norrano.elevator.ui.main.fragment.EditTextFragment;
import com.norrano.elevator.ui.main.fragment.IdAuthNewFragment;
import com.norrano.elevator.ui.main.fragment.RoomNumFragment;
import com.norrano.elevator.ui.my.adapter.AllIdentyAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.ui.my.activity.IdentyActivity;
import com.norrano.elevator.ui.my.fragment.CellIdentyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Room jobs: a user whose only room is an application (13800000008 in stubs/server/data.json)
 * meets the home "no community" prompt, which opens his rooms and applications.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Logs in as the applicant and follows the home prompt to his rooms. */
    static IdentyActivity openRooms() {
        // A fixed applicant account whose only room is an application.
        MainActivity main = loginToMain("13800000008", "123456");
        click(waitFor(() -> alertButton(main, R.string.goto_)));
        // Robolectric records the started activity instead of launching it, so the test reads the
        // intent and builds IdentyActivity itself.
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(IdentyActivity.class.getName(), next.getComponent().getClassName());
        // Kept for openRoomsFrom, which starts the same screen again.
        roomsIntent = next;
        IdentyActivity rooms = Robolectric.buildActivity(IdentyActivity.class, next).setup().get();
        idle();
        return rooms;
    }

    /**
     * Static, so it lasts across tests in the same JVM; null until openRooms has run.
     */
    private static Intent roomsIntent;

    /** The rooms opened again, as the home prompt opens them. */
    static IdentyActivity openRoomsFrom(IdentyActivity before) {
        // A fresh activity built from the stored intent, so the list is loaded anew.
        IdentyActivity rooms = Robolectric.buildActivity(IdentyActivity.class, roomsIntent).setup().get();
        idle();
        return rooms;
    }

    @Test
    public void roomList_showsTheApplication_cancelledItLeadsToApplying() {
        IdentyActivity rooms = openRooms();
        CellIdentyFragment list = waitFor(() -> shown(rooms, CellIdentyFragment.class));
        RecyclerView rv = (RecyclerView) view(list, R.id.rv_cell_indenty);
        AllIdentyAdapter adapter = (AllIdentyAdapter) rv.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        // Measure and layout create the child views; getChildAt(row) matches adapter position only
        // while the list starts at its first row and the row lies within the laid-out height.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1500);
        int row = 0;
        // Scans for the community by name.
        while (!"第三小区".equals(adapter.getItem(row).getXiaoqu_name())) {
            row++;
        }
        // A long press on the row offers cancelling it, and OK confirms.
        rv.getChildAt(row).findViewById(R.id.cell_layout).performLongClick();
        idle();
        click(alertButton(rooms, R.string.ok));
        // User.CancelApply removed it from the list (with no room left the app opens the application form).
        waitFor(() -> adapter.getData().stream().noneMatch(r -> "第三小区".equals(r.getXiaoqu_name()))
                || shown(rooms, IdAuthNewFragment.class) != null);
    }

    @Test
    public void roomsOnMe_aUserWithARoomSeesThem() {
        MainActivity main = loginToMain();
        click(view(VisitorJobsTest.meTab(main), R.id.rl_id_auth));
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        IdentyActivity rooms = Robolectric.buildActivity(IdentyActivity.class, next).setup().get();
        CellIdentyFragment list = waitFor(() -> shown(rooms, CellIdentyFragment.class));
        AllIdentyAdapter adapter = (AllIdentyAdapter) ((RecyclerView) view(list, R.id.rv_cell_indenty)).getAdapter();
        // Waits until the default user's rooms include room 202 of 第二小区.
        waitFor(() -> adapter.getData().stream().anyMatch(r -> "第二小区".equals(r.getXiaoqu_name()) && "202".equals(r.getFangjian())));
    }

    /** Taps the row of a RecyclerView (laid out first) whose item satisfies which. */
    static void tapRow(RecyclerView rv, java.util.function.Predicate<Object> which) {
        // Waits for data, then measures exactly 1080 by 3000 so children exist; child index i
        // matches data index i only for rows inside that height.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        java.util.List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (which.test(data.get(i))) {
                MemberJobsTest.tap(rv.getChildAt(i));
                return;
            }
        }
        // A missing row fails the test.
        throw new AssertionError("no such row");
    }

    /** The room application form, filled up to 第二小区's unit. */
    static IdAuthNewFragment formAtUnit(IdentyActivity rooms) {
        // From the room list's Add, or the form itself when the list is empty.
        waitFor(() -> shown(rooms, IdAuthNewFragment.class) != null || shown(rooms, CellIdentyFragment.class) != null
                && ((RecyclerView) view(shown(rooms, CellIdentyFragment.class), R.id.rv_cell_indenty)).getAdapter().getItemCount() > 0);
        // A non-null list means the form has to be opened through its Add action.
        CellIdentyFragment list = shown(rooms, CellIdentyFragment.class);
        if (list != null) {
            click(textView(view(list, R.id.rl_titlebar), rooms.getString(R.string.add)));
        }
        IdAuthNewFragment form = waitFor(() -> shown(rooms, IdAuthNewFragment.class));
        View post = textView(view(form, R.id.rl_titlebar), rooms.getString(R.string.post));
        // Posting the untouched form must be refused with the no-project toast before anything is
        // picked.
        click(post);
        assertTrue(ShadowToast.showedToast(rooms.getString(R.string.project_null_not_apply)));
        // Country (Xiaoqu.GetCountry).
        click(view(form, R.id.id_country_layout));
        CountrySelectFragment countries = waitFor(() -> shown(rooms, CountrySelectFragment.class));
        ListView countryList = (ListView) view(countries, R.id.listview_all_country);
        waitFor(() -> countryList.getAdapter().getCount() > 0);
        // performItemClick at position 0 picks the first country; the wait then reads the label
        // back from the form.
        countryList.performItemClick(countryList.getAdapter().getView(0, null, countryList), 0, 0);
        idle();
        assertEquals("China", ((TextView) waitFor(() -> view(shown(rooms, IdAuthNewFragment.class), R.id.id_country_tv))).getText().toString());
        // City (Xiaoqu.GetCityByCountryId).
        click(view(form, R.id.id_city_layout));
        AreaSelectFragment cities = waitFor(() -> shown(rooms, AreaSelectFragment.class));
        ListView cityList = (ListView) view(cities, R.id.listview_all_city);
        // Exactly two cities are expected; the one whose second child reads 深圳 is clicked.
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            ViewGroup city = (ViewGroup) cityList.getAdapter().getView(i, null, cityList);
            if ("深圳".contentEquals(((TextView) city.getChildAt(1)).getText())) {
                click(city.getChildAt(1));
                break;
            }
        }
        // Community (Xiaoqu.GetXiaoquListByCity), unit (Xiaoqu.GetDanyuanByXqId), room (Xiaoqu.GetRoomListByDyId).
        waitFor(() -> shown(rooms, IdAuthNewFragment.class));
        click(view(form, R.id.id_project_layout));
        CellSelectFragment cells = waitFor(() -> shown(rooms, CellSelectFragment.class));
        tapRow((RecyclerView) view(cells, R.id.rv_cell), c -> "第二小区".equals(((CellSelectBean.InfoBean.ListBean) c).getXq_name()));
        waitFor(() -> shown(rooms, IdAuthNewFragment.class));
        click(view(form, R.id.id_unit_layout));
        RoomNumFragment units = waitFor(() -> shown(rooms, RoomNumFragment.class));
        // Any unit passes, so the first row is taken.
        tapRow((RecyclerView) view(units, R.id.rv_room), u -> true);
        waitFor(() -> shown(rooms, IdAuthNewFragment.class));
        return form;
    }

    /** Picks the room in the form and waits for its floor (shown last) to show. */
    private static void pickRoom(IdAuthNewFragment form, String menpai, String floor) {
        // The pickers are shown in the form's host activity.
        IdentyActivity rooms = (IdentyActivity) form.getActivity();
        click(view(form, R.id.id_room_layout));
        DoorNumFragment doors = waitFor(() -> shown(rooms, DoorNumFragment.class));
        tapRow((RecyclerView) view(doors, R.id.rv_door), d -> menpai.equals(((DoorNumBean.InfoBean.ListBean) d).getMenpai()));
        // A null floor skips the floor check; otherwise the wait ends once the inside-floor group
        // holds a view with that text.
        waitFor(() -> shown(rooms, IdAuthNewFragment.class) != null
                && (floor == null || textView(view(form, R.id.rl_lc_in_group), floor) != null));
    }

    /** A user with a room applies for another: a second room picked offers its own floors only, the last one chosen. */
    @Test
    public void applyForAnotherRoom_theRoomPickedLastOffersItsFloorsOnly() {
        MainActivity main = loginToMain();
        click(view(VisitorJobsTest.meTab(main), R.id.rl_id_auth));
        IdentyActivity rooms = Robolectric.buildActivity(IdentyActivity.class, waitFor(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        IdAuthNewFragment form = formAtUnit(rooms);
        pickRoom(form, "202", "3");
        pickRoom(form, "203", "5");
        // After 202 then 203, only 203's floors remain: two inside, 4 and 5, with 5 checked, and
        // none outside.
        RadioGroup inside = (RadioGroup) view(form, R.id.rl_lc_in_group);
        assertEquals(0, ((ViewGroup) view(form, R.id.rl_lc_out_group)).getChildCount());
        assertEquals(2, inside.getChildCount());
        assertEquals("4", ((TextView) inside.getChildAt(0)).getText().toString());
        assertEquals("5", ((TextView) inside.findViewById(inside.getCheckedRadioButtonId())).getText().toString());
        // The filled form is accepted.
        click(textView(view(form, R.id.rl_titlebar), rooms.getString(R.string.post)));
        waitFor(() -> ShadowToast.showedToast(rooms.getString(R.string.info_submit)));
    }

    @Test
    public void applyForRoom_countryCityCommunityUnitRoom_isInTheRoomListAfter() {
        IdentyActivity rooms = openRooms();
        IdAuthNewFragment form = formAtUnit(rooms);
        View post = textView(view(form, R.id.rl_titlebar), rooms.getString(R.string.post));
        // null skips the floor wait.
        pickRoom(form, "203", null);
        // The name field is already filled in when the room has been picked.
        assertEquals("孙八", ((TextView) view(form, R.id.id_name_tv)).getText().toString());
        // The ID number: the editor opens empty, and refuses "123".
        click(view(form, R.id.id_id_layout));
        EditTextFragment idNum = waitFor(() -> shown(rooms, EditTextFragment.class));
        EditText number = (EditText) view(idNum, R.id.fragment_edit_text);
        assertEquals("", number.getText().toString());
        number.setText("123");
        click(textView(idNum.getView(), rooms.getString(R.string.ok)));
        assertTrue(ShadowToast.showedToast(rooms.getString(R.string.please_enter_right_id)));
        // Back out of the editor without an ID; the post that follows still succeeds.
        rooms.onBackPressed();
        waitFor(() -> shown(rooms, IdAuthNewFragment.class));
        // User.AssignBuliding keeps the application; the room list shows it.
        click(post);
        waitFor(() -> ShadowToast.showedToast(rooms.getString(R.string.info_submit)));
        // The list reopened from the same intent must contain the new room 203 of 第二小区.
        IdentyActivity again = openRoomsFrom(rooms);
        CellIdentyFragment after = waitFor(() -> shown(again, CellIdentyFragment.class));
        RecyclerView rv = (RecyclerView) view(after, R.id.rv_cell_indenty);
        waitFor(() -> ((AllIdentyAdapter) rv.getAdapter()).getData().stream()
                .anyMatch(r -> "第二小区".equals(r.getXiaoqu_name()) && "203".equals(r.getFangjian())));
    }
}
