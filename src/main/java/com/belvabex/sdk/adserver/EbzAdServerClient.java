/*
 * Builds and sends ad requests: getAd checks that a network is connected, fills a parameter set
 * with the placement tag, ad type, reward settings and device details, and posts it asynchronously
 * to the current base URL plus the fixed API path. Most device values come from static fields
 * filled on first use and shared by every instance for the life of the process, so the first
 * Context given decides them. The base URL and app id are static too, so changing them affects
 * every client's later requests. Keywords, reward flag and reward info are read only when getAd
 * runs, so they must be set before that call.
 */
package com.belvabex.sdk.adserver;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvabex.sdk.util.Utils;
import com.belvabex.sdk.util.VersionCode;
import com.belvabex.sdk.view.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class EbzAdServerClient {
    public static final String EBZ_BASE_URL_PROD = "https://adserver-prod.example";
    public static final String EBZ_BASE_URL_FIXING = "http://adserver-fixing.example";
    public static final String EBZ_BASE_URL_TESTING = "http://adserver-testing.example";
    public static final String EBZ_BASE_URL_STAGING = "http://adserver-staging.example";
    private static String LOG_TAG = "EbzAdServerClient";
    private static DisplayMetrics mDisplayMetrics;
    private static String mDeviceModel;
    private static String mPlatformVersion;
    private static String mSDKVersion;
    private static String mDeviceLocale;
    private static String[] mInstalledApps;
    private static String mSupportedOrientations;
    private static String mAppId;
    private static String mAppVersion;
    private static String mLocation;
    private static String mCountry;
    private static String mCarrier;
    private static String mHashedUdid;
    /**
     * Static and read on each request, so setBaseUrl redirects every instance's next getAd call.
     */
    private static String mCurrentBaseUrl = EBZ_BASE_URL_PROD;
    /**
     * A single HTTP client shared by all instances.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    private static String mDeviceType = "Android";
    private static String mAppDeviceFamily = "mobile";
    private static final String EBZ_URL_PATH = "/mobile/api/getAd.htm";
    private AdView.PlacementAdType mAdType;
    private String mNetwork;
    private Context mContext;
    /**
     * One parameter set per instance, filled again on each getAd call.
     */
    private RequestParams mParams = new RequestParams();
    private boolean mRewarded = false;
    private EbzRewardInfo mEbzRewardInfo = null;
    private String[] mKeywords;
    private String mPlacementTag;


    public EbzAdServerClient(Context ctx, String tag, AdView.PlacementAdType adType) {
        mContext = ctx;
        mAdType = adType;
        mPlacementTag = tag;
    }


    private void fillParams() {
        mParams.put("tagType", mAdType.toString());
        mParams.put("tag", mPlacementTag);

        // Reward info is sent only when the request is marked rewarded; a rewarded request without
        // reward info sends only incentivized=true.
        if (mRewarded){
            mParams.put("incentivized", "true");
            if (mEbzRewardInfo != null){
                mParams.put("rewardInfo", mEbzRewardInfo.toJson().toString());
            }
        }else{
            mParams.put("incentivized", "false");
        }
        mParams.put("appId", EbzAdServerClient.getAppId(mContext));
        mParams.put("userId", EbzAdServerClient.getUDID(mContext));
        mParams.put("screenHeight", String.valueOf(EbzAdServerClient.getDisplayMetrics(mContext).heightPixels));
        mParams.put("screenWidth", String.valueOf(getDisplayMetrics(mContext).widthPixels));
        mParams.put("screenScale", String.valueOf(getDisplayMetrics(mContext).densityDpi));
        mParams.put("sdkVersion", EbzAdServerClient.getSDKVersion());
        mParams.put("appVersion", EbzAdServerClient.getAppVersion(mContext));
        mParams.put("locale", EbzAdServerClient.getDeviceLocale(mContext));
        mParams.put("deviceModel", EbzAdServerClient.getDeviceModel());
        mParams.put("applicationDeviceFamily", mAppDeviceFamily);
        mParams.put("deviceType", mDeviceType);
        mParams.put("osVersion", EbzAdServerClient.getPlatformVersion());
        mParams.put("network", getNetwork(mContext));
        mParams.put("supportedOrientations", EbzAdServerClient.getSupportedOrientations(mContext));
        mParams.put("country", EbzAdServerClient.getCountry(mContext));
        mParams.put("carrier", EbzAdServerClient.getCarrier(mContext));
        mParams.put("location", EbzAdServerClient.getLocation(mContext));
        mParams.put("keywords", EbzAdServerClient.getKeywords(mContext, mKeywords));
    }

    /**
     * Overrides the package name as app id for all clients, even after getAppId has already cached
     * a value.
     */
    public static void forceAppId(String appId) {
        mAppId = appId;

    }

    /**
     * Falls back to the package name on first use and caches it, so a later forceAppId call is the
     * only way to change it.
     */
    public static String getAppId(Context ctx) {
        if (mAppId == null) {
            mAppId = ctx.getPackageName();
        }
        return mAppId;
    }

    private static String getAppVersion(Context ctx) {
        if (mAppVersion == null) {
            // If the package lookup fails, an empty string is cached, so the lookup is not tried
            // again.
            try {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
                mAppVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                mAppVersion = "";
                Log.e(LOG_TAG, e.toString());
            }
        }
        return mAppVersion;
    }

    public static String getBaseUrl() {
        return mCurrentBaseUrl;
    }

    private static String getCarrier(Context ctx) {
        if (mCarrier == null) {
            TelephonyManager manager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
            mCarrier = manager.getNetworkOperatorName();
        }
        return mCarrier;
    }

    private static String getCountry(Context ctx) {
        // Taken once from the locale of the first Context; a later change of system locale is not
        // reflected in requests.
        if (mCountry == null) {
            mCountry = ctx.getResources().getConfiguration().locale.getCountry();
        }
        return mCountry;
    }

    private static String getDeviceLocale(Context context) {
        if (mDeviceLocale == null) {
            mDeviceLocale = context.getResources().getConfiguration().locale.toString();
        }
        return mDeviceLocale;
    }

    private static String getDeviceModel() {
        if (mDeviceModel == null) {
            mDeviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return mDeviceModel;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }

    private static String[] getInstalledApps(Context context) {
        if (mInstalledApps == null) {
            mInstalledApps = new String[]{
                ""
            };
        }
        return mInstalledApps;
    }

    /**
     * Joins the keywords with commas and no spaces: {"a","b"} gives "a,b"; a null or empty array
     * gives "".
     */
    private static String getKeywords(Context context, String[] keywords) {
        String result;
        if (keywords == null) {
            result = "";
        } else {
            StringBuilder s = new StringBuilder();
            for (String str : keywords) {
                if (s.length() > 0) {
                    s.append(',');
                }
                s.append(str);
            }
            result = s.toString();
        }
        return result;
    }

    /**
     * Sends "true" or "false" depending only on whether the app holds the fine location
     * permission; no coordinates are read here.
     */
    private static String getLocation(Context context) {
        if (mLocation == null) {
            int hasPermission = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    context.getPackageName());
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                mLocation = "true";
            } else {
                mLocation = "false";
            }
        }
        return mLocation;
    }

    /**
     * Mobile is checked before Wi-Fi, so a device connected to both reports "mobile"; any
     * exception while querying reports "unknown". Without the network-state permission, the value
     * from an earlier call on this instance is returned, which is null on the first call.
     */
    private String getNetwork(Context context){
        int hasPermission = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                context.getPackageName());
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.getActiveNetworkInfo();
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    mNetwork = "mobile";
                } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                    mNetwork = "wifi";
                } else {
                    mNetwork = "unknown";
                }
            } catch (Exception e) {
                e.printStackTrace();
                mNetwork = "unknown";
            }
        } else{
            Log.e(LOG_TAG, "checkPermission ACCESS_NETWORK_STATE : Permission denied");
        }
        return  mNetwork;
    }

    private static String getPlatformVersion() {
        if (mPlatformVersion == null) {
            mPlatformVersion = "" + VersionCode.currentApiLevel().getApiLevel();
        }
        return mPlatformVersion;
    }

    private static String getSDKVersion() {
        if (mSDKVersion == null) {
            mSDKVersion = "1.0";
        }
        return mSDKVersion;
    }

    private String getServerUrl() {
        return mCurrentBaseUrl + EBZ_URL_PATH;
    }

    public EbzRewardInfo getRewardInfo() {
        return mEbzRewardInfo;
    }

    private static String getSupportedOrientations(Context context) {
        if (mSupportedOrientations == null) {
            mSupportedOrientations = "30";
        }
        return mSupportedOrientations;
    }

    /**
     * Concatenates the device's ANDROID_ID with the Wi-Fi MAC address and passes the result
     * through Utils.sha1; the result is computed once and shared by all instances.
     */
    private static String getUDID(Context context) {
        if (mHashedUdid == null) {
            String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            String idAndMac = id + mac;
            mHashedUdid = Utils.sha1(idAndMac == null ? "" : idAndMac);
        }
        return mHashedUdid;
    }

    /**
     * Returns false without sending anything when there is no active connected network. True means
     * only that the request was posted; the outcome arrives later through the handler.
     */
    public boolean getAd(AsyncHttpResponseHandler handler) {
        ConnectivityManager connMan = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connMan.getActiveNetworkInfo();
        if (networkinfo != null &&  networkinfo.isConnected()){
            fillParams();
            Log.d(LOG_TAG, "getAd : endpoint=" + getServerUrl() + " params=" + mParams.toString());
            httpClient.post(getServerUrl(), mParams, handler);
            return true;
        }else{
            Log.e(LOG_TAG, "No network connection");
            return false;
        }
    }

    public boolean isRewarded() {
        return mRewarded;
    }

    public void setKeywords(String[] keywords) {
        mKeywords = keywords;
    }

    public void setPlacementTag(String tag){
        mPlacementTag = tag;
    }

    /**
     * Same as the two-argument form with debug set to false.
     */
    public void setRewardInfo(String uid) {
        setRewardInfo(uid, false);
    }

    public void setRewardInfo(String uid, boolean debug) {
        mEbzRewardInfo = new EbzRewardInfo(uid, debug);
    }

    public void setRewarded(boolean rewarded) {
        mRewarded = rewarded;
    }

    public static void setBaseUrl(String url) {
        mCurrentBaseUrl = url;
    }
}
