/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key and IV held as class
 * constants, and passes ciphertext around as Base64 text. Two helpers convert between byte arrays
 * and hex strings. Both cipher methods print any exception and return null instead of throwing.
 */
package com.alroza.blue.newblueapi;

import java.security.Security;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class AESCBCUtil {
    /**
     * 密匙
     */
    private static final String key = "DZQrKeyV100#@@@#";
    /**
     * 向量
     */
    private static final String iv = "DZQrCodeV100#@@#";

    /**
     * 加密
     */
    public static String encrypt(String value) {
        try {

            // The IV must be 16 bytes, one AES block, and the key's byte length selects AES-128,
            // -192 or -256. Any other length makes init throw, so the method returns null.
            IvParameterSpec iv = new IvParameterSpec(AESCBCUtil.iv.getBytes("UTF-8"));//如果用AES,则用此向量方式加密

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");//设置为AES加密

            // Registering BouncyCastle on every call does no harm after the first, because
            // addProvider returns -1 and changes nothing once a provider of that name is
            // installed.
            Security.addProvider(new BouncyCastleProvider());
            //注意这个地方的填充方式 NoPadding , PKCS7Padding (PKCS5Padding)
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // With NoPadding the input bytes must fill whole 16-byte blocks. Any other length
            // makes doFinal throw, and the method returns null.
            byte[] encrypted = cipher.doFinal(value.getBytes());
            //AES加密后使用BASE64编码
            byte[] Base64Y = Base64.encode(encrypted);
            return new String(Base64Y);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String encrypted) {
        try {

            IvParameterSpec iv = new IvParameterSpec(AESCBCUtil.iv.getBytes("UTF-8"));//如果用AES ，则用此向量方式解密

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");//设置为AES解密

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // The Base64 text is decoded before decryption. Malformed Base64 or bad padding in the
            // decrypted block throws, and the method returns null.
            byte[] final1 = cipher.doFinal(Base64.decode(encrypted));

            return new String(final1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //16进制字符串转字节数组
    public static byte[] hexStr2Bytes(String hexString) {
        // Spaces are removed and letters uppercased so that "0a 1F" becomes "0A1F" and decodes to
        // {0x0A, 0x1F}. An odd trailing digit is dropped because len rounds down, and a non-hex
        // pair throws NumberFormatException.
        hexString = hexString.trim().replace(" ", "").toUpperCase(Locale.US);
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = (byte) (Integer.decode("0x" + hexString.substring(2 * i, 2 * i + 1) + hexString.substring(2 * i + 1, 2 * i + 2)).intValue() & 0xFF);
        return result;
    }

    //byte to hexstring
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF makes negative bytes unsigned, and single digits get a leading
            // zero. For example, byte -1 gives "ff" and byte 5 gives "05", so the output is
            // lowercase, two characters per byte.
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }


}
