package com.norrano.elevator.util;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request signature: values joined in the order of their keys' first letters (pinyin initial
 * for Chinese keys, keys starting with a digit last), then the timestamp and the salt, MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class SortUtilTest {

    private static String md5(String s) {
        return EncryptUtils.encryptMD5ToString(s + "1700000000" + "YOUR_SIGN_SALT");
    }

    @Test
    public void valuesAreSignedInKeyOrder() {
        String token = SortUtil.getToken(new String[]{"phone", "flag", "lan"}, new String[]{"138", "1", "en"}, "1700000000");
        assertEquals(md5("1" + "en" + "138"), token);
    }

    @Test
    public void chineseKeysSortByPinyinAndDigitKeysGoLast() {
        // 上 (shang), 北 (bei), 9x (#), apple (a) -> apple, 北, 上, 9x
        String token = SortUtil.getToken(new String[]{"上海", "北京", "9x", "apple"},
                new String[]{"S", "B", "N", "A"}, "1700000000");
        assertEquals(md5("ABSN"), token);
    }
}
