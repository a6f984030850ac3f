package com.solsatra.android.ANMP.GloftUOHM.iab.common;

/**
 * Reader of the encoded values the game ships. Their encoding stays with the engine: this side
 * decodes none, so decode answers null and callers use their own fallback.
 */
public class DefReader {
    private static DefReader instance;

    public static DefReader getInstance() {
        if (instance == null) {
            instance = new DefReader();
        }
        return instance;
    }

    public String decode(String encoded, String name) {
        return null;
    }
}
