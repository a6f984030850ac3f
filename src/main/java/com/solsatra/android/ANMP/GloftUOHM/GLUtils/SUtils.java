/*
 * Holds the context the game sets and falls back to the application's context. On top of it sit
 * preference access that works whatever type a value was stored as, the files folder, and posting
 * to the main thread.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftUOHM.FrameworkApplication;

import java.io.File;

/**
 * The game's shared helpers: the context, preferences, the save folder and the UI thread.
 */
public class SUtils {
    private static Context context;
    private static Handler uiHandler;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        // Before setContext runs, this uses FrameworkApplication's context.
        if (context != null) {
            return context.getApplicationContext();
        }
        return FrameworkApplication.getContext();
    }

    public static void init() {
        getSaveFolder();
    }

    public static void runOnUiThread(Runnable task) {
        // The handler is made on first use and bound to the main looper, whatever thread calls.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        // The task is always queued, even from the main thread, so it runs after the caller's
        // current work.
        uiHandler.post(task);
    }

    /** 1 when the active network is wifi, 0 for another network, -1 for none. */
    public static int CheckConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that isn't connected, gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static String getInjectedIGP(Context ctx) {
        return "";
    }

    public static String getInjectedSerialKey(Context ctx) {
        return "";
    }

    private static SharedPreferences prefs(String prefsName) {
        return getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** The stored value whatever type it was written with, or null. */
    private static Object getPreference(String key, String prefsName) {
        // Reading through getAll finds a key whatever type it was written with. For example, an
        // int 5 gives "5" to the string getter.
        return prefs(prefsName).getAll().get(key);
    }

    /** Returns the literal "" when the key is absent: callers compare with ==. */
    public static String getPreferenceString(String key, String prefsName) {
        Object value = getPreference(key, prefsName);
        return value == null ? "" : value.toString();
    }

    public static String getPreferenceString(String key, String defValue, String prefsName) {
        Object value = getPreference(key, prefsName);
        return value == null ? defValue : value.toString();
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue, String prefsName) {
        Object value = getPreference(key, prefsName);
        // Only text equal to "true", in any case, gives true. A stored int 1 gives false.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public static int getPreferenceInt(String key, int defValue, String prefsName) {
        Object value = getPreference(key, prefsName);
        // A stored Long or Float is narrowed, so 2.7f gives 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // "12" gives 12. Text that isn't a number gives the default.
            return value == null ? defValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Stored by the value's type: Boolean, Integer, Long, Float, else its string. */
    public static void setPreference(String key, Object value, String prefsName) {
        SharedPreferences.Editor editor = prefs(prefsName).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its string, so null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes before returning, so a read right after sees the value.
        editor.commit();
    }

    public static void removePreference(String key, String prefsName) {
        prefs(prefsName).edit().remove(key).commit();
    }

    /** The game's save folder, created when missing. */
    public static String getSaveFolder() {
        File folder = getApplicationContext().getFilesDir();
        // The result of mkdirs is not checked; the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static boolean removeFileDirectoryRecursively(File file) {
        // Children go first because a directory that isn't empty can't be deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    removeFileDirectoryRecursively(child);
                }
            }
        }
        // Only the top file's delete is reported. A child that failed still shows up, as false,
        // because its parent then stays non-empty.
        return file.delete();
    }
}
