/*
 * Static bridge between native code and the MoPub incentivized ad wrapper. Init stores the
 * activity and view group, and Configure stores the user settings and queues a configuration task
 * on the UI thread. Load, show and availability calls pass straight through to IncentivizedMoPub,
 * and events go back to native code through MoPubNotifyEvent.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

public class MoPubAdaptor {
    
    public static Activity mainActivity = null;    
    public static ViewGroup parentViewGroup = null;
    public static String s_userId;
    public static boolean s_shouldSetTestDevice;
    
    public static native void MoPubNotifyEvent(int type, int event, int errorCode, String description, String id);
    
    public static void NotifyEvent(int type, int event) {
        // The short forms send error code 0 with an empty description and id.
        MoPubNotifyEvent(type, event, 0, "", "");
    }
    
    public static void NotifyEvent(int type, int event, int errorCode) {
        MoPubNotifyEvent(type, event, errorCode, "", "");
    }
    
    public static boolean CheckIncentivizedAdAvailable(String sdkLocation) {
        return IncentivizedMoPub.CheckIncentivizedAdAvailable(sdkLocation);
    }
    
    public static void Configure(String userId, boolean shouldSetTestDevice) {
        s_userId = userId;
        s_shouldSetTestDevice = shouldSetTestDevice;
        IncentivizedMoPub.Configure(userId);
        
        JavaUtils.AdsManagerLog("MoPubAdaptor.java ", " Configure ", " customId: " + userId);
        // Uses mainActivity, so Init must run before Configure or this line throws a
        // NullPointerException.
        mainActivity.runOnUiThread(new ConfigureMoPubTask());       
    }
    
    public static void Init(Activity activity, ViewGroup viewGroup) {
        JavaUtils.AdsManagerLog("MoPubAdaptor.java ", " Init ", "");
        parentViewGroup = viewGroup;
        mainActivity = activity;
    }
    
    public static void LoadIncentivized(String adsLocation,String sdkLocation) {
        IncentivizedMoPub.LoadIncentivized(adsLocation,sdkLocation);
    }
    
    public static void ShowIncentivized(String adsLocation,String sdkLocation) {
        IncentivizedMoPub.ShowIncentivized(adsLocation,sdkLocation);
    }
}
