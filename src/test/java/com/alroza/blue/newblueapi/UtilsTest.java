package com.alroza.blue.newblueapi;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {

    /** The rule: MD5 of today + time + phone + room + key + "0000"; its last hex digit picks four hex digits, whose value's last four decimals follow the room. */
    private static String expected(String day, String time, String phone, String room, String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((day + time + phone + room + key + "0000").getBytes(StandardCharsets.UTF_8));
        String tag = String.format("%032X", new BigInteger(1, md5));
        int start = Integer.parseInt(tag.substring(31), 16);
        String value = "0000" + Integer.parseInt(tag.substring(start, start + 4), 16);
        return room + value.substring(value.length() - 4);
    }

    @Test
    public void keypadPasswordFollowsItsRule() throws Exception {
        String day;
        String pwd;
        do {
            day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            pwd = Utils.getQ2VisitorPwd("ab 12", "930", "13800138000", "0502");
        } while (!day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date())));

        // the key is upper-cased without spaces and a three-digit time gets a leading zero
        assertEquals(expected(day, "0930", "13800138000", "0502", "AB12"), pwd);
        assertEquals(pwd, Utils.getQ2VisitorPwd("AB12", "0930", "13800138000", "0502"));
        assertEquals("", Utils.getQ2VisitorPwd("AB12", "0930", "", "0502"));
    }
}
