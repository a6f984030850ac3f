package com.solsatra.android.ANMP.GloftUOHM.iab.common;

/** Thrown when text is not valid Base64. */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
