package com.solsatra.android.ANMP.GloftUOHM.iab.common;

/** Base64 decoding with a checked error, for signatures and developer payloads. */
public class Base64 {
    public static byte[] decode(String text) throws Base64DecoderException {
        if (text == null) {
            throw new Base64DecoderException("null input");
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
