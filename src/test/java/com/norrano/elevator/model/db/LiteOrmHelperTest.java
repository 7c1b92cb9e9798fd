/*
 * Exercises LiteOrmHelper against the Robolectric application's database. Each test builds beans
 * with the static factories, saves them through the helper and reads them back. Together the tests
 * fix these rules: a login keeps one user row and one last-to-net-time row, clearALL leaves the
 * database writable, a cell's function list is filtered and ordered, and updating an elevator
 * record replaces its row instead of adding one.
 */
package com.norrano.elevator.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiteOrmHelperTest {

    private LiteOrmHelper helper;

    @Before
    public void setUp() {
        helper = new LiteOrmHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the id, token and cell id vary; menpai, user_state, code 0 and msg "ok" are fixed so
     * any two users differ only where a test looks.
     */
    static UserInfoBean user(String userId, String token, String cellId) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = new UserInfoBean.InfoBean.XiaoquInfoBean();
        cell.setXiaoqu_id(cellId);
        cell.setMenpai("0101");
        cell.setUser_state("1");
        UserInfoBean.InfoBean info = new UserInfoBean.InfoBean();
        info.setId(userId);
        info.setToken(token);
        info.setXiaoqu_info(new ArrayList<>(Arrays.asList(cell)));
        UserInfoBean bean = new UserInfoBean();
        bean.setCode(0);
        bean.setMsg("ok");
        bean.setInfo(info);
        return bean;
    }

    @Test
    public void loggedInUserIsStoredAndReadBack() {
        helper.saveUserInfo(user("42", "t1", "7"));

        List<UserInfoBean> users = helper.getUserInfo();
        assertEquals(1, users.size());
        UserInfoBean.InfoBean info = users.get(0).getInfo();
        assertEquals("42", info.getId());
        assertEquals("t1", info.getToken());
        assertEquals("7", info.getXiaoqu_info().get(0).getXiaoqu_id());
        assertEquals(0, users.get(0).getCode());
        // Saving a user also writes exactly one last-to-net-time row.
        assertEquals(1, helper.getLastToNetTime().size());
    }

    @Test
    public void savingAnotherLoginReplacesTheUser() {
        helper.saveUserInfo(user("42", "t1", "7"));
        // A second login replaces the first instead of adding a row.
        helper.saveUserInfo(user("43", "t2", "8"));

        List<UserInfoBean> users = helper.getUserInfo();
        assertEquals(1, users.size());
        assertEquals("43", users.get(0).getInfo().getId());
        assertEquals("t2", users.get(0).getInfo().getToken());
        // The time row is replaced too, still one and not two.
        assertEquals(1, helper.getLastToNetTime().size());

        helper.deleteUserInfo();
        assertTrue(helper.getUserInfo().isEmpty());
    }

    @Test
    public void clearAllEmptiesTheDatabaseAndItStaysUsable() {
        helper.saveUserInfo(user("42", "t1", "7"));
        helper.saveCashElevatorRecord(record("e1", "c"));

        // Clears both the user and cash-record tables in one call.
        helper.clearALL();

        assertTrue(helper.getUserInfo().isEmpty());
        assertTrue(helper.getCashElevatorRecord().isEmpty());
        // A save and read after clearALL show the tables still work.
        helper.saveUserInfo(user("43", "t2", "8"));
        assertEquals("43", helper.getUserInfo().get(0).getInfo().getId());
    }

    @Test
    public void functionListOfACellIsFilteredAndOrdered() {
        // Three rows belong to cell 7, listed b (num 2) then a (num 1), plus a disabled "off" row;
        // the fourth row is for cell 8.
        helper.saveApplyTableList(Arrays.asList(
                applyTable("7", "b", 2, true), applyTable("7", "a", 1, true),
                applyTable("7", "off", 0, false), applyTable("8", "other", 0, true)));

        // getMyFuncList drops the disabled row and other cells and returns a before b, the reverse
        // of save order; getApplyTableList keeps all three cell-7 rows.
        List<ApplyTable> funcs = helper.getMyFuncList("7");
        assertEquals(2, funcs.size());
        assertEquals("a", funcs.get(0).getFunc_key());
        assertEquals("b", funcs.get(1).getFunc_key());
        assertEquals(3, helper.getApplyTableList("7").size());
    }

    @Test
    public void updatingAnElevatorRecordKeepsOneRowPerElevator() {
        helper.saveCashElevatorRecord(record("e1", "old"));
        helper.saveCashElevatorRecord(record("e2", "other"));

        // The update is keyed by elevator id, so e1 ends with one row holding "new" and e2 is
        // untouched.
        helper.updateCashElevatorRecord("e1", record("e1", "new"));

        List<CashElevatorRecord> rows = helper.getCashElevatorRecordByElevatorId("e1");
        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).getCardNo());
        assertEquals(1, helper.getCashElevatorRecordByElevatorId("e2").size());
        // The return value is the number of deleted rows, 1 for e2, and e1 still remains.
        assertEquals(1, helper.deleteCashElevatorRecord("e2"));
        assertFalse(helper.getCashElevatorRecord().isEmpty());
    }

    /**
     * Sets only the fields the filter and ordering checks read.
     */
    private static ApplyTable applyTable(String cellId, String key, int num, boolean isFun) {
        ApplyTable t = new ApplyTable();
        t.setXiaoqu_id(cellId);
        t.setFunc_key(key);
        t.setNum(num);
        t.setFun(isFun);
        return t;
    }

    private static CashElevatorRecord record(String elevatorId, String cardNo) {
        CashElevatorRecord r = new CashElevatorRecord();
        r.setElevatorId(elevatorId);
        r.setCardNo(cardNo);
        return r;
    }
}
