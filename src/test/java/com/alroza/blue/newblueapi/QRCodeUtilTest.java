/*
 * Verifies the visitor QR payload by decoding it back. open Base64-decodes the payload and
 * decrypts it with AES in CBC mode without padding, using a fixed key and IV. The plain text is
 * then compared field by field.
 */
package com.alroza.blue.newblueapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class QRCodeUtilTest {

    private static String open(String payload) throws Exception {
        // Without padding, the payload must be whole 16-byte blocks. The expected text
        // 001+02+260101120000.000+h24+4+00 is 32 characters, exactly two blocks, so it comes back
        // with nothing added.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("DZQrKeyV100#@@@#".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("DZQrCodeV100#@@#".getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8);
    }

    @Test
    public void visitorCodeCarriesDoorPlateTimeAndValidity() throws Exception {
        String payload = QRCodeUtil.createHaiKangCode("1", "2", "260101120000.000", "h24", "4", "0");

        // door plate padded to 3 + 2 digits, start count padded to 2
        assertEquals("001+02+260101120000.000+h24+4+00", open(payload));

        String other = QRCodeUtil.createHaiKangCode("12", "3", "260101120000.000", "m30", "4", "0");
        assertEquals("012+03+260101120000.000+m30+4+00", open(other));
        assertNotEquals(payload, other);
    }
}
