/*
 * Hosts the native game engine as the app's single game activity and relays Android events to it.
 * onCreate loads the native library, keeps only the first created activity as the static instance
 * and gathers device facts. onResume then moves LaunchState from INITIAL, through the installer
 * activity (and a logo activity when the installer returns 1), to initGame, which builds the Game
 * object, plugins, social and billing libraries; after that, each resume only resumes the engine.
 * Key, focus, screen-state, configuration and activity-result events are filtered here and
 * forwarded to native methods, while static query methods let the engine read device quirks,
 * keyboard state, network state and cached values. Reward checks run on throwaway threads that GET
 * a retrieve URL, parse the JSON, credit the engine and then GET a clear URL, and a timer scans
 * running processes every five seconds.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.UserManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller.StandardHIDController;
import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;
import com.solsatra.android.ANMP.GloftUOHM.PushNotification.SimplifiedAndroidUtils;
import com.solsatra.android.ANMP.GloftUOHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftUOHM.utils.GoogleAnalyticsTracker;
import com.solsatra.glads.GLAdsV2;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNIView;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNOFGame extends GL2JNIActivity
{
  /**
   * Full-screen frame that holds the text input; initKeyboard inflates it on the UI thread and it
   * starts hidden.
   */
  public static FrameLayout keyboardLayout;
  public static gEditText keyboardEditText;
  /**
   * Stays null until initKeyboard runs, so every static keyboard accessor below checks it for null
   * and returns a default.
   */
  public static Keyboard keyboard;
  /**
   * Cached once in initGame from the Wi-Fi connection info; getLocalIpAddress queries the live
   * value instead.
   */
  public static long localIpAddress;
  private static ProgressDialog loadingDialog;
  /**
   * True when the system auto-rotate setting reads 0; it is refreshed on every resume and reported
   * by IsScreenLock as 1 or 0.
   */
  private static boolean screenLocked;
  /**
   * Set only when onCreate accepts the activity as the first instance.
   */
  static boolean launched;
  private static FacebookAndroidGLSocialLib facebookLib;
  static SharedPreferences firstTimePrefs;
  public static String languageCode;

  public static String countryCode;
  public static String displayLanguage;
  static WifiManager wifiManager;
  static ConnectivityManager connectivityManager;
  /**
   * The activity that owns the running game. onCreate sets it for the first instance only,
   * initGame and onResume set it again, and onDestroy clears it only when the destroyed activity
   * is this one, so a finished duplicate never clears it.
   */
  public static UNOFGame instance;
  /**
   * Values for the visibility argument of setKeyboard: MODE_NONE hides the keyboard, any other
   * value shows it, and the value 2 also passes true as Keyboard.show's third argument.
   */
  public static final int MODE_NONE = 0;
  public static final int MODE_ACTIVE = 1;
  /**
   * Default reward endpoints. updateConfig can replace these four, and GetRewardPassBack appends
   * "credential=" plus the validated credential to them.
   */
  public static String hyprmxRetrieveUrl = "https://portal.example/ios/1534/public/adserver/adserver_hyprmx_retrieve.php?";

  public static String hyprmxClearUrl = "https://portal.example/ios/1534/public/adserver/adserver_hyprmx_clear.php?";
  public static String ebuzzRetrieveUrl = "https://portal.example/ios/1534/public/adserver/adserver_ebuzz_retrieve.php?";
  public static String ebuzzClearUrl = "https://portal.example/ios/1534/public/adserver/adserver_ebuzz_clear.php?";
  /**
   * Base for the URLs built by mTapjoyURL, which appends the query string.
   */
  public static String tapjoyUrl = "https://live.example/ope/tapjoy.php";

  /**
   * Set by a handled onKeyDown and consumed by onKeyUp; a key up that arrives with this flag clear
   * returns false without reaching the engine.
   */
  static boolean keyDownPending = false;
  /**
   * While set, onKeyDown swallows each key, and the next onKeyUp clears the flag and returns
   * false.
   */
  static boolean keyEventsBlocked = false;

  /**
   * Set by onStop; the next window focus gain clears it and runs the return-to-game work (news
   * refresh, ad open tracking, reward fetch).
   */
  static boolean stopped = false;
  /**
   * Advanced by the onResume switch and by initGame; see LaunchState.
   */
  private static LaunchState launchState = LaunchState.INITIAL;
  /**
   * Becomes true in onCreate only for the accepted instance; until then both key handlers swallow
   * every key.
   */
  private static boolean initialized = false;
  public static boolean isLargeScreen = false;
  /**
   * Cleared on focus loss and by pauseGameActivity when a focus change was being ignored; set
   * again on focus gain.
   */
  public static boolean windowFocusGranted = true;
  public static boolean pendingRestart = false;
  public static boolean restartRequested = false;
  public static int sdkVersion = Build.VERSION.SDK_INT;
  /**
   * When set, a volume key down marks ignoreFocusChange, so the next window focus change is
   * skipped until focus comes back.
   */
  public static boolean volumeKeyIgnoresFocus = false;
  /**
   * While set, onWindowFocusChanged only records the focus and returns. It is cleared when focus
   * returns, on any non-volume key down, and in pauseGameActivity.
   */
  public static boolean ignoreFocusChange = false;
  public static boolean resumed = false;
  public static boolean windowHasFocus = false;
  /**
   * Set by initGame once the Game object exists; pause, resume and onStart check it before
   * touching rendering.
   */
  public static boolean glViewReady = false;

  private static GameAPIAndroidGLSocialLib gameApi = null;
  private static boolean googlePlayAvailable = false;

  private static boolean gameApiReady = false;
  /**
   * Written by showloading just before it posts message 0, then read by ActivityHandler when it
   * shows the dialog.
   */
  public static int loadingGravity = 0;
  public static boolean gyroscopePresent = false;
  /**
   * canGameStart reports false until onActivityResult receives the installer's result (request
   * code 100).
   */
  private static boolean installerPending = true;
  /**
   * Together with the next two flags, these make Device, SUtils and DataSharing initialize once
   * per process, even if initGame runs again for a new activity.
   */
  private static boolean deviceInitialized = false;
  private static boolean suInitialized = false;
  private static boolean dataSharingInitialized = false;
  public static boolean restrictedUser = false;
  /**
   * Filled in onCreate from /proc/cpuinfo and then increased by one, so a device where no
   * processor line parses reports 1.
   */
  static int processorCount = 0;
  private static boolean orientationListenerEnabled = false;
  /**
   * Counts only the first focus gain after a stop; each later one calls nativeSetGameFocusAfterInt
   * instead.
   */
  public static int focusGainCount = 0;

  /**
   * These three fields are written by RetrieveItemsCallback and read by GetMessageIGP.
   */
  public static int messageState = 0;
  public static String messageText = "";
  public static String messageExtra = "";
  /**
   * The two reward types choose the URL pair in GetRewardPassBack and the code (5 for hyprmx, 6
   * for ebuzz) that ParserRewardAds passes to nativeSetSolsatraVideo.
   */
  public static int rewardTypeHyprmx = 0;
  public static int rewardTypeEbuzz = 1;

  /**
   * Item types that ParserRewardAds compares against when it sums amounts.
   */
  public static int itemTypeCredit = 0;

  public static int itemTypeOther = 1;
  public static boolean adsEnabled = true;
  /** When set, the GL view steps the engine only while resumed and focused. */
  public static boolean useStepConditions = false;

  /**
   * The reqGlEsVersion value read in onCreate; its upper 16 bits hold the major GL ES version and
   * its lower 16 bits the minor version.
   */
  private int glEsVersion;
  /**
   * Makes showKeyboard post initKeyboard only once per activity; onCreate resets it for the
   * accepted instance.
   */
  private boolean keyboardInitialized;
  public Handler uiHandler;
  LinearLayout overlayLayout;
  private final int maxInputLength = 16;
  private final String validInputChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_";
  /**
   * After initKeyboard it refers to the same edit text as keyboardEditText, and showKeyboard asks
   * the input method to show it.
   */
  public EditText inputField = null;
  /**
   * Cleared on focus loss and set on focus gain; resume reports focus to the engine only while
   * this is set and IGPFreemiumActivity is not active.
   */
  private boolean windowFocusEnabled = true;
  public Game game = null;

  /**
   * The native methods are bound by the library that onCreate loads, so none may be called before
   * System.loadLibrary has run.
   */
  public static native void WelcomeScreenTouch(String target);

  public static native void WelcomeScreenTouchForIAP(String item);

  public static native void WelcomeScreenTouchPopupClose(String reason);

  public static native void isWindowFocus(boolean hasFocus);

  public static native void mSolsatraVideosReward(String rewardsJson);

  public static native void mTapjoyReward(String rewardsJson);

  public static native void nativeHandleKey(int keyCode, boolean up);

  public static native void nativeOnLowMemory();

  public static native void nativeReceivedTokenFromCrossPromoVideos(int token);

  public static native void nativeSetGameFocusAfterInt();

  public static native void nativeSetSolsatraVideo(int rewardCode, int amount);

  public static native void nativeSetIntNormal();

  public static native void nativeSetKeyboardEnabled(int enabled);

  public static native void onDestroyGame();

  public static native void pauseGame();

  public static native void requestIGM();

  public static native void resumeGame();

  /**
   * Set when the first resume launches the installer activity instead of starting the game.
   */
  public boolean startPending = false;

  /**
   * Delay before the first process scan and the period between scans, in milliseconds.
   */
  private final int killCheckIntervalMs = 5000;

  /**
   * A TimerTask can be scheduled only once; onCreate schedules this one, and onDestroy cancels it.
   */
  TimerTask killCheckTask = new KillCheckTask(this);

  private Timer killTimer;

  /**
   * onResume registers it and onPause unregisters it, so registrations stay paired only if every
   * pause follows a resume.
   */
  private final BroadcastReceiver screenStateReceiver = new ScreenStateReceiver(this);

  /**
   * Gives SUtils a context before onCreate runs and passes the native library name to the base
   * activity.
   */
  public UNOFGame()
  {
    SUtils.setContext(this);

    setLibraryName("UnoFriends");
  }

  /**
   * A value of 0 requests normal landscape. The call goes through getActivityContext, so instance
   * must already be set.
   */
  public static void SetAndroidOrientation(int orientation)
  {
    if (orientation == 0)
    {
      // Every non-zero argument picks reverse landscape.
      getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }
  }

  public static void SetOrientationListenerEnable(boolean enabled)
  {
    orientationListenerEnabled = enabled;
  }

  public static boolean IsOrientationListenerEnable()
  {
    return orientationListenerEnabled;
  }

  /**
   * Reads the legacy string form of the SDK level; it returns 1 from API 9, the level that added
   * the reverse-landscape constant used by SetAndroidOrientation.
   */
  public static int IsAndroidOrientationAvailable()
  {
    return Integer.parseInt(Build.VERSION.SDK) >= 9 ? 1 : 0;
  }

  public static int IsScreenLock()
  {
    return screenLocked ? 1 : 0;
  }

  /**
   * Any active connected network counts, mobile or Wi-Fi. connectivityManager is set in onCreate,
   * so this needs onCreate to have run.
   */
  public static int IsWifiOr3GEnabled()
  {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return (networkInfo != null) && (networkInfo.isConnected()) ? 1 : 0;
  }

  /**
   * Delegates to IsWifiOr3GEnabled, so a mobile-only connection also returns 1.
   */
  public static int IsWifiEnabled()
  {
    return IsWifiOr3GEnabled();
  }

  /**
   * The dialog is built on the calling thread but created and shown on the UI thread; the single
   * button only dismisses it. It needs instance to be set.
   */
  public static void ShowAlert(String title, String message, String buttonText)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(buttonText, new AlertOkListener());
    instance.runOnUiThread(new AlertRunnable(builder));
  }

  /**
   * Returns the Android ID from getAndroidID, which is null when the ID is empty.
   */
  public static String GetGLDID()
  {
    return getAndroidID();
  }

  /**
   * Returns "" while messageState is 0 and messageExtra is still the empty literal it starts as;
   * otherwise it returns the text stored by RetrieveItemsCallback.
   */
  public static String GetMessageIGP()
  {
    return (messageState == 0) && (messageExtra == "") ? "" : messageText;
  }

  /**
   * Starts a new thread for each call, and no result comes back; all network work stays off the
   * caller's thread.
   */
  public static void RunAndForgetRewardTask(int rewardType)
  {
    new Thread(new RewardTask(rewardType)).start();
  }

  /**
   * Checks both reward types, one after the other, on a single new thread.
   */
  public static void RunAndForgetRewardTaskDouble()
  {
    new Thread(new RewardDoubleTask()).start();
  }

  /**
   * Parses {"status":0,"items":[{"amount":n},...]} and sums the amounts, counting each item under
   * itemTypeCredit. It returns true when the caller should send the clear request. A nonzero
   * status, no positive total, or any parse error (including a null body) returns false.
   */
  public static boolean ParserRewardAds(int rewardType, String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      if (json.getInt("status") == 0)
      {
        JSONArray items = json.getJSONArray("items");
        int otherAmount = 0;
        int creditAmount = 0;
        for (int i = 0; i < items.length(); i++)
        {
          int amount = items.getJSONObject(i).getInt("amount");
          int itemType = itemTypeCredit;
          if (itemTypeCredit == itemType)
          {
            creditAmount += amount;
          }
          else if (itemTypeOther == itemType)
          {
            otherAmount += amount;
          }
        }
        // Example: amounts 3 and 2 give creditAmount 5. With the GL view present and rewardType 0,
        // this calls nativeSetSolsatraVideo(5, 5) and returns true.
        if (creditAmount > 0)
        {
          // Without a running GL view the engine cannot be credited, so this returns false and the
          // caller does not send the clear request.
          if ((instance != null) && (instance.glView != null))
          {
            if (rewardTypeHyprmx == rewardType)
            {
              nativeSetSolsatraVideo(5, creditAmount);
              return true;
            }
            if (rewardTypeEbuzz == rewardType)
            {
              nativeSetSolsatraVideo(6, creditAmount);
              return true;
            }
            // A reward type other than the two known ones still returns true, so its items get
            // cleared without crediting the engine.
            return true;
          }
          return false;
        }
        if (otherAmount > 0)
        {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return false;
  }

  /**
   * Returns Device.getSerial(), which mTapjoyURL also uses as the user id.
   */
  public static String getIMEI()
  {
    return Device.getSerial();
  }

  public static String getUserAgent()
  {
    return Device.getUserAgent();
  }

  /**
   * Tracking runs on the UI thread; with no instance, the hit is dropped.
   */
  public static void SendHit(int hitId)
  {
    if (instance != null)
      instance.runOnUiThread(new HitRunnable(hitId));
  }

  /**
   * The callback stores the outcome in the message fields that GetMessageIGP reads.
   */
  public static void getIGPreward()
  {
    IGPFreemiumActivity.retrieveItems(0, "UOHM", new RetrieveItemsCallback());
  }

  /**
   * Joins the response lines with no separators. On any failure it returns the stack trace text
   * instead of null, unlike getHttpResponse.
   */
  public static String getResponse(String url)
  {
    String body;
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestMethod("GET");
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      body = "";
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        // Line breaks are dropped, so a multi-line body becomes one line.
        body = body + line;
      }
      reader.close();
      return body;
    }
    catch (Exception e)
    {
      body = Log.getStackTraceString(e);
    }
    return body;
  }

  /**
   * Blocking network flow: it validates the credential through Game, GETs the retrieve URL and,
   * only when ParserRewardAds returns true, GETs the clear URL. Other reward types do nothing, and
   * every exception is swallowed. Callers here always run it on a worker thread.
   */
  public static void GetRewardPassBack(int rewardType, String credential)
  {
    try
    {
      if (rewardTypeHyprmx == rewardType)
      {
        credential = Game.validateCredentilEx(credential);
        String retrieveUrl = hyprmxRetrieveUrl + "credential=" + credential;
        String clearUrl = hyprmxClearUrl + "credential=" + credential;
        // A failed GET yields null, which ParserRewardAds turns into false, so no clear request is
        // sent.
        if (ParserRewardAds(rewardType, getHttpResponse(retrieveUrl)))
          getHttpResponse(clearUrl);
      }
      else if (rewardTypeEbuzz == rewardType)
      {
        credential = Game.validateCredentilEx(credential);
        String retrieveUrl = ebuzzRetrieveUrl + "credential=" + credential;
        String clearUrl = ebuzzClearUrl + "credential=" + credential;
        if (ParserRewardAds(rewardType, getHttpResponse(retrieveUrl)))
          getHttpResponse(clearUrl);
      }
    }
    catch (Exception e)
    {
    }
  }

  public static void splashScreenFuncIAP(String item)
  {
    WelcomeScreenTouchForIAP(item);
  }

  public static void splashScreenFunc(String target)
  {
    WelcomeScreenTouch(target);
  }

  public static void splashScreenFuncQuit(String reason)
  {
    WelcomeScreenTouchPopupClose(reason);
  }

  /**
   * Reads the "SDFolder" preference from the installer's preference file and falls back to the
   * app's files folder on external storage.
   */
  public static String getSDFolder()
  {
    String folder = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
    if (folder == "")
      folder = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.solsatra.android.ANMP.GloftUOHM/files";
    return folder;
  }

  /**
   * Queries the current Wi-Fi connection each time and returns 0 when there is no Wi-Fi manager or
   * connection info.
   */
  public static long getLocalIpAddress()
  {
    if ((wifiManager != null) && (wifiManager.getConnectionInfo() != null))
      return wifiManager.getConnectionInfo().getIpAddress();
    return 0L;
  }

  public static int getProcessorNum()
  {
    return processorCount;
  }

  public static boolean hasGyroscope()
  {
    return gyroscopePresent;
  }

  public static boolean isDeviceOpened()
  {
    boolean opened = false;

    Configuration currentConfig = getActivityContext().getResources().getConfiguration();

    if (currentConfig != null)
    {
      // An exposed navigation control or hardware keyboard counts as opened.
      if ((currentConfig.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) || (currentConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO))
        opened = true;
    }

    return opened;
  }

  /**
   * The device checks from here on match substrings of Build.MANUFACTURER and Build.DEVICE. Some
   * lowercase one or both strings first and others match case as given, so each check matches only
   * the exact spelling it tests.
   */
  public static boolean ignoreGyroLowInc()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") ? device.contains("SC-02C") : false;
  }

  public static boolean isGooglePlayServicesAvailable()
  {
    return googlePlayAvailable;
  }

  public static boolean isGyroInvertedX()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") && device.contains("M180S");
  }

  public static boolean isGyroPendingToFix()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") ? device.contains("I997") : false;
  }

  public static boolean isGyroSensibilityHigh()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    // Because && binds tighter than ||, this reads as (first maker and one of its devices) or
    // (second maker and one of its devices).
    return manufacturer.toLowerCase().contains("lge")
        && (device.toLowerCase().contains("su660") || device.toLowerCase().contains("p970"))
        || manufacturer.toLowerCase().contains("samsung")
        && (device.contains("P1000") || device.contains("P1010") || device.contains("p1000")
        || device.contains("p1010") || device.contains("M180S") || device.contains("T849"));
  }

  public static boolean isGyroSensibilityLow()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("motorola") ? device.contains("cdma_targa") : false;
  }

  /**
   * The match is case-sensitive on the manufacturer string.
   */
  public static boolean isHTCDevice()
  {
    return Build.MANUFACTURER.contains("HTC");
  }

  /**
   * Returns false until instance is set, and otherwise asks the package manager for the named
   * system feature.
   */
  public static boolean isHomeAPISupported()
  {
    return (instance != null) && (instance.getPackageManager().hasSystemFeature("com.amazon.software.home"));
  }

  /**
   * True for API levels 11 through 13.
   */
  public static boolean isHoneycombDevice()
  {
    return (sdkVersion > 10) && (sdkVersion < 14);
  }

  public static boolean isIceCreamSandwich()
  {
    return sdkVersion >= 14;
  }

  public static boolean isInvertedPitchYaw()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") && device.toLowerCase().contains("m190s");
  }

  public static int isKeyboardRequired()
  {
    return (keyboard != null) && (keyboard.isVisible()) ? 1 : 0;
  }

  public static int isReturnkeyboard()
  {
    return (keyboard != null) && (keyboard.isDone()) ? 1 : 0;
  }

  /**
   * Returns the trimmed text in the platform default charset with no terminator. With no keyboard,
   * it returns a single zero byte.
   */
  public static byte[] getKeyboardText()
  {
    byte[] emptyText = { 0 };
    return keyboard != null ? keyboard.getText().trim().getBytes() : emptyText;
  }

  public static boolean isSamsung_I9250()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.contains("samsung") ? device.contains("maguro") : false;
  }

  public static boolean isSamsung_P7100()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.contains("samsung") ? device.contains("7100") : false;
  }

  public static boolean isSwitchRollToYaw()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") && device.toLowerCase().contains("p1010");
  }

  /**
   * Always true, whatever the device.
   */
  public static boolean mustSwapButtons()
  {
    return true;
  }

  public static boolean playLowDefVideo()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    // The first manufacturer is tested first; the second is tried only when the first does not
    // match, and any other maker gives false.
    return manufacturer.contains("HTC") ? device.contains("supersonic") : manufacturer.contains("LGE") ? device.contains("thunderg") : false;
  }

  /**
   * Runs on the UI thread through KeyboardRunnable. It adds a full-screen, hidden, black frame
   * over the content, fills it with the edit text, links the text to the Keyboard, and installs
   * the key, focus and editor-action listeners.
   */
  private void initKeyboard()
  {
    keyboard = new Keyboard();
    keyboardLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.keyboard_layout, null);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    if (keyboardLayout != null)
      addContentView(keyboardLayout, layoutParams);
    // The keyboard layout starts hidden.
    keyboardLayout.setVisibility(View.GONE);
    keyboardLayout.setFocusable(true);
    keyboardLayout.setForegroundGravity(Gravity.CENTER);
    keyboardLayout.setBackgroundColor(Color.BLACK);
    keyboardEditText = new gEditText(this);
    inputField = keyboardEditText;
    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    keyboardLayout.addView(keyboardEditText, editTextParams);
    keyboardEditText.setBackgroundResource(R.drawable.keyboard_edit_background);
    // This colour replaces the drawable background set on the line before.
    keyboardEditText.setBackgroundColor(-4210753);
    keyboardEditText.attachKeyboard(keyboard);
    keyboardEditText.setOnKeyListener(new KeyboardKeyListener(this));
    keyboardEditText.setOnFocusChangeListener(new FocusChangeListener(this));
    keyboardEditText.setOnEditorActionListener(new EditorActionListener(this));
  }

  /**
   * Receives every handler message other than the two loading-dialog messages that ActivityHandler
   * handles itself.
   */
  public static native void nativeHandleMessage(Message message);

  /**
   * A Java method despite its name. It does nothing without an instance and ignores any failure
   * while hiding the soft input.
   */
  public static void nativeHideKeyboard()
  {
    try
    {
      if (instance != null)
      {
        // Immersive mode is applied again afterwards.
        // Failures are ignored.
        instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LowProfileListener.makeActivityImmersive(instance);
      }
      return;
    }
    catch (Exception e)
    {
    }
  }

  public static native int nativeIsFirstAppLaunch();

  public static native boolean nativeIsMainMenu();

  public static native void nativeShowCrossPromoVideosPopup(String data);

  public static native void nativeonEditorAction(String text);

  private void queryGlEsVersion()
  {
    ActivityManager activityManager = (ActivityManager)getSystemService("activity");
    // Same query as onCreate, stored in the same field.
    glEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
  }

  private void resumeActivity()
  {
    onResume();
  }

  /**
   * The logo activity starts only when MyLogoView reports it has not completed. Its request code
   * 17 makes onActivityResult exit the game on result 2, and a failure to start is ignored.
   */
  private void startLogoView()
  {
    if (MyLogoView.isLogoCompleted() == 0)
    {
      try
      {
        Intent intent = new Intent();
        intent.setClassName(instance.getPackageName(), instance.getPackageName() + ".MyLogoView");
        startActivityForResult(intent, 17);
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Order matters: the engine first learns it lost focus, is then paused, and the keyboard is
   * hidden last.
   */
  private static void pauseGameActivity()
  {
    isWindowFocus(false);
    pauseGame();
    // Visibility 0 is MODE_NONE, so this hides the keyboard if it exists.
    setKeyboard(0, "", 0, 0, 0, 0, 0, 0);
    if (ignoreFocusChange)
    {
      windowFocusGranted = false;
      ignoreFocusChange = false;
    }
  }

  /**
   * Runs the same receiver registration, focus report, rotation read and launch-state switch as
   * onResume, but without the plugin hooks and the ad and gameApi resume calls.
   */
  private void resumeInitialization()
  {
    IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
    filter.addAction("android.intent.action.SCREEN_OFF");
    registerReceiver(screenStateReceiver, filter);
    if ((windowFocusEnabled) && (!IGPFreemiumActivity.active))
      isWindowFocus(true);
    try
    {
      int rotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
      screenLocked = rotation == 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // INITIAL waits for the installer if it could be launched and otherwise starts the game at
    // once. READY_TO_START starts the game after the installer has run and otherwise tries to
    // launch it again. Any later state only resumes the engine.
    switch (launchState)
    {
      case INITIAL:
        if (startInstaller())
        {
          startPending = true;
          launchState = LaunchState.READY_TO_START;
          break;
        }
        initGame();
        break;
      case READY_TO_START:
        if (GameInstaller.sbStarted)
        {
          facebookLib = new FacebookAndroidGLSocialLib(this, this);
          initGame();
          break;
        }
        if (startInstaller())
        {
          launchState = LaunchState.READY_TO_START;
        }
        break;
      default:
        resumeGame();
        if (sdkVersion > 11)
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        break;
    }
  }

  /**
   * Called from the timer thread. It scans the running process names for each listed substring and
   * ends this process on the first match.
   */
  private void checkForHackingTools()
  {
    String[] hackingTools = { "gamehack", "cn.mm.gk", "gameki11er" };
    ActivityManager activityManager = (ActivityManager)getSystemService("activity");
    Iterator<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses().iterator();
    while (processes.hasNext())
    {
      ActivityManager.RunningAppProcessInfo process = processes.next();
      for (int i = 0; i < hackingTools.length; i++)
        if (process.processName.contains(hackingTools[i]))
          System.exit(0);
    }
  }

  private void scheduleKillCheck()
  {
    new Timer("killTimer").schedule(killCheckTask, killCheckIntervalMs, killCheckIntervalMs);
  }

  /**
   * Each dimension is truncated to whole inches before the diagonal is taken. Example: 1280x800 at
   * densityDpi 213 gives 6 and 3, and sqrt(45) is about 6.7, so the screen is large; 800x480 at
   * 240 gives 3 and 2, and sqrt(13) is about 3.6, so it is not.
   */
  private void computeLargeScreen()
  {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int widthInches = metrics.widthPixels / metrics.densityDpi;
    int heightInches = metrics.heightPixels / metrics.densityDpi;
    double diagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    isLargeScreen = diagonal > 5.0D;
  }

  private void detectGyroscope()
  {
    gyroscopePresent = ((SensorManager)getSystemService("sensor")).getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
  }

  private int getGlEsVersion()
  {
    return glEsVersion;
  }

  /**
   * Does nothing before the keyboard exists. Visibility 0 hides it, any other value shows it with
   * the given text, length limit, multiline flag and rectangle, and 2 also sets show's third
   * argument.
   */
  public static void setKeyboard(int visibility, String text, int maxLength, int multiline, int x, int y, int width, int height)
  {
    if (keyboard != null)
    {
      if (visibility != MODE_NONE)
      {
        keyboard.show(text, maxLength, visibility == 2, multiline, x, y, width, height);
      }
      else
      {
        keyboard.hide();
      }
    }
  }

  public static void setKeyboardText(String text)
  {
    if (keyboard != null)
      keyboard.setText(text);
  }

  /**
   * 1 centres the loading view; anything else puts it bottom-right. The gravity is
   * stored before the message is posted. Does nothing before onCreate has created the handler.
   */
  public static void showloading(int position)
  {
    if ((instance == null) || (instance.uiHandler == null))
      return;

    if (position == 1)
    {
      loadingGravity = Gravity.CENTER;
    }
    else
    {
      loadingGravity = Gravity.BOTTOM | Gravity.RIGHT;
    }
    instance.uiHandler.sendEmptyMessage(0);
  }

  /**
   * Posts message 1, which dismisses the dialog if one was ever created; it does nothing before
   * onCreate has created the handler.
   */
  public static void hideloading()
  {
    if ((instance == null) || (instance.uiHandler == null))
      return;
    instance.uiHandler.sendEmptyMessage(1);
  }

  public static UNOFGame getActivityContext()
  {
    return instance;
  }

  /**
   * Reads the secure setting through SUtils' context and maps an empty ID to null.
   */
  public static String getAndroidID()
  {
    String androidId = Settings.Secure.getString(SUtils.getContext().getContentResolver(), "android_id");
    return androidId.length() <= 0 ? null : androidId;
  }

  /**
   * Uses the Apache HttpClient and joins the lines with no separators. It returns null on any
   * failure; the second close in finally has no effect on an already closed reader.
   */
  public static String getHttpResponse(String url)
  {
    String result = null;
    BufferedReader reader = null;
    try
    {
      HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
      reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
      StringBuffer body = new StringBuffer("");
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        body.append(line);
      }
      reader.close();
      result = body.toString();
    }
    catch (Exception ex)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (Exception ex)
        {
        }
      }
    }
    return result;
  }

  /**
   * Keys are read in order. A missing object makes the next call throw and the catch stops there,
   * so earlier fields keep their new values and later ones keep their old values.
   * belvabexClientDebug must be an integer string, and non-zero means true.
   */
  public static void updateConfig(String config)
  {
    try
    {
      JSONObject json = new JSONObject(config);
      // optString returns "" for a missing "url" key, so an object present without that key sets
      // the field to the empty string rather than stopping.
      hyprmxRetrieveUrl = json.optJSONObject("urls").optJSONObject("getHyperMXCash").optString("url").toString();
      hyprmxClearUrl = json.optJSONObject("urls").optJSONObject("clearHyperMXCash").optString("url").toString();
      ebuzzRetrieveUrl = json.optJSONObject("urls").optJSONObject("getBelvabexCash").optString("url").toString();
      ebuzzClearUrl = json.optJSONObject("urls").optJSONObject("clearBelvabexCash").optString("url").toString();
      AdServer.hyprmxDistributorId = json.optJSONObject("adKeys").optJSONObject("hyprmxAndroid").optString("distributorId").toString();
      AdServer.hyprmxPropertyId = json.optJSONObject("adKeys").optJSONObject("hyprmxAndroid").optString("propertyId").toString();
      // A missing belvabexClientDebug key gives "", which fails to parse, so the catch stops
      // before smartStreamPublisherId is updated. Example: "1" sets true and "0" sets false.
      if (Integer.parseInt(json.optJSONObject("adKeys").optString("belvabexClientDebug").toString()) != 0)
        AdServer.ebuzzClientDebug = true;
      else
        AdServer.ebuzzClientDebug = false;
      AdServer.smartStreamPublisherId = json.optJSONObject("adKeys").optString("smartStreamPublisherID").toString();
    }
    catch (Exception e)
    {
      Log.getStackTraceString(e);
    }
  }

  public static boolean useGeneration0()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("motorola") ? device.contains("cdma_shadow")
        : manufacturer.contains("LGE") ? device.contains("thunderg") : false;
  }

  public static boolean useGeneration1()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") && (device.contains("I9000") || device.contains("T959")
        || device.contains("galaxysmtd") || device.toLowerCase().contains("m110s")) || manufacturer.equals("Sony Ericsson")
        && (device.startsWith("R800") || device.startsWith("SO-01D") || device.startsWith("MT15i"));
  }

  public static boolean useGeneration2()
  {
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    return manufacturer.toLowerCase().contains("samsung") ? device.contains("crespo") : false;
  }

  /**
   * Falls back to "EN" if the Game call throws.
   */
  public final String getLanguage()
  {
    String language = "EN";
    try
    {
      language = Game.GetDeviceLanguageGame();
    }
    catch (Exception e)
    {
    }
    return language;
  }

  /**
   * The first call posts initKeyboard to the UI thread and sets the flag at once, so later calls
   * never post again. setKeyboard does nothing until that posted work has created the keyboard.
   */
  public final void showKeyboard(int visibility, int maxLength, int multiline)
  {
    if (!keyboardInitialized)
    {
      SUtils.runOnUiThread(new KeyboardRunnable(this));
      keyboardInitialized = true;
    }

    // The keyboard rectangle is fixed at the origin with a size of 300 by 300.
    setKeyboard(visibility, "", maxLength, multiline, 0, 0, 300, 300);

    ((InputMethodManager)getSystemService("input_method")).showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Always reports the key as released (true), whatever state is.
   */
  @Override
  protected final void onKeyState(int keyCode, boolean state)
  {
    nativeHandleKey(keyCode, true);
  }

  /**
   * The launch state is marked GAME_STARTED before anything else, so later resumes take the
   * engine-resume branch. instance is set after the base initialization, then a hidden overlay is
   * added and the one-time and per-activity setup runs.
   */
  @Override
  protected final void initGame()
  {
    launchState = LaunchState.GAME_STARTED;
    super.initGame();
    instance = this;
    overlayLayout = ((LinearLayout)getLayoutInflater().inflate(R.layout.overlay_layout, null));
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    if (overlayLayout != null) {
      addContentView(overlayLayout, layoutParams);
      overlayLayout.setVisibility(View.GONE);
    }

    if (!deviceInitialized)
    {
      Device.init();
      deviceInitialized = true;
    }

    if (!suInitialized)
    {
      SUtils.init();
      suInitialized = true;
    }

    if (!dataSharingInitialized)
    {
      if (DataSharing.getContext() == null) {
        DataSharing.init(SUtils.getContext());
      }
      DataSharing.doNativeInit();
      dataSharingInitialized = true;
    }

    // Billing starts only when the base activity's gameStarted flag is set.
    if (gameStarted) InAppBilling.init(this);
    // The game object, plugins and social libraries are created only when activeInstance, a
    // base-activity field, is set. onCreate also sets it when finishing a duplicate.
    if (activeInstance != null)
    {
      game = new Game();
      game.initialize();
      glViewReady = true;
      // Plugins must be registered before onPluginStart so they receive the start call;
      // registerPlugins registers them once per process.
      registerPlugins();
      PluginHooks.onPluginStart(this, Game.adLayout);

      facebookLib = new FacebookAndroidGLSocialLib(this, this);
      gameApi = new GameAPIAndroidGLSocialLib(instance, Game.adLayout);
      try
      {
        // Google Play services reports 0 (success) when it is usable; any other code leaves this
        // false.
        googlePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(instance) == 0;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      SimplifiedAndroidUtils.Init(this);

      Misc.initVideoPlayer();
      Misc.initTemplateJNI();

      Game.nativeInitExtended();
    }

    // Relies on instance, which was set earlier in this method.
    WifiManager wifi = (WifiManager)instance.getSystemService("wifi");
    if (wifi != null)
    {
      WifiInfo info = wifi.getConnectionInfo();
      if (info != null) {
        localIpAddress = info.getIpAddress();
      }
    }

    // Visibility 0 makes this call create the keyboard but keep it hidden.
    showKeyboard(0, 0, 0);
  }

  /**
   * Returns true only when the installer activity has been launched with request code 100. It
   * returns false when the installer has already started or the launch throws.
   */
  @Override
  public final boolean startInstaller()
  {
    if (!GameInstaller.sbStarted)
      try
      {
        Intent intent = new Intent();
        // Copies the launching intent's extras to the installer.
        intent.putExtras(getIntent());
        intent.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
        startActivityForResult(intent, 100);
        return true;
      }
      catch (Exception e)
      {
      }
    return false;
  }

  @Override
  protected final boolean canGameStart()
  {
    return !installerPending;
  }

  /**
   * Code 100 is the installer: result 1 goes on to the logo and any other result exits. Code 17 is
   * the logo, which exits on result 2. 64206 goes to the social library, the listed codes go to
   * gameApi, and every code, whether matched or not, also reaches PluginHooks.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 100)
    {
      installerPending = false;
      if (resultCode == 1)
      {
        startLogoView();
      }
      else
      {
        Game.Exit();
      }
    }
    if ((requestCode == 17) && (resultCode == 2))
      Game.Exit();
    if ((requestCode == 64206) && (facebookLib != null))
      facebookLib.onActivityResult(requestCode, resultCode, data);

    if (gameApi != null)
    {
      // Only these request codes reach gameApi.
      if ((requestCode == 9001) || (requestCode == 1005) || (requestCode == 1006))
        gameApi.onActivityResult(requestCode, resultCode, data);
      else if (requestCode == 1001)
        gameApi.onActivityResult(requestCode, resultCode, data);
      else if (requestCode == 1002)
        gameApi.onActivityResult(requestCode, resultCode, data);
      else if (requestCode == 1004)
        gameApi.onActivityResult(requestCode, resultCode, data);
    }
    PluginHooks.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * A full-screen ad takes the back press first; otherwise the base activity handles it.
   */
  @Override
  public void onBackPressed()
  {
    if (GLAdsV2.isInFullScreenAd()){
      GLAdsV2.handleBackKey();
    }
    else{
      super.onBackPressed();
    }
  }

  /**
   * keyboardEnabled is a base-activity field. The engine hears only when it actually changes, as 1
   * or 0.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    boolean wasEnabled = keyboardEnabled;
    keyboardEnabled = IsKeyboardEnabled(newConfig);
    if (wasEnabled != keyboardEnabled)
      nativeSetKeyboardEnabled(keyboardEnabled ? 1 : 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The kill-check task runs first after killCheckIntervalMs and then at that interval. A
    // TimerTask can be scheduled only once, so this task must not also go through
    // scheduleKillCheck.
    killTimer = new Timer("killTimer");
    killTimer.schedule(killCheckTask, killCheckIntervalMs, killCheckIntervalMs);

    // The result packs the major GL ES version in the upper 16 bits and the minor version in the
    // lower 16 bits.
    ActivityManager activityManager = (ActivityManager)getSystemService("activity");
    glEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;

    // The native library is loaded before super.onCreate, so the native methods declared here
    // resolve from that point on.
    System.loadLibrary("UnoFriends");
    super.onCreate(savedInstanceState);

    firstTimePrefs = getSharedPreferences("FIRST_TIME_EVENT_TRACKING",0);
    File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.solsatra.android.ANMP.GloftUOHM/");
    // The flag stays true until the directory removal succeeds, so removal is retried on later
    // launches. Each such launch also deletes save-folder files named like "pack3.info", while
    // "pack3.dat" is kept.
    if (SUtils.getPreferenceBoolean("shouldRemoveOldData", true, "UNOFGamePrefs"))
    {
      if (SUtils.removeFileDirectoryRecursively(file))
      {
        SUtils.setPreference("shouldRemoveOldData", false, "UNOFGamePrefs");
      }

      String[] fileArray = new File(SUtils.getSaveFolder()).list();

      for (int i = 0; i < fileArray.length; i++) {
        if ((fileArray[i].startsWith("pack")) && (fileArray[i].endsWith(".info")))
          try
          {
            File packFile = new File(SUtils.getSaveFolder() + "/" + fileArray[i]);

            if (packFile.exists())
            {
              packFile.delete();
            }
          }
          catch (Exception ex) {}
      }
    }
    // The volume keys adjust the game's audio.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // When the launcher's MAIN intent opens this activity on top of another task, it finishes at
    // once and hands the running instance over as activeInstance.
    if (!isTaskRoot())
    {
      Intent intent = getIntent();
      String action = intent.getAction();
      if ((intent.hasCategory("android.intent.category.LAUNCHER")) && (action != null) && (action.equals("android.intent.action.MAIN")))
      {
        exitRequested = true;
        if (instance != null)
          activeInstance = instance;
        finish();
        return;
      }
    }
    // Only the first activity created in the process becomes instance. Any later one finishes, and
    // onDestroy then leaves the game alone because instance is not that activity.
    if (instance != null)
    {
      exitRequested = true;
      activeInstance = instance;
      finish();
    } else {
      instance = this;
      launched = true;
      this.keyboardInitialized = false;
      // Runs full screen and keeps the screen on while the activity is shown.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.uiHandler = new ActivityHandler(this);
      languageCode = Locale.getDefault().getLanguage();
      countryCode = Locale.getDefault().getCountry();
      wifiManager = (WifiManager)getSystemService("wifi");
      connectivityManager = (ConnectivityManager)getSystemService("connectivity");
      displayLanguage = Locale.getDefault().getDisplayLanguage(Locale.US);
      initialized = true;
      detectGyroscope();
      computeLargeScreen();
      // Each line containing "processor" overwrites the count with its last character parsed as a
      // digit. Example: a last line of "processor\t: 3" gives 3, which becomes 4 after the
      // increment below.
      processorCount = 0;
      if (new File("/proc/cpuinfo").exists()) {
        try {
          BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
          while (true) {
            String line = reader.readLine();
            if (line == null)
              break;
            if (line.contains("processor"))
              try {
                processorCount = Integer.parseInt("" + line.charAt(line.length() - 1));
              }
              catch (Exception e) {
              }
          }
          reader.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      // Turns the last processor index into a count.
      processorCount += 1;
      if (SUtils.getContext() == null) {
        SUtils.setContext(this);
      }

      Tracking.init();
      AppLovinSdk.initializeSdk(this);
      // getUserRestrictions exists from API 18. The presence of the "no_modify_accounts" key marks
      // the user as restricted, whatever its value.
      if (Build.VERSION.SDK_INT >= 18) {
        UserManager userManager = (UserManager)getSystemService("user");
        Iterator<String> restrictions = userManager.getUserRestrictions().keySet().iterator();
        while (restrictions.hasNext()) {
          String restriction = restrictions.next();
          if (restriction.equals("no_modify_accounts")) {
            restrictedUser = true;
            break;
          }
        }
      }

      GameAPIAndroidGLSocialLib.nativeInit();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Native teardown runs only for an explicit exit after the game has started.
    // A finished duplicate (not the instance) leaves the running game's engine and ads alone.
    if ((exitRequested) && (launchState == LaunchState.GAME_STARTED) && (instance == this))
      onDestroyGame();
    if ((Game.adServer != null) && (instance == this)){
      Game.adServer.release();
    }
    // The timer and its task are cancelled on every destroy, including that of a finished
    // duplicate.
    killCheckTask.cancel();
    killTimer.cancel();
    if (instance == this)
      instance = null;

    super.onDestroy();
  }

  /**
   * The controller and immersive listener see every key first. Menu, search and focus keys, and
   * the camera key on one model, are swallowed. Back without Alt is swallowed so onKeyUp can
   * handle it; volume keys go to the system; every other key reaches the engine as pressed.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    StandardHIDController.onInputEvent(event);
    LowProfileListener.onKeyDown(this, keyCode);
    if (keyEventsBlocked)
    {
      keyDownPending = false;
      return true;
    }

    // Marks the matching key up for processing in onKeyUp.
    keyDownPending = true;
    if (!initialized)
      return true;

    if (keyCode == KeyEvent.KEYCODE_MENU)
      return true;

    if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;

    if ((keyCode == KeyEvent.KEYCODE_CAMERA) && (Build.MANUFACTURER.indexOf("HTC") != -1) && (Build.MODEL.indexOf("PG86100") != -1))
      return true;
    if (keyCode == KeyEvent.KEYCODE_FOCUS) return true;
    // Back with Alt held is sent to the engine as KEYCODE_MOVE_END pressed and is not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!event.isAltPressed())
        return true;
      nativeHandleKey(KeyEvent.KEYCODE_MOVE_END, false);
      return false;
    }
    // A volume key is not sent to the engine; it either adjusts the volume here or falls through
    // to the system.
    if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)||(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
    {
      if (volumeKeyIgnoresFocus)
        ignoreFocusChange = true;

      // On these two models the volume is adjusted directly with the system volume UI, and the key
      // is consumed.
      if (((Build.MANUFACTURER.indexOf("PANTECH") != -1) && (Build.MODEL.indexOf("P4100") != -1)) || ((Build.MANUFACTURER.indexOf("HTC") != -1) && (Build.MODEL.indexOf("PG41200") != -1)))
      {
        AudioManager audioManager = (AudioManager)getSystemService("audio");
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
          audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
          audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);return true;
        }
      }
    }
    else
    {
      ignoreFocusChange = false;
      nativeHandleKey(keyCode, false);
    }
    return super.onKeyDown(keyCode, event);
  }

  /** A game controller's stick moves go to the engine's controller listener. */
  @Override
  public boolean onGenericMotionEvent(android.view.MotionEvent event)
  {
    return StandardHIDController.onInputEvent(event) || super.onGenericMotionEvent(event);
  }

  /**
   * Search long presses are swallowed. On the same two models, the first long press of a volume
   * key (repeat count 0) adjusts the volume with a sound.
   */
  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_SEARCH)
      return true;

    if (((Build.MANUFACTURER.indexOf("PANTECH") != -1) && (Build.MODEL.indexOf("P4100") != -1)) || ((Build.MANUFACTURER.indexOf("HTC") != -1) && (Build.MODEL.indexOf("PG41200") != -1)))
    {
      AudioManager audioManager = (AudioManager)getSystemService("audio");
      if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) && (event.getRepeatCount() == 0))
      {
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);return true;
      }
      if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && (event.getRepeatCount() == 0))
      {
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);return true;
      }
    }
    return super.onKeyLongPress(keyCode, event);
  }

  /**
   * A blocked key up clears the block and returns false, and a focus key is swallowed. The rest is
   * handled only when onKeyDown set keyDownPending, which is cleared here so each down is
   * processed once.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    StandardHIDController.onInputEvent(event);
    if (keyEventsBlocked)
    {
      keyEventsBlocked = false;
      return false;
    }

    if (keyCode == KeyEvent.KEYCODE_FOCUS)
      return true;

    if (keyDownPending)
    {
      keyDownPending = false;
      if (!initialized)
        return true;

      // These keys do not reach the engine; immersive mode is applied again because the system may
      // have shown its bars.
      if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
      {
        if (instance != null)
          LowProfileListener.makeActivityImmersive(instance);
        return super.onKeyUp(keyCode, event);
      }

      // For Back, the ad server, then a visible popup, then a full-screen ad each get the chance
      // to consume it in that order. Only if none does, or for Menu, does the engine get the key
      // release.
      if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
        if (!event.isAltPressed())
        {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Game.adServer != null)
            {
              if (Game.adServer.handleBackKey())
              {
                return true;
              }
            }
            if (PopUpsManager.GetInstance().getViewState() == PopUpsManager.ViewState.E_VS_VISIBLE.getCode()) {
              PopUpsManager.GetInstance().hideView();
              return true;
            }
            if (GLAdsV2.isInFullScreenAd()) {
              GLAdsV2.handleBackKey();
              return true;
            }
          }

          nativeHandleKey(keyCode, true);
          return true;
        }
        // Alt+Back releases the KEYCODE_MOVE_END key that onKeyDown pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
          nativeHandleKey(KeyEvent.KEYCODE_MOVE_END, true);
        return false;
      }

      // Enter copies the edit text into the keyboard, finishes input and sends the text to the
      // engine before the engine also receives the key itself. It returns false while the keyboard
      // is not yet built.
      if (keyCode == KeyEvent.KEYCODE_ENTER)
      {
        if ((keyboardEditText == null) || (keyboardEditText.keyboard == null))
          return false;
        keyboardEditText.keyboard.setText(keyboardEditText.getText().toString());
        keyboardEditText.keyboard.finishInput(0, KeyEvent.KEYCODE_ENTER);
        nativeonEditorAction(keyboardEditText.getText().toString());
      }
      nativeHandleKey(keyCode, true);
      return super.onKeyUp(keyCode, event);
    }
    return false;
  }

  @Override
  public void onLowMemory()
  {
    nativeOnLowMemory();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
  }

  /**
   * Ads are paused before the base pause. The native pause sits between the plugin hooks, and the
   * screen receiver and ad server are released last.
   */
  @Override
  protected void onPause()
  {
    GLAdsV2.pause();

    super.onPause();
    resumed = false;
    LowProfileListener.unRegisterListener(this);
    int waitedMs = 0;
    // Wait for the GL view flag, giving up after about 50 ms.
    while (!GL2JNIView.stepping)
    {
      try
      {
        Thread.sleep(1L);
        waitedMs++;
        if (waitedMs <= 50)
          continue;
      }
      catch (Exception e)
      {
        // An interrupted sleep retries without counting toward the limit.
        continue;
      }
      break;
    }

    // Rendering is paused only after initGame has set glViewReady.
    if (glView != null) if(glViewReady) glView.pauseRendering();
    PluginHooks.onPreNativePause();
    pauseGameActivity();
    PluginHooks.onPostNativePause();
    unregisterReceiver(screenStateReceiver);

    if (Game.adServer != null)
      Game.adServer.pause();
  }

  /**
   * Sets instance and the utility contexts first and starts a Tapjoy reward check on a worker
   * thread. It resumes ads and immersive mode, reopens any pending promotion or welcome screen,
   * runs the launch-state switch, and resumes the ad server and gameApi last.
   */
  @Override
  protected void onResume()
  {
    resumed = true;
    if (instance == null){
      instance = this;
    }
    SUtils.setContext(this);
    SendInfo.setContext(this);
    // Starts a new thread on every resume; the result reaches the engine through mTapjoyReward.
    mGetTapjoyRewards_runnable();
    super.onResume();
    GLAdsV2.resume();
    LowProfileListener.makeActivityImmersive(this);
    LowProfileListener.registerListener(this);
    Game.nativeResetActiveInAppBilling();
    // A promotion view that was active when the activity paused is opened again, and so is a
    // pending welcome screen.
    if (IGPFreemiumActivity.active)
      Game.OpenIGPFreemium(Game.igpLanguage);
    if (SplashScreenActivity.welcomeRequested)
      Game.launchWelcomeScreen(Game.welcomeScreenIndex);

    if (glView != null) if(glViewReady) glView.resumeRendering();

    // Registered on every resume and unregistered in onPause.
    IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
    filter.addAction("android.intent.action.SCREEN_OFF");
    registerReceiver(screenStateReceiver, filter);
    if ((windowFocusEnabled) && (!IGPFreemiumActivity.active)) isWindowFocus(true);

    try
    {
      // The auto-rotate setting is 1 when on and 0 when off; if the setting cannot be read,
      // screenLocked keeps its previous value.
      int rotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
      screenLocked = rotation == 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Trace: the first resume finds INITIAL, launches the installer and moves to READY_TO_START.
    // The resume after the installer returns sees sbStarted and calls initGame, which sets
    // GAME_STARTED. Every later resume takes the default branch.
    switch (launchState){
      case INITIAL:
        if (startInstaller())
        {
          startPending = true;
          launchState = LaunchState.READY_TO_START;
          break;
        }
        initGame();
        break;
      case READY_TO_START:
        if (GameInstaller.sbStarted)
        {
          facebookLib = new FacebookAndroidGLSocialLib(this, this);
          initGame();
        }
        else if (startInstaller())
        {
          launchState = LaunchState.READY_TO_START;
        }
        break;
      default:
        PluginHooks.onPreNativeResume();
        resumeGame();
        PluginHooks.onPostNativeResume();
        // Applied only above API 11.
        if (sdkVersion > 11)
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        break;
    }

    // Runs after the launch switch, so a game started on this resume has its ad server resumed
    // too.
    if (Game.adServer != null)
      Game.adServer.resume();

    if (gameApi != null)
      gameApi.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Nothing is resumed before initGame has created the game object.
    if ((instance != null) && (game != null)) {
      boolean canResume = true;
      // Rendering is resumed at most once here. The billing branch clears canResume, so the gameApi
      // branch is skipped.
      if ((Game.nativeIsActiveInAppBilling()) && (!glViewReady))
      {
        instance.glView.resumeRendering();
        canResume = false;
      }
      if (((gameApi != null) && (!glViewReady) && (instance.glView != null)) && (canResume))
        instance.glView.resumeRendering();
    }
    GoogleAnalyticsTracker.activityStart(this);
    GoogleAnalyticsTracker.Init(getApplicationContext());
  }

  /**
   * Marks stopped so the next focus gain runs the return-to-game work, and stops the ad server
   * only once a game exists.
   */
  @Override
  protected void onStop()
  {
    super.onStop();
    GoogleAnalyticsTracker.activityStop(this);
    Tracking.setFlag(1);
    stopped = true;
    if (game != null)
    {
      if (Game.adServer != null)
        Game.adServer.stop();
    }
    // With the screen off and a login request still in progress, the existing instance is brought
    // back to the front; onNewIntent ignores the intent itself.
    if ((!((PowerManager)getSystemService("power")).isScreenOn()) && (gameApi != null) && (GameAPIAndroidGLSocialLib.IsLoginRequestIsCalling()))
    {
      Intent intent = new Intent(instance, UNOFGame.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }

  /**
   * A focus loss disables focus reporting, tells the engine and requests the in-game menu. A focus
   * gain hides the soft input and tells the engine unless a promotion view is active. Ignored
   * changes skip all of this, including the return-to-game work.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    windowHasFocus = hasFocus;
    // The early return happens after windowHasFocus is recorded, so that field always follows the
    // real focus.
    if (ignoreFocusChange)
    {
      if (hasFocus)
        ignoreFocusChange = false;
      return;
    }if (!hasFocus)
    {
      windowFocusEnabled = false;
      windowFocusGranted = false;
      isWindowFocus(false);

      requestIGM();

    }
    else
    {
      windowFocusGranted = true;

      nativeHideKeyboard();

      if(!IGPFreemiumActivity.active)
      {
        isWindowFocus(true);
      }
      windowFocusEnabled = true;
    }

    if (hasFocus)
    {
      if (instance != null) {
        LowProfileListener.makeActivityImmersive(instance);
      }

      Tracking.onLaunchGame(2);

      if (stopped)
      {
        stopped = false;
        if (instance != null)
        {
          if (Game.nativeIsShowGLConnectButton() == 1)
            Game.refreshUnreadNewsNumber();

          if (Game.adServer != null) {
            AdServer.trackOpen();
          }
          mGetSolsatraVideosRewards();

          // Example: the first focus gain after a stop only raises the count to 1; the second and
          // every later one calls nativeSetGameFocusAfterInt.
          if (focusGainCount == 0){
            focusGainCount += 1;
          }else{
            nativeSetGameFocusAfterInt();
          }
        }
      }
    }
  }

  /**
   * The launch progresses in one direction: INITIAL before the installer has been launched,
   * READY_TO_START while waiting for it, and GAME_STARTED once initGame has run.
   */
  enum LaunchState
  {
    INITIAL,
    READY_TO_START,
    GAME_STARTED
  }

  /**
   * A blocking GET with action clearItems whose response is ignored; the _runnable variant moves
   * it to a worker thread.
   */
  public static void mClearTapjoyRewards(){

    try{
      getHttpResponse(mTapjoyURL("clearItems"));
    }
    catch (Exception e){}

  }
  public static void mClearTapjoyRewards_runnable(){
    new Thread(new ClearTapjoyRunnable()).start();
  }
  public static void mGetSolsatraVideosRewards(){
    new Thread(new SolsatraVideosRunnable()).start();
  }
  /**
   * A blocking GET with action retrieveitems. A nonzero status stops here. The amounts are summed,
   * and a positive total passes the whole raw JSON, not the total, to the engine. Any failure,
   * including a null body, ends silently, and clearing is left to mClearTapjoyRewards.
   */
  public static void mGetTapjoyRewards(){

    try{

      String info = getHttpResponse(mTapjoyURL("retrieveitems"));

      JSONObject jsonInfo = new JSONObject(info);

      int status = jsonInfo.getInt("status");

      String msg = "";
      int totalAmount = 0;

      if (status != 0){return;}

      try{
        msg = jsonInfo.getString("msg");
        if (msg != null)
          msg.length();
      }
      catch(JSONException e){

      }

      // Example: amounts 10 and 5 give 15, so the response is forwarded; amounts of 0 forward
      // nothing.
      JSONArray itemsArray = jsonInfo.getJSONArray("items");
      int itemCount = itemsArray.length();

      for (int i = 0; i < itemCount; i++) {

        JSONObject item = itemsArray.getJSONObject(i);
        totalAmount = totalAmount + item.getInt("amount");
      }

      if (totalAmount > 0){
        mTapjoyReward(info);
      }
    }
    catch(Exception e){}

  }
  public static void mGetTapjoyRewards_runnable(){
    new Thread(new TapjoyRewardsRunnable()).start();
  }
  /**
   * Example: the action "retrieveitems" gives tapjoyUrl +
   * "?action=retrieveitems&game=YOUR_GAME_ID&user=udid:" followed by the device serial.
   */
  public static String mTapjoyURL(String action){

    return tapjoyUrl + "?action=" + action + "&game=YOUR_GAME_ID&user=udid:" + getIMEI();

  }
  /**
   * Needs instance; it moves the whole task to the back instead of finishing the activity.
   */
  public static void moveToBackground(){
    instance.moveTaskToBack(true);
  }

  private static boolean pluginsRegistered = false;

  /**
   * The program's plugins, registered once per process; PluginHooks hands them the lifecycle.
   */
  private static void registerPlugins()
  {
    if (pluginsRegistered)
      return;
    pluginsRegistered = true;
    PluginHooks.register(new GamePlugin());
    PluginHooks.register(new com.solsatra.adsmanager.AdsManagerPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.iab.InAppBillingPlugin());
    PluginHooks.register(new PopupslibPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PushNotification.PushNotificationPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.GLUtils.TrackingPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PermissionPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.ClipboardPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.AudioListenerPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.GoogleAdIdPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.AdBlockerPlugin());
    PluginHooks.register(new com.solsatra.android.ANMP.GloftUOHM.PackageUtils.AppDetectionPlugin());
  }

  /**
   * Runs on the Timer's own thread, not the UI thread.
   */
  static final class KillCheckTask extends TimerTask
  {
    private final UNOFGame activity;

    KillCheckTask(UNOFGame activity)
    {
      this.activity = activity;
    }

    public final void run()
    {
      activity.checkForHackingTools();
    }
  }

  /**
   * The screen going off takes the focus from the engine; unlocking gives it back if the window
   * still has it.
   */
  static final class ScreenStateReceiver extends BroadcastReceiver
  {
    private final UNOFGame activity;

    ScreenStateReceiver(UNOFGame activity)
    {
      this.activity = activity;
    }

    /**
     * USER_PRESENT arrives after the user unlocks the device, not when the screen turns on.
     */
    public final void onReceive(android.content.Context context, Intent intent)
    {
      if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()))
        isWindowFocus(false);
      else if ("android.intent.action.USER_PRESENT".equals(intent.getAction()) && activity.hasWindowFocus())
        isWindowFocus(true);
    }
  }

  static final class AlertOkListener implements android.content.DialogInterface.OnClickListener
  {
    public final void onClick(android.content.DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
  }

  /**
   * Created on the caller's thread and run on the UI thread, where the dialog is built and shown.
   */
  static final class AlertRunnable implements Runnable
  {
    private final AlertDialog.Builder builder;

    AlertRunnable(AlertDialog.Builder builder)
    {
      this.builder = builder;
    }

    public final void run()
    {
      builder.create().show();
    }
  }

  /**
   * Reads Game.credentialId on the worker thread when it runs, not when it is created.
   */
  static final class RewardTask implements Runnable
  {
    private final int rewardType;

    RewardTask(int rewardType)
    {
      this.rewardType = rewardType;
    }

    public final void run()
    {
      GetRewardPassBack(rewardType, Game.credentialId);
    }
  }

  /**
   * Checks the hyprmx type first and starts the ebuzz check only after the first one's requests
   * finish.
   */
  static final class RewardDoubleTask implements Runnable
  {
    public final void run()
    {
      GetRewardPassBack(rewardTypeHyprmx, Game.credentialId);
      GetRewardPassBack(rewardTypeEbuzz, Game.credentialId);
    }
  }

  /**
   * Started from mGetSolsatraVideosRewards on the first focus gain after a stop; it checks the two
   * reward types in turn.
   */
  static final class SolsatraVideosRunnable implements Runnable
  {
    public final void run()
    {
      GetRewardPassBack(rewardTypeHyprmx, Game.credentialId);
      GetRewardPassBack(rewardTypeEbuzz, Game.credentialId);
    }
  }

  static final class TapjoyRewardsRunnable implements Runnable
  {
    public final void run()
    {
      mGetTapjoyRewards();
    }
  }

  static final class ClearTapjoyRunnable implements Runnable
  {
    public final void run()
    {
      mClearTapjoyRewards();
    }
  }

  /**
   * Sends the hit from the UI thread.
   */
  static final class HitRunnable implements Runnable
  {
    private final int hitId;

    HitRunnable(int hitId)
    {
      this.hitId = hitId;
    }

    public final void run()
    {
      Tracking.onSendHit(hitId);
    }
  }

  /**
   * Receives the promotion reward message that GetMessageIGP hands to the engine.
   */
  static final class RetrieveItemsCallback
  {
    /**
     * Stores the three values as given, replacing the previous message.
     */
    public final void onItems(int state, String text, String extra)
    {
      messageState = state;
      messageText = text;
      messageExtra = extra;
    }
  }

  /**
   * Posted to the UI thread so initKeyboard can create and add views there.
   */
  static final class KeyboardRunnable implements Runnable
  {
    private final UNOFGame activity;

    KeyboardRunnable(UNOFGame activity)
    {
      this.activity = activity;
    }

    public final void run()
    {
      activity.initKeyboard();
    }
  }

  /**
   * Message 0 shows the loading indicator, 1 hides it; every other message goes to the engine.
   */
  static final class ActivityHandler extends Handler
  {
    private final UNOFGame activity;

    ActivityHandler(UNOFGame activity)
    {
      this.activity = activity;
    }

    /**
     * The dialog is created once, lazily, and reused; its gravity is set again before each show.
     * Hiding before the dialog was ever shown does nothing.
     */
    public final void handleMessage(Message msg)
    {
      if (msg.what == 0)
      {
        if (loadingDialog == null)
          loadingDialog = new ProgressDialog(activity);
        loadingDialog.getWindow().setGravity(loadingGravity);
        loadingDialog.show();
      }
      else if (msg.what == 1)
      {
        if (loadingDialog != null)
          loadingDialog.dismiss();
      }
      else
      {
        nativeHandleMessage(msg);
      }
    }
  }

  /**
   * Hides the soft input for the window that holds the given view.
   */
  private static void hideInput(android.view.View view)
  {
    ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * The edit text's text is final: it goes to the keyboard and the engine, and input closes.
   */
  static final class EditorActionListener implements android.widget.TextView.OnEditorActionListener
  {
    private final UNOFGame activity;

    EditorActionListener(UNOFGame activity)
    {
      this.activity = activity;
    }

    /**
     * Every action id is handled the same way and consumed. The static keyboard receives the text
     * and the text length as the second argument of finishInput before the engine and the input
     * method are told.
     */
    public final boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event)
    {
      String text = view.getText().toString();
      keyboard.setText(text);
      keyboard.finishInput(0, text.length());
      nativeonEditorAction(text);
      hideInput(view);
      return true;
    }
  }

  /**
   * Enter's key up is taken: its key down already ran the editor action. Back hides the keyboard.
   */
  static final class KeyboardKeyListener implements android.view.View.OnKeyListener
  {
    private final UNOFGame activity;

    KeyboardKeyListener(UNOFGame activity)
    {
      this.activity = activity;
    }

    /**
     * Only key-up events are handled here; all key-down events and any keys not checked below pass
     * through.
     */
    public final boolean onKey(android.view.View view, int keyCode, KeyEvent event)
    {
      if (event.getAction() != KeyEvent.ACTION_UP)
        return false;
      if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        return true;
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
        keyboard.hide();
        return true;
      }
      return false;
    }
  }

  static final class FocusChangeListener implements android.view.View.OnFocusChangeListener
  {
    private final UNOFGame activity;

    FocusChangeListener(UNOFGame activity)
    {
      this.activity = activity;
    }

    /**
     * Losing focus hides the soft input; gaining focus changes nothing here.
     */
    public final void onFocusChange(android.view.View view, boolean hasFocus)
    {
      if (!hasFocus)
        hideInput(view);
    }
  }
}
