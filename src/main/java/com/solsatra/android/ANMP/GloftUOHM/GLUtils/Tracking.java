/*
 * Collects device and user identifiers into static fields and turns them into tracking URLs for
 * background tasks. init fills serial, hdidfv, androidId, device, firmware and lineNumber and
 * calls Device.initGoogleAdId; it must run before buildLaunchUrl or buildHitUrl, which read those
 * fields. onLaunchGame and onSendHit refresh locale or user fields on the calling thread, then
 * start one new thread per call running LaunchGameTask or SendHitTask, as SendInstallReferrer does
 * with InstallReferrerTask. A flag bitmask only grows through setFlag and is checked with
 * testFlags.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.os.Build;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftUOHM.InGameBrowser;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class containing all Tracking functionality
 */
public class Tracking {
	/**
	 * Game Identifier
	 */
	static String gameId = "UOHM";
	/**
	 * Game Version
	 */
	static String gameVersion = "3.3.3e";
	/**
	 * Identifier of the version of the InGamePartnerTracking
	 */
	private static String igpVersion = "2.1";

	/**
	 * Timeout
	 */
	static int timeout = 1500;

	/**
	 * Flags
	 */
	private static int flags = 0;

	/**
	 * Device name (manufacturer and model)
	 */
	static String device;

	/**
	 * language reported to the tracking server
	 */
	public static String gameLanguage;
	/**
	 * User age reported to the tracking server
	 */
	public static String userAge;
	/**
	 * User Gender reported to the tracking server
	 */
	public static String userGender;
	static String serial;
	static String hdidfv;
	static String androidId;
	public static String language;
	static String country;
	static String firmware;
	/**
	 * Launch url template
	 */
	static String launchUrlTemplate = "https://launch.tracker.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&hdidfv=#HDIDFV#&androidid=#ANDROID_ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&google_adid=#GOOGLE_ADID#&google_optout=#GOOGLE_OPTOUT#";
	
	static String lineNumber;
	final static ReentrantLock lock = new ReentrantLock();

	/**
	 * Sends the install referrer on a background thread
	 */
	public static void SendInstallReferrer() {
		new Thread(new InstallReferrerTask()).start();
	}
	
	/**
	 * Returns a launch url corresponding to a given template
	 *
	 * @param template
	 *            Template to be used
	 * @return Launch url
	 */
	static String buildLaunchUrl(String template) {
		// Only the serial and line number are encrypted; the other fields go into the URL as plain
		// text.
		String encryptedSerial = Encrypter.crypt(serial);
		String encryptedLineNumber = Encrypter.crypt(lineNumber);
		
		Locale locale = Locale.getDefault();
		language = locale.getLanguage();
		country = locale.getCountry();
		
		int advertisingIdStatus = Device.getGoogleAdIdStatus();
		// Collapses the status to a 0/1 opt-out value: 0 stays "0", while 1, 2, 4 or any other
		// nonzero status becomes "1".
		if (advertisingIdStatus != 0)
			advertisingIdStatus = 1;

		String googleOptout = Integer.toString(advertisingIdStatus);

		// Each placeholder is replaced everywhere it occurs, and the final step strips all spaces,
		// so a device "Google_Pixel 7" is sent as "Google_Pixel7".
		return template //
		.replace("#GAME#", gameId) //
		.replace("#COUNTRY#", country) //
		.replace("#LANG#", language) //
		.replace("#VERSION#", gameVersion) //
		.replace("#DEVICE#", device) //
		.replace("#FIRMWARE#", firmware) //
		.replace("#ID#", encryptedSerial) //
		.replace("#HDIDFV#", hdidfv) //
		.replace("#ANDROID_ID#", androidId) //
		.replace("#IGP_VERSION#", igpVersion) //
		.replace("#LINE_NUMBER#", encryptedLineNumber)
		.replace("#GOOGLE_ADID#",  Device.getGoogleAdId())
		.replace("#GOOGLE_OPTOUT#", googleOptout)
		.replace(" ", "");
	}

	static String buildHitUrl(String txt, boolean inited) {
		// The country is read from the field that buildLaunchUrl refreshes from the default
		// locale; gameLanguage, userAge and userGender come from onSendHit.
		String trackingUrl = "https://ads.tracker.example/redir/?from=UOHM&op=ANMP&game=UOHM&game_ver=3.3.3e&lg=" + gameLanguage + "&country=" + country + "&d=" + device + "&f=" + firmware + "&udid=" + serial + "&hdidfv=" + hdidfv + "&androidid=" + Device.getAndroidId() + "&ctg=FBOOK" + "&user_age=" + userAge + "&gender=" + userGender;

		int advertisingIdStatus = Device.getGoogleAdIdStatus();
		if (advertisingIdStatus != 0)
			advertisingIdStatus = 1;

		String googleOptout = Integer.toString(advertisingIdStatus);

		trackingUrl += "&google_optout=" + googleOptout;

		// only the query part is encrypted
		String[] parts = trackingUrl.split("[?]");
		// The regex [?] is needed because a bare "?" is a quantifier in split; parts[1] is the
		// text between the first "?" and any next one.
		String encryptedQuery = Encrypter.crypt(parts[1]);

		// The result has the form base + "?data=" + encrypted query + "&enc=1", so the plain query
		// never appears.
		return parts[0] + "?data=" + encryptedQuery + "&enc=1";
	}
	
	public static void init() {
		serial = Device.getSerial();
		hdidfv = Device.getHDIDFV();
		androidId = Settings.Secure.getString(SUtils.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// The literal "null" keeps String.replace in buildLaunchUrl from throwing on a null
		// replacement.
		if (androidId == null) {
			androidId = "null";
		}
		// Spaces in the model name are removed later by buildLaunchUrl.
		device = Build.MANUFACTURER + "_" + Build.MODEL;
		firmware = Build.VERSION.RELEASE;
		lineNumber = Device.getLineNumber();
		Device.initGoogleAdId();
	}
	
	/**
	 * Start tracking procedure
	 */
	public static void onLaunchGame() {
		onLaunchGame(2, "");
	}
	
	/**
	 * Start tracking procedure with the given hit type
	 */
	public static void onLaunchGame(int hitType) {
		onLaunchGame(hitType, "");
	}
	
	public static void onLaunchGame(int hitType, String query) {
		try
		{
			// The language is refreshed on the caller's thread before the task starts, and a
			// failure to start the thread is swallowed.
			language = Locale.getDefault().getLanguage();
			new Thread(new LaunchGameTask(query, hitType)).start();
		}
		catch(Exception e) { }
	}
	
	public static void onSendHit(int id)
	{
		// These fields are set before the thread starts, so the SendHitTask sees the current
		// browser values.
		gameLanguage = InGameBrowser.getGameLangString();
		userAge = InGameBrowser.getUserAgeString();
		userGender = InGameBrowser.getUserGenderString();
		new Thread(new SendHitTask(id)).start();
	}
	
	public static void setFlag(int flag)
	{
		// Bits are only ever added, never cleared.
		flags |= flag;
	}
	
	public static boolean testFlags(int flag)
	{
		// Every bit of the argument must be set: with flags 17, testFlags(1) is true and
		// testFlags(3) is false.
		return (flags & flag) == flag;
	}
}
