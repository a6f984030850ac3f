/*
 * The key is built once, in the constructor, and shared by encrypt and decrypt. Text encrypted
 * under one pass phrase and salt decrypts only with the same pair.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab.common;

import android.util.Base64;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the saved transaction state: AES with a key derived from a pass phrase and a salt
 * (PBKDF2), Base64 text out. decrypt answers null for text it cannot decrypt.
 */
public class StringEncrypter {
    private SecretKeySpec key;

    public StringEncrypter(String pass, String salt) {
        try {
            // String.valueOf turns a null pass or salt into "null" rather than throwing. The 1000
            // PBKDF2 rounds with a 128-bit output give an AES-128 key.
            PBEKeySpec spec = new PBEKeySpec(String.valueOf(pass).toCharArray(), String.valueOf(salt).getBytes(StandardCharsets.UTF_8), 1000, 128);
            key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
        } catch (Exception e) {
            // With a null key, cipher.init throws in encrypt and decrypt, so both return null.
            key = null;
        }
    }

    /**
     * Reads a string resource through the context held by SUtils.
     */
    public static String getString(int resId) {
        return SUtils.getContext().getString(resId);
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP writes a single line; decrypt reads with the same flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Null text also lands here, through the NullPointerException from getBytes.
            return null;
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Wrong Base64, a different key or bad padding all end in the catch below.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces 8 random bytes as URL-safe Base64 without padding: 8 bytes make 11 characters.
     */
    public String generateSalt() {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
