package com.norrano.elevator.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 over Base64 text, for the card password the server sends encrypted. The key is
 * the SHA-256 of the shared secret, the IV sixteen zero bytes.
 */
public class AESCrypt {

    private static final String SECRET = "YOUR_CARD_PWD_SECRET";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    public AESCrypt() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key = new SecretKeySpec(digest.digest(SECRET.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
