package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class XPlayer {
    /** The MD5 digest of the string's UTF-8 bytes in lower-case hex; "" if it can't be made. */
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
