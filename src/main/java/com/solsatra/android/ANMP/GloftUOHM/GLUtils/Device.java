/*
 * Gathers the device identifiers that the game reports: the Android id, a per-install id,
 * telephony values, the user agent and the Google ad id. init caches the first two and hands the
 * user agent to the UI thread. It also starts the ad-id fetch, so those two fields can still hold
 * their starting values just after init returns.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.util.UUID;

/**
 * Device identifiers for tracking and the engine. Every getter answers a string, never null.
 */
public class Device {
    static String googleAdId = "";
    /**
     * This is the starting status. resetGoogleAdIdStatus puts it back and empties the ad id.
     */
    static int googleAdIdStatus = 4;
    static String userAgent = "";
    static WebView webView;

    private static String androidId;
    private static String hdidfv;

    public static void init() {
        getAndroidId();
        getHDIDFV();
        // This is posted, not run. Until userAgent is filled, getUserAgent answers "".
        SUtils.runOnUiThread(new UserAgentFetcher());
        initGoogleAdId();
    }

    public static void initGoogleAdId() {
        new AdIdFetcher().start();
    }

    public static void resetGoogleAdIdStatus() {
        googleAdIdStatus = 4;
        googleAdId = "";
    }

    public static String getGoogleAdId() {
        return googleAdId == null ? "" : googleAdId;
    }

    public static int getGoogleAdIdStatus() {
        return googleAdIdStatus;
    }

    public static String getAndroidId() {
        // Only a non-null answer is cached. A null one makes this call return "" and the next call
        // ask the settings again.
        if (androidId == null) {
            androidId = Settings.Secure.getString(SUtils.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId == null ? "" : androidId;
    }

    /** The phone's id where the app may read it, else the Android id. */
    public static String getDeviceId() {
        // A missing telephony service or a refused read throws here. Either case, like a null id,
        // ends in the Android id.
        try {
            String id = telephony().getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
        }
        return getAndroidId();
    }

    public static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** A per-install id, made once and kept in the preferences. */
    public static String getHDIDFV() {
        if (hdidfv == null) {
            hdidfv = SUtils.getPreferenceString("hdidfv", "DevicePrefs");
            // An empty stored value also counts as absent and gets a new id.
            if (hdidfv.length() == 0) {
                hdidfv = UUID.randomUUID().toString();
                SUtils.setPreference("hdidfv", hdidfv, "DevicePrefs");
            }
        }
        return hdidfv;
    }

    public static String getLineNumber() {
        try {
            String number = telephony().getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkCountryIso() {
        try {
            return telephony().getNetworkCountryIso();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkOperator() {
        try {
            return telephony().getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    /**
     * This result is not null-checked. Each caller's catch turns the resulting exception into its
     * fallback.
     */
    private static TelephonyManager telephony() {
        return (TelephonyManager) SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
