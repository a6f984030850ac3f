/*
 * Connects the native game engine to Android. Static methods here are called from native code to
 * query device traits such as model, screen size, RAM, GPU texture support, CPU, language and time
 * zone. Others read and write integer preferences, show toasts, dialogs and browsers, and forward
 * ad, social and tracking calls. initialize() must run first on an instance: it stores the
 * lowercased build strings in model, manufacturer and product, creates adServer and adLayout, and
 * puts the GL view into that layout. Before that, the many helpers that read these static fields
 * see empty strings and a null adServer. Key and sensor input flows the other way, into the
 * private native methods, and onPause blocks until native code allows an interrupt.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.TopLayer;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller;
import com.solsatra.glads.GLAdsV2;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNIView;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static state and helpers, apart from the sensor flag and the two listener objects
 * each instance owns; initialize() sets activeGame and gameInstance to the instance it runs on.
 */
public class Game {

    /**
     * Returns 0 while native code is in a section that must not be interrupted; onPause polls it
     * until it turns nonzero.
     */
    private static native int nativeCanInterrupt();

    public static native void nativeGetInfo(String s, String s1, String s2, String s3);

    public static native int nativeGetLanguageGameIndex();

    public static native void nativeInit();

    public static native void nativeInitExtended();

    public static native boolean nativeIsActiveInAppBilling();

    public static native int nativeIsShowGLConnectButton();

    private static native void nativeOnKeyDown(int keyCode);

    private static native void nativeOnKeyUp(int keyCode);

    public static native void nativeResetActiveInAppBilling();

    private static native void nativeOrientation(float x, float y, float z);

    private static native void nativeAccelerator(float x, float y, float z);

    /**
     * Volume and camera keys return false so the system still handles them, for example changing
     * the media volume. Every other key is passed to native code and reported as consumed.
     */
    private static boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // startTracking lets Android follow this key so that a held menu or search
                    // press can be delivered as a long press, which onKeyLongPress then consumes.
                    event.startTracking();
                }
                nativeOnKeyDown(keyCode);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                return false;
        }
    }

    /**
     * Mirrors onKeyDown key for key, so native code gets an up event for each key it got a down
     * event for, and the three system keys are left to Android in both directions.
     */
    private static boolean onKeyUp(int keyCode) {
        switch (keyCode) {
            default:
                nativeOnKeyUp(keyCode);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                return false;
        }
    }

    /**
     * Claims every long press as handled, so nothing else acts on a held menu or search key.
     */
    private static boolean onKeyLongPress() {
        return true;
    }

    /**
     * Returning false means no search interface opens when the search key is pressed.
     */
    private static boolean onSearchRequested() {
        return false;
    }

    /**
     * Only states 2 and 3 turn sensor forwarding on; any other value, including 0 or a negative
     * number, turns it off. onSensorChanged reads the flag on every event.
     */
    private void updateSensorState(int state) {
        if (state == 3 || state == 2) {
            sensorActive = true;
        } else {
            sensorActive = false;
        }
    }

    /**
     * Holds the activity's monitor so sensor values reach native code in turn with any other block
     * synchronized on the same object. Type 2 goes to the accelerometer entry and type 1 to the
     * orientation entry. Events of other types, or events that arrive while sensorActive is false,
     * are dropped. values must have at least three elements.
     */
    private void onSensorChanged(int type, float values[]) {
        synchronized (UNOFGame.instance) {
            if (type == 2 && sensorActive) {
                nativeAccelerator(values[0], values[1], values[2]);
            } else if (type == 1 && sensorActive) {
                nativeOrientation(values[0], values[1], values[2]);
            }
        }
    }

    // Waits until the native side allows the game to be interrupted
    private static void onPause() {
        // Polls every 20 ms with no time limit and returns only once native code reports a nonzero
        // value. The catch swallows an interrupted sleep so the loop simply polls again.
        int canInterrupt;
        do {
            canInterrupt = nativeCanInterrupt();
            try {
                if (canInterrupt == 0) {
                    Thread.sleep(20L);
                }
            } catch (Exception exception) {
            }
        } while (canInterrupt == 0);
    }

    /**
     * Skipped when runMode is 2. Otherwise it takes the activity's wifi manager back if the field
     * was cleared, for example by releaseSensors, and then asks for a garbage collection.
     */
    private static void onResume() {
        if (runMode != 2) {
            if (wifiManager == null) {
                wifiManager = UNOFGame.wifiManager;
            }
            System.gc();
        }
    }

    public static boolean isNeedGcOnFrame() {
        return false;
    }

    public static boolean isNeedInvertTouchZone() {
        // Matches substrings of the lowercased model, so a model string such as "droid2 global"
        // also counts. Returns false until initialize has filled model.
        return model.indexOf("droid2") != -1 || model.indexOf("milestone2") != -1 || model.indexOf("motoa953") != -1;
    }

    public static boolean isNeedUsedTouchZone() {
        // A superset of isNeedInvertTouchZone: the same three models plus any model containing
        // "mb525".
        return isNeedInvertTouchZone() || model.indexOf("mb525") != -1;
    }

    public static void ShowNews() {
        InGameBrowser.showNews();
    }

    public static void invalidBackKey(String message) {
        // The toast is built on the UI thread through runOnUiThread, whichever thread calls this;
        // InvalidBackKeyRunnable also throttles how often it appears.
        UNOFGame.instance.runOnUiThread(new InvalidBackKeyRunnable(message));
    }

    /**
     * Only drops the references and does not touch any Android service. onResume and
     * NetworkStateReceiver can later set wifiManager again.
     */
    private void releaseSensors() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        wifiManager = null;
    }

    /**
     * Must run before the ad, layout and device-check helpers. It records lowercased build strings
     * for the substring tests, picks the banner variant, wraps the GL view in a full-screen
     * RelativeLayout that becomes the content view, and gives that layout to every overlay
     * library. It always returns true.
     */
    public final boolean initialize() {
        // Lowercasing once here lets every later indexOf test use lowercase literals such as
        // "motorola" or "mb525".
        Game.manufacturer = Build.MANUFACTURER.toLowerCase();
        Game.model = Build.MODEL.toLowerCase();
        Game.product = Build.PRODUCT.toLowerCase();
        activeGame = this;
        glView = GL2JNIActivity.lastInstance.glView;
        // The third AdServer argument depends on the screen class: -3 for large screens that
        // needBiggerBanner accepts, -2 for other large screens, and -1 for the rest.
        if (UNOFGame.isLargeScreen) {
            if (needBiggerBanner()) {
                adServer = new AdServer(UNOFGame.instance, 3, -3);
            } else {
                adServer = new AdServer(UNOFGame.instance, 3, -2);
            }
        } else {
            adServer = new AdServer(UNOFGame.instance, 3, -1);
        }
        // The GL view and any banners or popups share this one parent, so overlays can be laid out
        // on top of the game surface.
        adLayout = new RelativeLayout(UNOFGame.instance);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // addView throws IllegalStateException if the view already has a parent. A second
        // initialize with the same GL view would therefore fail here, because the view is still
        // inside the earlier layout.
        adLayout.addView(UNOFGame.instance.glView, layoutParams);
        UNOFGame.instance.setContentView(adLayout);
        // Each overlay system gets the same layout, so ads, popups and top-layer views all stack
        // above the GL view inside one container.
        adServer.setParentLayout(adLayout);
        PopUpsBridgeClass.InitBridgeLibrary(UNOFGame.instance, adLayout);
        GLAdsV2.SetParentView(adLayout);
        TopLayer.SetContainer(adLayout);
        gameInstance = this;
        wifiManager = UNOFGame.wifiManager;
        if (adServer != null) {
            // Reports the install with argument 1; TrackingInstall, called from native code, sends
            // the same report with 0.
            AdServer.trackInstall(1);
        }
        return true;
    }

    /**
     * Returns a device-family code. For Motorola: 7 for the touch-zone-inverted models, 8 for
     * mb525, 1 for others. Samsung is 2. HTC is 6 when the model holds "t-mobile g2" and the
     * product holds "htc_vision", else 3. Sony is 4, Sharp is 5 and everything else is 0. For
     * example, manufacturer "motorola" with model "milestone2" gives 7. The tests run in this
     * order, so the first manufacturer substring that matches decides the code.
     */
    public static int getManufacture() {
        int code = 0;
        if (manufacturer.indexOf("motorola") != -1) {
            if (isNeedInvertTouchZone()) {
                code = 7;
            } else
            if (model.indexOf("mb525") != -1) {
                code = 8;
            } else {
                code = 1;
            }
        } else {
            if (manufacturer.indexOf("samsung") != -1) {
                return 2;
            }
            if (manufacturer.indexOf("htc") != -1) {
                if (model.indexOf("t-mobile g2") != -1 && product.indexOf("htc_vision") != -1) {
                    return 6;
                } else {
                    return 3;
                }
            }
            if (manufacturer.indexOf("sony") != -1) {
                return 4;
            }
            if (manufacturer.indexOf("sharp") != -1) {
                return 5;
            }
        }
        return code;
    }

    /**
     * Returns 0 both when the key is missing and when SUtils throws, so callers cannot tell a
     * stored 0 from a failure.
     */
    public static int AndroidGetPrefs(String key, String prefsName) {
        int value = 0;
        try {
            value = SUtils.getPreferenceInt(key, 0, prefsName);
        } catch (Exception exception) {
        }
        return value;
    }

    /**
     * The rating flag and the new-content flag below live in the same preferences file, under
     * different keys.
     */
    public static int AndroidRateGetPrefs() {
        return AndroidGetPrefs("GameRated", "NewUpdateGameUNO");
    }

    public static void AndroidRateSetPrefs(int value) {
        AndroidSetPrefs("GameRated", value, "NewUpdateGameUNO");
    }

    public static int AndroidShowNewContentUpdate_GetPrefs() {
        return AndroidGetPrefs("ShowNewContentUpdate", "NewUpdateGameUNO");
    }

    public static void AndroidShowNewContentUpdate_SetPrefs(int value) {
        AndroidSetPrefs("ShowNewContentUpdate", value, "NewUpdateGameUNO");
    }

    /**
     * Any exception from the write is swallowed, so a failed save looks the same as a successful
     * one to native code.
     */
    public static void AndroidSetPrefs(String key, int value, String prefsName) {
        try {
            SUtils.setPreference(key, value, prefsName);
        } catch (Exception exception) {
        }
    }

    public static int GetMonthDevice() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int GetDayDevice() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int GetYearDevice() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * One model gets a fixed width of 1225. On API 19 and later, getRealSize replaces the first
     * measurement with the full display width, system bars included. Older releases keep the
     * getWidth value, which can leave out decor areas.
     */
    public static int GetWindowWidth() {
        if (model.indexOf("mediapad 10 fhd") != -1) {
            return 1225;
        }
        // "window" is the window service name, so this cast returns the WindowManager.
        int width = ((WindowManager) UNOFGame.instance.getSystemService("window")).getDefaultDisplay().getWidth();
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Point size = new Point();
            ((WindowManager) UNOFGame.instance.getSystemService("window")).getDefaultDisplay().getRealSize(size);
            width = size.x;
        }
        return width;
    }

    public static int GetWindowHeight() {
        // Two models get a fixed 752 and one gets 720. All others use the same two-step
        // measurement as GetWindowWidth, with the real height on API 19 and later.
        if (model.indexOf("htc pg09410") != -1 || model.indexOf("gt-p7510") != -1) {
            return 752;
        } else if (model.indexOf("mediapad 10 fhd") != -1) {
            return 720;
        } else {
            int height = ((WindowManager) UNOFGame.instance.getSystemService("window")).getDefaultDisplay().getHeight();
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                Point size = new Point();
                ((WindowManager) UNOFGame.instance.getSystemService("window")).getDefaultDisplay().getRealSize(size);
                height = size.y;
            }
            return height;
        }
    }

    public static int DisablePlaylist() {
        // Returns 1 for the listed models, telling native code to turn the playlist off, and 0 for
        // every other model.
        if (model.indexOf("sgh-t959") != -1 || model.indexOf("gt-i9000") != -1 || model.indexOf("sc-02b") != -1 || model.indexOf("shw-m110s") != -1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int IsWifiOr3GEnabled() {
        return UNOFGame.IsWifiOr3GEnabled();
    }

    public static long GetCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void PrintDebug(String message) {
    }

    public static void NotFirstTimeEvent(int eventId) {
        // Each known event id writes 1 under its own decimal string key and commits at once,
        // before this method returns. Unknown ids, 160794 among them, write nothing.
        SharedPreferences.Editor editor = UNOFGame.firstTimePrefs.edit();
        switch (eventId) {
            case 160790:
                editor.putInt("160790", 1);
                editor.commit();
                break;
            case 160791:
                editor.putInt("160791", 1);
                editor.commit();
                break;
            case 160792:
                editor.putInt("160792", 1);
                editor.commit();
                break;
            case 160793:
                editor.putInt("160793", 1);
                editor.commit();
                break;
            case 160795:
                editor.putInt("160795", 1);
                editor.commit();
                break;
            case 160796:
                editor.putInt("160796", 1);
                editor.commit();
                break;
            case 160797:
                editor.putInt("160797", 1);
                editor.commit();
                break;
            case 160798:
                editor.putInt("160798", 1);
                editor.commit();
                break;
            case 160799:
                editor.putInt("160799", 1);
                editor.commit();
                break;
            case 160800:
                editor.putInt("160800", 1);
                editor.commit();
                break;
            case 160801:
                editor.putInt("160801", 1);
                editor.commit();
                break;
            case 160802:
                editor.putInt("160802", 1);
                editor.commit();
                break;
            case 160803:
                editor.putInt("160803", 1);
                editor.commit();
                break;
            case 160804:
                editor.putInt("160804", 1);
                editor.commit();
                break;
            case 160805:
                editor.putInt("160805", 1);
                editor.commit();
                break;
            case 160806:
                editor.putInt("160806", 1);
                editor.commit();
                break;
            case 160807:
                editor.putInt("160807", 1);
                editor.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the flag NotFirstTimeEvent stored for the id, or 0 if it was never written. Unknown
     * ids return 1, so they always look already recorded. For example, after
     * NotFirstTimeEvent(160790) this returns 1 for 160790.
     */
    public static int isFirstTimeEvent(int eventId) {
        SharedPreferences prefs = UNOFGame.firstTimePrefs;
        int result;
        switch (eventId) {
            case 160790:
                result = prefs.getInt("160790", 0);
                break;
            case 160791:
                result = prefs.getInt("160791", 0);
                break;
            case 160792:
                result = prefs.getInt("160792", 0);
                break;
            case 160793:
                result = prefs.getInt("160793", 0);
                break;
            case 160795:
                result = prefs.getInt("160795", 0);
                break;
            case 160796:
                result = prefs.getInt("160796", 0);
                break;
            case 160797:
                result = prefs.getInt("160797", 0);
                break;
            case 160798:
                result = prefs.getInt("160798", 0);
                break;
            case 160799:
                result = prefs.getInt("160799", 0);
                break;
            case 160800:
                result = prefs.getInt("160800", 0);
                break;
            case 160801:
                result = prefs.getInt("160801", 0);
                break;
            case 160802:
                result = prefs.getInt("160802", 0);
                break;
            case 160803:
                result = prefs.getInt("160803", 0);
                break;
            case 160804:
                result = prefs.getInt("160804", 0);
                break;
            case 160805:
                result = prefs.getInt("160805", 0);
                break;
            case 160806:
                result = prefs.getInt("160806", 0);
                break;
            case 160807:
                result = prefs.getInt("160807", 0);
                break;
            default:
                result = 1;
                break;
        }
        return result;
    }

    public static void SendAndroidHit(int hitId) {
        UNOFGame.SendHit(hitId);
    }

    public static String GetPhoneManufacturer() {
        return phoneManufacturer;
    }

    public static String GetPhoneModel() {
        return phoneModel;
    }

    public static String GetPhoneLanguageName() {
        return UNOFGame.displayLanguage;
    }

    /**
     * Returns {total, free} in megabytes. The defaults of 768 and 0 stay in place when
     * /proc/meminfo cannot be read or a line is absent.
     */
    public static float[] GetRamInfo() {
        float memoryMb[] = {
            768F, 0F
        };
        try {
            FileReader fileReader = new FileReader(new File("/proc/meminfo"));
            LineNumberReader reader = new LineNumberReader(fileReader);
            do {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf("MemTotal: ") == 0) {
                    int unitIndex = line.indexOf("kB");
                    // The number sits between the colon and the space before "kB". For "MemTotal:
                    // 1877196 kB" the trimmed text is "1877196", and dividing by 1024 gives about
                    // 1833.2 MB.
                    float totalMb = (Float.valueOf(line.substring(1 + line.indexOf(":"), unitIndex - 1).trim())).floatValue() / 1024F;
                    memoryMb[0] = totalMb;
                }
                if (line.indexOf("MemFree: ") == 0) {
                    int unitIndex = line.indexOf("kB");
                    float freeMb = (Float.valueOf(line.substring(1 + line.indexOf(":"), unitIndex - 1).trim())).floatValue() / 1024F;
                    memoryMb[1] = freeMb;
                }
            } while (true);
            reader.close();
            fileReader.close();
            return memoryMb;
        } catch (IOException exception) {
        }
        return memoryMb;
    }

    public static int IsLowMemTextureDevice() {
        // A total under 600 MB returns 1. If meminfo is unreadable, the default total of 768 makes
        // this return 0.
        return GetRamInfo()[0] < 600F ? 1 : 0;
    }

    public static float GetPhoneCPUFreq() {
        return phoneCpuFreq;
    }

    public static String GetPhoneGPUName() {
        return phoneGpuName;
    }

    public static int GetTextureFormat() {
        return textureFormat;
    }

    public static String GetPhoneCPUName() {
        return phoneCpuName;
    }

    /**
     * Fills the static phone fields: texture format from the GL extension string, raw build
     * strings, the GL renderer name, and the CPU name and BogoMIPS from /proc/cpuinfo.
     * GL2JNIActivity must have filled its extension and renderer fields first, or the defaults
     * remain.
     */
    public static void GetPhoneInfo() {
        // Pick the texture compression format from the supported GL extensions
        try {
            String extensions = GL2JNIActivity.glExtensions;
            // The first match wins, in this order: PVRTC 1, ATC 2, DXT1 3, ETC1 4. If none is
            // present, textureFormat keeps its earlier value, 0 at start. Any exception, such as a
            // null extension string, also leaves it unchanged.
            if (extensions.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0) {
                textureFormat = 1;
            } else
            if (extensions.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0) {
                textureFormat = 2;
            } else
            if (extensions.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0) {
                textureFormat = 3;
            } else
            if (extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0) {
                textureFormat = 4;
            }
        } catch (Exception exception) {
        }
        // Stored with their original case, unlike the lowercased fields from initialize;
        // isAndroidLow and isPixelSize16 lowercase these copies themselves.
        phoneManufacturer = android.os.Build.MANUFACTURER;
        phoneModel = android.os.Build.MODEL;
        phoneGpuName = GL2JNIActivity.glRenderer;
        try {
            FileReader fileReader = new FileReader(new File("/proc/cpuinfo"));
            LineNumberReader reader = new LineNumberReader(fileReader);
            do {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // The match is case-sensitive and anchored at the start of the line, so only lines
                // beginning "Processor" count, and the last such line wins. "Processor\t: ARMv7
                // Processor rev 0 (v7l)" stores "ARMv7 Processor rev 0 (v7l)".
                if (line.indexOf("Processor") == 0) {
                    int colon = line.indexOf(":");
                    String cpuName = line.substring(colon + 1).trim();
                    phoneCpuName = cpuName;
                } else if (line.indexOf("BogoMIPS") == 0) {
                    int colon = line.indexOf(":");
                    String bogoMips = line.substring(colon + 1).trim();
                    // The text after the colon must be a plain number such as "996.14";
                    // Float.valueOf reads it as the BogoMIPS value.
                    Float bogoMipsValue = Float.valueOf(bogoMips);
                    phoneBogoMips = bogoMipsValue.floatValue();
                }
            } while (true);
            reader.close();
            fileReader.close();
        } catch (IOException exception) {
        }
        try {
            FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            LineNumberReader reader = new LineNumberReader(fileReader);
            reader.close();
            fileReader.close();
        } catch (IOException exception) {
        }
        try {
            FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            LineNumberReader reader = new LineNumberReader(fileReader);
            reader.close();
            fileReader.close();
        } catch (IOException exception) {
        }
    }

    public static String GetDeviceRegionSetting() {
        // The ISO country code of the default locale, which can be an empty string when the locale
        // names no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Turns the engine's language index into a two-letter tag. This table differs from
     * GameLaunchTracking's: here 1 is "FR" and 2 is "DE". Indexes 12 and 14, and any value not
     * listed, give "EN".
     */
    public static String GetDeviceLanguageGame() {
        String s;
        switch (nativeGetLanguageGameIndex()) {
            case 0:
                s = "EN";
                break;
            case 1:
                s = "FR";
                break;
            case 2:
                s = "DE";
                break;
            case 3:
                s = "IT";
                break;
            case 4:
                s = "SP";
                break;
            case 5:
                s = "JP";
                break;
            case 6:
                s = "KR";
                break;
            case 7:
                s = "CN";
                break;
            case 8:
                s = "BR";
                break;
            case 9:
                s = "RU";
                break;
            case 10:
                s = "TR";
                break;
            case 11:
                s = "AR";
                break;
            case 13:
                s = "ID";
                break;
            case 15:
                s = "ZT";
                break;
            default:
                s = "EN";
                break;
        }
        return s;
    }

    /**
     * Maps the device language to the index scheme GameLaunchTracking uses, for example fr to 2
     * ("FR") and ja to 7 ("JP"). Anything unmatched stays 0, which is English. Portuguese only
     * maps to 5 when the country is BR, so pt_PT gives 0.
     */
    public static int GetPhoneLanguage() {
        int index = 0;
        String language = UNOFGame.languageCode;
        String country = UNOFGame.countryCode;
        if (language.equals("en")) {
            index = 0;
        } else
        if (language.equals("fr")) {
            index = 2;
        } else
        if (language.equals("de")) {
            index = 1;
        } else
        if (language.equals("it")) {
            index = 3;
        } else
        if (language.equals("es")) {
            index = 4;
        } else
        if (language.equals("ru")) {
            index = 10;
        } else
        if (language.equals("tr")) {
            index = 11;
        } else
        if (language.equals("ko")) {
            index = 9;
        } else
        if (language.equals("ja")) {
            index = 7;
        } else
        if (language.equals("br") || language.equalsIgnoreCase("pt")) {
            if (country.equals("BR")) {
                index = 5;
            }
        } else
        if (language.equals("zh") && country.equals("CN")) {
            index = 8;
        } else
        if (language.equals("ar")) {
            index = 15;
        } else
        if (language.equals("in")) {
            index = 16;
        } else
        if (language.equals("zh") && country.equals("TW")) {
            index = 17;
        }
        return index;
    }

    /**
     * A negative index becomes 0. The chosen index is kept in igpLanguage, saved as "igplang", and
     * passed to IGPFreemiumActivity as its "language" extra.
     */
    public static void OpenIGPFreemium(int languageIndex) {
        int index;
        if (languageIndex >= 0) {
            index = languageIndex;
        } else {
            index = 0;
        }
        igpLanguage = index;
        AndroidSetPrefs("igplang", index, "UnoUpd8");
        Intent intent = new Intent(UNOFGame.instance, IGPFreemiumActivity.class);
        intent.putExtra("language", index);
        UNOFGame.instance.startActivity(intent);
    }

    /**
     * Shows the update dialog at most once per process, since updateDialogShown is set before the
     * dialog appears and is never reset here. The char arrays from native code become the message
     * and button labels. The builder is set up on the calling thread, and the dialog is created
     * and shown on the UI thread.
     */
    public static void ShowUpdateNotification(char message[], char positiveText[], char negativeText[], boolean dismissible) {
        if (!updateDialogShown) {
            updateDialogShown = true;
            String messageText = new String(message);
            String positiveLabel = new String(positiveText);
            String negativeLabel = new String(negativeText);
            String country = Locale.getDefault().getCountry();
            // Produces "manufacturer_model" from the raw build strings, which the store link
            // carries as its model parameter.
            String model = (new StringBuilder(String.valueOf(Build.MANUFACTURER))).append("_").append(Build.MODEL).toString();
            String version = Build.VERSION.RELEASE;
            AlertDialog.Builder builder = new AlertDialog.Builder(UNOFGame.instance);
            builder.setMessage(messageText);
            builder.setCancelable(false);
            builder.setPositiveButton(positiveLabel, new UpdatePositiveClickListener(country, model, version));
            // The dialog cannot be cancelled. Only when dismissible is true does it get a negative button
            // and a back-key handler; otherwise key presses go to a listener that ignores them.
            if (dismissible) {
                builder.setNegativeButton(negativeLabel, new UpdateNegativeClickListener());
                builder.setOnKeyListener(new UpdateBackKeyListener());
            } else {
                builder.setOnKeyListener(new UpdateIgnoreKeyListener());
            }
            UNOFGame.instance.runOnUiThread(new ShowUpdateDialogRunnable(builder));
        }
    }

    public static void Exit() {
        // killProcess ends the process right away. Native state and static fields such as
        // updateDialogShown therefore start fresh on the next launch.
        UNOFGame.instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void Pause() {
        // Starting the home screen puts the game in the background without finishing the activity.
        Intent intent = (new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.HOME");
        UNOFGame.instance.startActivity(intent);
    }

    /**
     * Sets launchState to 1 and records the tracking language for the index. Index 6, and any
     * value not listed, falls to the shared "EN" branch with 0. The launch is then reported with 3
     * when the engine says this is the first launch, and with 2 otherwise.
     */
    public static void GameLaunchTracking(int languageIndex) {
        launchState = 1;
        switch (languageIndex) {
            case 0:
            default:
                Tracking.gameLanguage = "EN";
                break;

            case 1:
                Tracking.gameLanguage = "DE";
                break;

            case 2:
                Tracking.gameLanguage = "FR";
                break;

            case 3:
                Tracking.gameLanguage = "IT";
                break;

            case 4:
                Tracking.gameLanguage = "ES";
                break;

            case 5:
                Tracking.gameLanguage = "BR";
                break;

            case 7:
                Tracking.gameLanguage = "JP";
                break;

            case 8:
                Tracking.gameLanguage = "CN";
                break;

            case 9:
                Tracking.gameLanguage = "KR";
                break;

            case 10:
                Tracking.gameLanguage = "RU";
                break;

            case 11:
                Tracking.gameLanguage = "TR";
                break;

            case 12:
                Tracking.gameLanguage = "PL";
                break;

            case 13:
                Tracking.gameLanguage = "CS";
                break;

            case 14:
                Tracking.gameLanguage = "NL";
                break;

            case 15:
                Tracking.gameLanguage = "AR";
                break;

            case 16:
                Tracking.gameLanguage = "ID";
                break;

            case 17:
                Tracking.gameLanguage = "ZT";
                break;
        }
        // Copies the chosen tag into the static language field, so later readers of Game.language
        // see the same value as Tracking.
        language = Tracking.gameLanguage;
        if (UNOFGame.nativeIsFirstAppLaunch() == 1) {
            Tracking.onLaunchGame(3);
        } else {
            Tracking.onLaunchGame(2);
        }
    }

    public static int isWifiEnabled() {
        return UNOFGame.IsWifiOr3GEnabled();
    }

    /**
     * Does nothing while wifiManager is null, that is before initialize or after releaseSensors.
     * Exceptions from the wifi service, such as a missing permission, are swallowed.
     */
    public static void enableWifi(int enable) {
        try {
            if (wifiManager != null) {
                if (enable != 0) {
                    wifiManager.setWifiEnabled(true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }
            }
        } catch (Exception exception) { }
    }

    /**
     * Only records the language: a negative index becomes 0, and nothing is launched here.
     */
    public static void launchIGP(int languageIndex) {
        igpLanguage = 0;
        if (languageIndex >= 0) {
            igpLanguage = languageIndex;
        }
    }

    public static void launchWelcomeScreen(int index) {
        // GetPhoneModel returns the raw model that GetPhoneInfo stored, lowercased here. Before
        // GetPhoneInfo runs, it is empty and the "tf201" check never matches.
        String model = GetPhoneModel().toLowerCase();
        if (model.indexOf("tf201") == -1) {
            int screenIndex = 0;
            if (index >= 0) {
                screenIndex = index;
            }
            welcomeScreenIndex = screenIndex;
            SplashScreenActivity.cacheAndStart(screenIndex);
        }
    }

    public static void ShowCustomerCareWithBANType(int banType) {
        InGameBrowser.showCustomerCareWithBANType(banType);
    }

    public static void ShowCustomerCare() {
        InGameBrowser.showCustomerCare();
    }

    public static void openInGameBrowerWithURL(String url) {
        InGameBrowser.showInGameBrowserWithUrl(url);
    }

    public static void sendAppToBackground() {
    }

    public static void sendAppToBackgroundEx() {
        // The null check lets native code call this before the activity exists without failing.
        if (UNOFGame.instance != null) {
            Intent intent = (new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.HOME");
            UNOFGame.instance.startActivity(intent);
        }
    }

    public static void openBrowser(String url) {
        // Null or empty URLs are ignored. A URL that no installed app can open throws
        // ActivityNotFoundException, which the catch swallows.
        if (url != null && url.length() > 0) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                UNOFGame.instance.startActivity(intent);
            } catch (Exception exception) {
            }
        }
    }

    public static void TrackingPAU(int pau) {
        // Any nonzero value means true.
        if (pau == 0) {
            AdServer.setIsPAU(false);
        } else {
            AdServer.setIsPAU(true);
        }
    }

    public static void TrackingInstall() {
        AdServer.trackInstall(0);
    }

    public static void loadFreeCash(int placement) {
        // placementId is a static field on AdServer and is set before every ad call. The placement
        // therefore belongs to whichever call ran last.
        AdServer.placementId = placement;
        adServer.loadFreeCash();
    }

    public static void showFreeCash(int placement) {
        AdServer.placementId = placement;
        // Does nothing unless a free-cash offer is already marked ready, so loadFreeCash or
        // checkFreeCashReady must have run for this placement first.
        if (adServer.freeCashReady) {
            adServer.showFreeCash();
        }
    }

    public static void mClearTapjoyCash() {
        UNOFGame.mClearTapjoyRewards_runnable();
    }

    public static void mRetrieveTapjoyCash() {
        UNOFGame.mGetTapjoyRewards_runnable();
    }

    public static void sendFreeCashHit(int placement) {
        AdServer.placementId = placement;
        adServer.sendFreeCashHit();
    }

    public static boolean checkFreeCashReady(int placement) {
        // Asks for a load and then returns the ready flag as it stands right after that request.
        AdServer.placementId = placement;
        adServer.loadFreeCash();
        return adServer.freeCashReady;
    }

    public static void showAds(int placement) {
        AdServer.placementId = placement;
        // Shows the banner inside adLayout, which initialize created.
        adServer.showBanner(adLayout);
    }

    public static void hideAds() {
        adServer.hideBanner();
    }

    public static void showInterstitial(int placement) {
        AdServer.placementId = placement;
        adServer.showInterstitial();
    }

    public static boolean isInterstitialLoading() {
        return adServer.isInterstitialLoading();
    }

    /**
     * True only when the width is over 1024 pixels, the model does not contain "springboard", and
     * the screen is not 1280x736, 1280x720 or 960x540. For example, 1920x1080 gives true and
     * 1280x720 gives false.
     */
    public static boolean needBiggerBanner() {
        String model = Build.MODEL.toLowerCase();
        DisplayMetrics metrics = UNOFGame.instance.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return !(width <= 1024F) && !model.contains("springboard") && (width != 1280 || height != 736) && (width != 1280 || height != 720)
                && (width != 960 || height != 540);
    }

    public static boolean needRelocation() {
        DisplayMetrics metrics = UNOFGame.instance.getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        // Widths under 860 pixels, such as 800, return true; 860 and above return false.
        return width < 860F;
    }

    public static void ShowKeyboard(int visibility, int maxLength, int multiline) {
        UNOFGame.getActivityContext().showKeyboard(visibility, maxLength, multiline);
    }

    public static int isKeyboardVisible() {
        // Any one of the three conditions counts as shown.
        return Keyboard.shown || UNOFGame.keyboardLayout.getVisibility() == View.VISIBLE || UNOFGame.keyboardEditText.hasFocus() ? 1 : 0;
    }

    /**
     * Saves the credential and passes it to the ad server. On the first call the ad server is told
     * through the UI thread; on later calls it is told directly on the caller's thread.
     */
    public static void updateCredentialId(String credential) {
        credentialId = credential;
        AdServer.updateCredentialId(credentialId);
        AdServer.InitHyprmxWithCredential(credentialId);
        // firstCredentialUpdate is cleared even when adServer or the activity is null. In that
        // case no notice is posted, and later calls take the direct branch.
        if (firstCredentialUpdate) {
            firstCredentialUpdate = false;
            if (adServer != null && UNOFGame.instance != null) {
                UNOFGame.instance.runOnUiThread(new FirstCredentialRunnable());
            }
        } else
        if (adServer != null) {
            adServer.onCredentialUpdated();
        }
        // The open event is posted once. startupPending stays true until a call finds both
        // adServer and the activity present.
        if (adServer != null && UNOFGame.instance != null && startupPending) {
            startupPending = false;
            UNOFGame.instance.runOnUiThread(new StartupRunnable());
        }
    }

    public static void updateCredentialForHIT(String credential) {
        credentialForHit = credential;
    }

    /**
     * For a credential containing "android:", returns "android:" followed by the MD5 of everything
     * after its first colon. For example, "android:abc" becomes "android:" plus md5("abc"). The
     * input comes back unchanged when the hash is 6 characters or shorter or when hashing throws.
     */
    public static String validateCredentil(String credential) {
        if (credential.contains("android:")) {
            try {
                // The first colon of the whole string is used, so "x:android:abc" hashes
                // "android:abc".
                int colon = credential.indexOf(':');
                String secret = colon >= 0 ? credential.substring(colon + 1) : "";
                String hash = XPlayer.md5(secret);
                if (hash.length() > 6) {
                    credential = (new StringBuilder("android:")).append(hash).toString();
                }
            } catch (Exception exception) {
            }
        }
        return credential;
    }

    public static String validateCredentilEx(String credential) {
        if (credential.contains("android:")) {
            try {
                // Only credentials containing "android:" are encoded; for example "android:abc"
                // becomes "android%3Aabc".
                credential = URLEncoder.encode(credential);
            } catch (Exception exception) {
            }
        }
        return credential;
    }

    public static void updateConfig(String config) {
        UNOFGame.updateConfig(config);
    }

    /**
     * Returns the local offset from UTC in seconds, daylight saving included. For UTC+1 during
     * summer time, 3,600,000 ms raw plus 3,600,000 ms DST gives 7200.
     */
    public static int getCurrentTimeOffset() {
        TimeZone timezone = Calendar.getInstance().getTimeZone();
        int offsetMs = timezone.getRawOffset();
        if (timezone.inDaylightTime(new Date())) {
            offsetMs += timezone.getDSTSavings();
        }
        return offsetMs / 1000;
    }

    public static String getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timezone = calendar.getTimeZone();
        int offsetMs = timezone.getRawOffset();
        if (timezone.inDaylightTime(new Date())) {
            offsetMs += timezone.getDSTSavings();
        }
        int offset = offsetMs / 1000;
        // Subtracting the offset moves the local clock back to UTC, e.g. offset = 19800 (UTC+5:30)
        // subtracts 5 h and then 30 min. With offset = -12600 (UTC-3:30), offset/60%60 is -30, so
        // the time moves forward 3 h 30 min.
        // Date.toString() still prints the local zone name next to the shifted clock time.
        calendar.add(Calendar.HOUR_OF_DAY, -(offset / 60 / 60));
        calendar.add(Calendar.MINUTE, -(offset / 60 % 60));
        return calendar.getTime().toString();
    }

    public static int GetTimeSystem() {
        // uptimeMillis leaves out time spent in deep sleep, so this counts seconds since boot
        // while awake, not wall-clock time.
        return (int) (SystemClock.uptimeMillis() / 1000L);
    }

    public static int checkPermissonOpenBrowser() {
        // Returns 0 on API 18 and above, and 1 on older releases.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Uses the same table as GetDeviceLanguageGame, but for a caller-supplied index: 12, 14 and
     * unknown values give "EN".
     */
    public static String GetIGPLanguageGame(int index) {
        String s;
        switch (index) {
            case 0:
                s = "EN";
                break;
            case 1:
                s = "FR";
                break;
            case 2:
                s = "DE";
                break;
            case 3:
                s = "IT";
                break;
            case 4:
                s = "SP";
                break;
            case 5:
                s = "JP";
                break;
            case 6:
                s = "KR";
                break;
            case 7:
                s = "CN";
                break;
            case 8:
                s = "BR";
                break;
            case 9:
                s = "RU";
                break;
            case 10:
                s = "TR";
                break;
            case 11:
                s = "AR";
                break;
            case 13:
                s = "ID";
                break;
            case 15:
                s = "ZT";
                break;
            default:
                s = "EN";
                break;
        }
        return s;
    }

    public static String getIGPreward() {
        return UNOFGame.GetMessageIGP();
    }

    /**
     * True when the manufacturer holds one of the listed brand substrings and the model holds one
     * of that brand's listed substrings. Both come from the values GetPhoneInfo stored, so this
     * returns false until it has run. "lg" is a substring of "lge", so an "lge" device is checked
     * against the "lg" model list as well as the "lge" list.
     */
    public static boolean isAndroidLow() {
        String s = GetPhoneManufacturer().toLowerCase();
        String s1 = GetPhoneModel().toLowerCase();
        return s.indexOf("samsung") != -1 && (s1.indexOf("gt-p7510") != -1 || s1.indexOf("shw-m340s") != -1
                || s1.indexOf("shw-m340k") != -1 || s1.indexOf("shw-m340l") != -1 || s1.indexOf("gt-p1000") != -1
                || s1.indexOf("shw-m180") != -1 || s1.indexOf("sc-01c") != -1 || s1.indexOf("gt-p1010") != -1
                || s1.indexOf("sch-r720") != -1 || s1.indexOf("s5830") != -1 || s1.indexOf("shw-m240s") != -1
                || s1.indexOf("gt-i9001") != -1 || s1.indexOf("sch-i905") != -1 || s1.indexOf("sgh-t859") != -1
                || s1.indexOf("shw-m380") != -1 || s1.indexOf("gt-p7500") != -1 || s1.indexOf("sch-i405u") != -1
                || s1.indexOf("gt-p5100") != -1 || s1.indexOf("gt-i8150") != -1 || s1.indexOf("i927r") != -1
                || s1.indexOf("sgh-i577") != -1 || s1.indexOf("sgh-t679") != -1 || s1.indexOf("sgh-t699") != -1
                || s1.indexOf("galaxy nexus") != -1 || s1.indexOf("gt-i9003") != -1 || s1.indexOf("sch-i400") != -1
                || s1.indexOf("nexus s") != -1) || s.indexOf("htc") != -1 && (s1.indexOf("pc36100") != -1
                || s1.indexOf("htc desire") != -1 || s1.indexOf("htc vision") != -1 || s1.indexOf("desire hd") != -1
                || s1.indexOf("htc desire hd a9191") != -1 || s1.indexOf("001ht") != -1 || s1.indexOf("pg06100") != -1
                || s1.indexOf("adr6400l") != -1 || s1.indexOf("pg41200") != -1 || s1.indexOf("adr6300") != -1
                || s1.indexOf("t-mobile g2") != -1 || s1.indexOf("t-mobile mytouch 4g") != -1
                || s1.indexOf("htc glacier") != -1) || s.indexOf("sony") != -1 && (s1.indexOf("x10i") != -1
                || s1.indexOf("st21a") != -1 || s1.indexOf("r800") != -1 || s1.indexOf("so-01d") != -1
                || s1.indexOf("st15") != -1 || s1.indexOf("sk17") != -1 || s1.indexOf("lt15i") != -1)
                || s.indexOf("motorola") != -1 && (s1.indexOf("xoom") != -1 || s1.indexOf("droidx") != -1
                || s1.indexOf("milestonex") != -1 || s1.indexOf("mb860") != -1 || s1.indexOf("mb861") != -1
                || s1.indexOf("droid2") != -1 || s1.indexOf("xt902") != -1 || s1.indexOf("mb526") != -1
                || s1.indexOf("milestone2") != -1 || s1.indexOf("droid3") != -1) || s.indexOf("lg") != -1
                && (s1.indexOf("p500") != -1 || s1.indexOf("p990") != -1 || s1.indexOf("is11lg") != -1
                || s1.indexOf("lg-p999") != -1 || s1.indexOf("lg-su660") != -1 || s1.indexOf("lg-p500") != -1
                || s1.indexOf("ls670") != -1)
                || s.indexOf("lge") != -1 && (s1.indexOf("lg-p500") != -1 || s1.indexOf("lg-e450b") != -1)
                || s.indexOf("zte") != -1 && (s1.indexOf("x500") != -1 || s1.indexOf("zte-z990") != -1)
                || s.indexOf("acer") != -1 && (s1.indexOf("a500") != -1 || s1.indexOf("a501") != -1)
                || s.indexOf("kyocera") != -1 && s1.indexOf("isw11k") != -1
                || s.indexOf("nec") != -1 && (s1.indexOf("is11n") != -1 || s1.indexOf("lt-tla") != -1)
                || s.indexOf("huawei") != -1 && s1.indexOf("u8800-51") != -1
                || s.indexOf("archos") != -1 && (s1.indexOf("101g9") != -1 || s1.indexOf("101g10") != -1)
                || s.indexOf("fujitsu") != -1
                && (s1.indexOf("is12f") != -1 || s1.indexOf("f-07d") != -1 || s1.indexOf("f-12c") != -1)
                || s.indexOf("kt") != -1 && s1.indexOf("km-s220") != -1
                || s.indexOf("asus") != -1 && s1.indexOf("me173x") != -1;
    }

    /**
     * Brand and model substring pairs decide the result, as in isAndroidLow. The final "kindle
     * fire" test reads the static model field from initialize and applies to any manufacturer.
     */
    public static boolean isPixelSize16() {
        String s = GetPhoneManufacturer().toLowerCase();
        String s1 = GetPhoneModel().toLowerCase();
        return s.indexOf("samsung") != -1 && (s1.indexOf("gt-p1010") != -1 || s1.indexOf("gt-i8190") != -1
                || s1.indexOf("gt-i9100") != -1 || s1.indexOf("gt-i9105") != -1 || s1.indexOf("sch-i535") != -1)
                || s.indexOf("sony") != -1 && (s1.indexOf("r800x") != -1 || s1.indexOf("lt22i") != -1
                || s1.indexOf("st25a") != -1 || s1.indexOf("st25i") != -1) || s.indexOf("htc") != -1
                && (s1.indexOf("pc36100") != -1 || s1.indexOf("desire hd") != -1 || s1.indexOf("htc one vx") != -1
                || s1.indexOf("pg06100") != -1 || s1.indexOf("mytouch_4g_slide") != -1) || s.indexOf("lg") != -1
                && (s1.indexOf("p990") != -1 || s1.indexOf("nexus 4") != -1 || s1.indexOf("p920") != -1
                || s1.indexOf("e960") != -1) || s.indexOf("motorola") != -1
                && (s1.indexOf("droid3") != -1 || s1.indexOf("droidx") != -1 || s1.indexOf("xt907") != -1)
                || s.indexOf("fujitsu") != -1 && s1.indexOf("t-01d") != -1 || model.indexOf("kindle fire") != -1;
    }

    public static String getOBBFolder() {
        // Appends the package's OBB subfolder to the external storage root, giving an absolute
        // path.
        return Environment.getExternalStorageDirectory() + "/Android/obb/com.solsatra.android.ANMP.GloftUOHM";
    }

    // Looks for a stored social network profile in the app's files folder; a folder not made yet
    // holds none.
    public static boolean DidConnectToSocialNetwork() {
        File files[] = new File("/data/data/com.solsatra.android.ANMP.GloftUOHM/files").listFiles();
        if (files == null)
            return false;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                String name = file.getName();
                // A profile counts when a file name holds "facebook:" or "google:" together with
                // "profile.dat", for example "google:123_profile.dat". Directories are skipped.
                if (name.indexOf("facebook:") != -1 && name.indexOf("profile.dat") != -1
                        || name.indexOf("google:") != -1 && name.indexOf("profile.dat") != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getUnreadNewsNumber() {
        return InGameBrowser.getUnreadNewsNumber();
    }

    public static boolean IsRootedDevice() {
        return Root.isDeviceRooted();
    }

    public static void refreshUnreadNewsNumber() {
        InGameBrowser.refreshUnreadNewsNumber();
    }

    public static int isDeviceRunOnRestrictMode() {
        return UNOFGame.restrictedUser ? 1 : 0;
    }

    public static String getSDFolder() {
        // Returns the "SDFolder" value stored in the installer's preferences, or a default path
        // that has no leading slash.
        String folder = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
        if (folder != "") {
            return folder;
        }
        return "sdcard/Android/data/com.solsatra.android.ANMP.GloftUOHM/files";
    }

    public static float getFreeSpace() {
        return getFreeSpace(getSDFolder());
    }

    // Free space in kilobytes on the storage holding the given folder
    public static float getFreeSpace(String path) {
        float freeKb = 0F;
        try {
            File file;
            // The path is cut just before the package folder so the volume holding it is measured
            // even when the game folder does not exist yet. For example,
            // "/storage/emulated/0/Android/data/com.solsatra.android.ANMP.GloftUOHM/files" becomes
            // "/storage/emulated/0/Android/data/".
            if (path.contains("com.solsatra.android.ANMP.GloftUOHM")) {
                file = new File(path.substring(0, path.indexOf("com.solsatra.android.ANMP.GloftUOHM")));
            } else
            if (path == "sdcard/Android/data/com.solsatra.android.ANMP.GloftUOHM/files") {
                file = new File("/sdcard/");
            } else
            {
                file = new File(path);
            }
            // StatFs throws for a path that does not exist, so the folder is created first. If
            // creation fails, the exception is caught and the method returns 0.
            if (!file.exists()) {
                file.mkdirs();
            }
            StatFs statFs = new StatFs(file.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            // Casting to long before multiplying avoids int overflow on large volumes. For
            // example, 1,000,000 available blocks of 4096 bytes gives 4,096,000,000 bytes, or
            // 4,000,000 kB.
            freeKb = ((long) statFs.getAvailableBlocks() * blockSize) / 1024L;
        } catch (Exception exception) {
        }
        return freeKb;
    }

    /**
     * Returns 0 when external storage is mounted read-write or read-only, and 1 in every other
     * state.
     */
    private static int hasSDCard() {
        Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state) || "mounted_ro".equals(state)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns the versionName of the package that owns activityClass, or null if the package
     * manager cannot find it.
     */
    public static String getVersionName(Context context, Class activityClass) {
        String versionName = null;
        try {
            ComponentName component = new ComponentName(context, activityClass);
            versionName = context.getPackageManager().getPackageInfo(component.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static String getPatchObbFileName() {
        // Both file-name lookups return an empty string when no expansion file name has been
        // saved.
        return SUtils.getPreferenceString("patchFileName", "", "ExpansionPrefs");
    }

    public static String getMainObbFileName() {
        return SUtils.getPreferenceString("mainFileName", "", "ExpansionPrefs");
    }

    public static int isDownloadCompleted() {
        return GameInstaller.s_isDownloadCompleted;
    }

    public static void showGooglePlusAchievements() {
        GameAPIAndroidGLSocialLib.ShowAchievements();
    }

    public static void showGoogleAllLeadearboards() {
        GameAPIAndroidGLSocialLib.ShowAllLeadearboards();
    }

    public static void showGoogleLeadearboardWithId(String leaderboardId) {
        GameAPIAndroidGLSocialLib.ShowLeadearboardWithId(leaderboardId);
    }

    public static void unlockGooglePlusAchievement(String achievementId) {
        GameAPIAndroidGLSocialLib.UnlockAchievement(achievementId);
    }

    public static void submitGoogleLeaderBoardScore(String leaderboardId, int score) {
        GameAPIAndroidGLSocialLib.SubmitScore(leaderboardId, score);
    }

    public static void gametrackActionComplete(String action) {
        AdServer.trackActionComplete(action);
    }

    public static boolean isGooglePlayServicesAvailable() {
        return UNOFGame.isGooglePlayServicesAvailable();
    }

    private static GL2JNIView glView;
    public static String model = "";
    public static String product = "";
    public static String versionString = "";
    /**
     * onResume skips its wifi and GC work when this is 2.
     */
    static int runMode = 0;
    static boolean updateDialogShown = false;
    public static int igpLanguage = 0;
    public static int welcomeScreenIndex = 0;
    public static Game gameInstance;
    public static Game activeGame;
    /**
     * Stays true until updateCredentialId finds both adServer and the activity, then posts the
     * open event once.
     */
    public static boolean startupPending = true;
    private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
    private PhoneStateListener phoneStateListener = new PhoneStateHandler(this);
    private boolean sensorActive = false;
    private SensorManager sensorManager;
    public static int pendingIndex = 0;
    /**
     * Decides whether the next credential update notifies the ad server through the UI thread
     * (first call) or directly.
     */
    public static boolean firstCredentialUpdate = true;
    public static String pendingCredentialA = "";
    public static String pendingCredentialB = "";
    public static String credentialId = "";
    public static String credentialForHit = "";
    public static int launchState = 0;
    public static String language = "EN";
    /**
     * Time of the last back-key toast, in epoch milliseconds; 0 at start, so the first toast
     * always shows.
     */
    static long lastToastTime = 0L;
    static long toastInterval = 2000L;
    public static TelephonyManager telephonyManager = null;
    /**
     * Taken from the activity by initialize, onResume and every network broadcast, and cleared by
     * releaseSensors; enableWifi does nothing while it is null.
     */
    private static WifiManager wifiManager;
    public static String manufacturer = "";
    public static boolean enabledFlag = true;
    /**
     * Null until initialize runs. The free-cash, banner and interstitial helpers use it without a
     * null check.
     */
    public static AdServer adServer;
    public static RelativeLayout adLayout;
    static Toast toast = null;
    /**
     * 0 until GetPhoneInfo finds a supported format; then 1 to 4 in the order PVRTC, ATC, DXT1,
     * ETC1.
     */
    public static int textureFormat = 0;
    public static String phoneManufacturer = "";
    public static String phoneModel = "";
    public static String phoneCpuName = "";
    public static float phoneBogoMips = 0F;
    public static float phoneCpuFreq = 0F;
    public static String phoneGpuName = "";
    public static boolean disableH264videos = false;

    /**
     * Tells the player that back does nothing here, at most once every toastInterval ms.
     */
    static final class InvalidBackKeyRunnable implements Runnable {
        private final String message;

        InvalidBackKeyRunnable(String message) {
            this.message = message;
        }

        /**
         * Runs on the UI thread, so lastToastTime and toast are read and written there. With
         * toastInterval at 2000, presses at 0 and 1500 ms show one toast, and a press at 2100 ms
         * shows a second one.
         */
        public final void run() {
            long now = System.currentTimeMillis();
            if (now - lastToastTime >= toastInterval) {
                lastToastTime = now;
                toast = Toast.makeText(UNOFGame.instance, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Opens the game's store page, naming the device it runs on.
     */
    static final class UpdatePositiveClickListener implements DialogInterface.OnClickListener {
        private final String country;
        private final String model;
        private final String version;

        UpdatePositiveClickListener(String country, String model, String version) {
            this.country = country;
            this.model = model;
            this.version = version;
        }

        public final void onClick(DialogInterface dialog, int which) {
            // Builds a store link with each value URI-encoded; for model "maker_X 1" the parameter
            // becomes "model=maker_X%201". openBrowser ignores failures, so a device with no store
            // app just stays on the dialog.
            openBrowser("market://details?id=" + UNOFGame.instance.getPackageName() + "&country=" + Uri.encode(country)
                    + "&model=" + Uri.encode(model) + "&os=" + Uri.encode(version));
        }
    }

    /**
     * Closes the dialog without any other action; only added when the dialog is dismissible.
     */
    static final class UpdateNegativeClickListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static final class UpdateBackKeyListener implements DialogInterface.OnKeyListener {
        /**
         * Back closes the dialog and is consumed. Other keys return false, so the dialog handles
         * them normally.
         */
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    }

    /**
     * Consumes back so it does nothing, which keeps a non-dismissible dialog open. Other keys pass
     * through.
     */
    static final class UpdateIgnoreKeyListener implements DialogInterface.OnKeyListener {
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    static final class ShowUpdateDialogRunnable implements Runnable {
        private final AlertDialog.Builder builder;

        ShowUpdateDialogRunnable(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        /**
         * create() runs here on the UI thread, so the dialog is built and shown on the thread that
         * owns the window.
         */
        public final void run() {
            builder.create().show();
        }
    }

    static final class FirstCredentialRunnable implements Runnable {
        public final void run() {
            // Posted only by the first updateCredentialId call; later updates call
            // onCredentialUpdated directly.
            adServer.onCredentialUpdated();
        }
    }

    static final class StartupRunnable implements Runnable {
        public final void run() {
            // Posted once by updateCredentialId, when startupPending is still true and both
            // adServer and the activity exist.
            AdServer.trackOpen();
        }
    }

    static final class NetworkStateReceiver extends BroadcastReceiver {
        private final Game game;

        NetworkStateReceiver(Game game) {
            this.game = game;
        }

        /**
         * Every broadcast, whatever its action, copies the activity's current wifi manager into
         * the static field that enableWifi uses.
         */
        public final void onReceive(Context context, Intent intent) {
            wifiManager = UNOFGame.wifiManager;
        }
    }

    /**
     * Overrides no PhoneStateListener callbacks, so any phone state events it receives get the
     * default empty handling.
     */
    static final class PhoneStateHandler extends PhoneStateListener {
        private final Game game;

        PhoneStateHandler(Game game) {
            this.game = game;
        }
    }
}
