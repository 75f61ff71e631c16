/*
 * Turns text into a 32-character lowercase hex MD5 string.
 */
package com.unit.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one digest the server compares: passwords and request signatures are sent in this form.
 */
public class PasswordHasher {

    /** The lowercase hex MD5 of the UTF-8 bytes of text (null counts as ""). */
    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text != null ? text : "").getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xf masks undo sign extension. Byte 0xA5 is -91: (b >> 4) & 0xf gives 10,
                // written "a", and b & 0xf gives 5, so the pair reads "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
