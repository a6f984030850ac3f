package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value for the tracking server's "data" parameter (sent with enc=1): URL-safe Base64
 * of its UTF-8 bytes, with no padding or line breaks.
 */
public class Encrypter {
    public static String crypt(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
