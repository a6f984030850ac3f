/*
 * Static front end for AdMob ads that the native game calls. Init stores the activity and the
 * parent view, and it must run before any banner call, because BannerAdMob posts its tasks to
 * AdMob.parentViewGroup. Each Load method hands the ad unit to BannerAdMob, InterstitialAdMob or
 * NativeAdMob and then reports a request event to native code. Banner loads use type 0,
 * interstitial loads type 1 and native loads type 2, each with event 5. The Send methods keep user
 * details in static fields, which BuildRequest reads each time it builds a request.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import java.util.Date;
import java.util.GregorianCalendar;

public class AdMob
{
	/**
	 * Set by Init and null before it; BannerAdMob posts every banner task to this view.
	 */
	static public ViewGroup parentViewGroup;
	static public Activity mainActivity = null;
	/*
	 * User info
	 */
	static public Location location = null;
	static public int gender = 0; /* 0 = unknown, 1 = male, 2 = female */
	static public Date birthday = null;
	static public boolean isCoopa = false;

	static public void Init(Activity activity, ViewGroup parent) {
		JavaUtils.AdsManagerLog("AdMob.java ", " Init ", " Init AdMob");
		parentViewGroup = parent;
		mainActivity = activity;
	}
	
	static public void LoadBanner(String adUnitID) {
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadBanner ", " " + adUnitID);
		BannerAdMob.LoadBanner(adUnitID);
		// Sent straight after the load task is posted, so it reports that a request was made, not
		// that an ad arrived.
		NotifyEvent(0, 5);
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadBanner ", " Event ADS_REQUEST");
	}
	static public void ChangeBanner(int pos_x, int pos_y, int anchor) {
		JavaUtils.AdsManagerLog("AdMob.java ", " ChangeBanner ", String.format(" Position: (pos_x: %d, pos_y: %d, anchor: %d)", pos_x,  pos_y, anchor));
		BannerAdMob.ChangeBanner(pos_x, pos_y, anchor);
    }
	static public void ShowBanner(int pos_x, int pos_y, int anchor) {
		JavaUtils.AdsManagerLog("AdMob.java ", " ShowBanner ", " (pos_x: "+ pos_x + ", pos_y: " + pos_y + ", anchor: "+ anchor + ")");
		// The position is stored even when no banner exists yet; BannerAdMob.ShowBanner posts
		// nothing in that case.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		BannerAdMob.ShowBanner();
	}
	static public void HideBanner() {
		JavaUtils.AdsManagerLog("AdMob.java ", " HideBanner ", "");
		BannerAdMob.HideBanner();
	}
	
	static public void LoadInterstitial(String adUnitID) {
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadInterstitial ", " " + adUnitID);
		InterstitialAdMob.LoadInterstitial(adUnitID);
		
		NotifyEvent(1, 5);
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadInterstitial ", "Event ADS_REQUEST");
	}
	static public void ShowInterstitial() {
		JavaUtils.AdsManagerLog("AdMob.java ", " ShowInterstitial ", "");
		InterstitialAdMob.ShowInterstitial();
	}
	static public void HideInterstitial() {
		JavaUtils.AdsManagerLog("AdMob.java ", " HideInterstitial ", "");
		InterstitialAdMob.HideInterstitial();
	}
	
	static public void LoadNative(String ad_unit) {
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadNative ", " " + ad_unit);
		NativeAdMob.LoadNative(ad_unit);
		NotifyEvent(2, 5);
		JavaUtils.AdsManagerLog("AdMob.java ", " LoadNative ", "Event ADS_REQUEST");
	}
	static public void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String style) {
		JavaUtils.AdsManagerLog("AdMob.java ", " ShowNative ", "(size_x: "+ size_x + ", size_y: " + size_y + ", pos_x: "+ pos_x + ", pos_y: " + pos_y + ", layout: " + style);
		NativeAdMob.ShowNative(size_x, size_y, pos_x, pos_y, style);
	}
	static public void ChangeNative(int pos_x, int pos_y) {
		JavaUtils.AdsManagerLog("AdMob.java ", " ChangeNative ", " Position: (pos_x: "+ pos_x + ", pos_y: " + pos_y + ")");
		NativeAdMob.ChangeNative(pos_x, pos_y);
	}
	static public void HideNative() {
		JavaUtils.AdsManagerLog("AdMob.java ", " HideNative ", "");
		NativeAdMob.HideNative();
	}
	
	
	static public void SendUserLocation(double longitude, double latitude)
	{
		JavaUtils.AdsManagerLog("AdMob.java ", " SendUserLocation ", " longitude = "+ longitude + ", latitude =  "+ latitude);
		// Each call replaces the previous Location; only longitude and latitude are set on the new
		// object.
		location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
	}
	static public void SendUserBirthday(int year, int month, int day)
	{
		// GregorianCalendar months start at zero, so (1990, 3, 15) becomes month index 2, which is
		// March 15, at midnight in the default time zone.
		birthday =new GregorianCalendar(year, month-1, day).getTime();
		JavaUtils.AdsManagerLog("AdMob.java ", " SendUserBirthday ", " birthday = "+ birthday.toString());
	}
	static public void SendUserGender(int iGender)
	{
		// Any value other than 1 or 2, such as -1 or 3, is stored as 0.
		if (iGender ==1 )
		{
			JavaUtils.AdsManagerLog("AdMob.java ", " SendUserGender ", " gender = MALE");
			gender = 1;
		}
		else if (iGender == 2)
		{
			JavaUtils.AdsManagerLog("AdMob.java ", " SendUserGender ", " gender = FEMALE");
			gender = 2;
		}
		else 
		{
			JavaUtils.AdsManagerLog("AdMob.java ", " SendUserGender ", " gender = UNKNOWN");
			gender = 0;
		}
	}
	static public void SendUserCoopa(boolean bCoopa)
	{
		// BuildRequest passes this flag as the child-directed treatment tag.
		isCoopa = bCoopa;
		JavaUtils.AdsManagerLog("AdMob.java ", " SendUserCoopa ", " AdMob: isCoopa = " + bCoopa);
	}
	
	/**
	 * The request of every load carries the user info sent above.
	 */
	static AdRequest BuildRequest() {
		// Gender and the child-directed flag are always set, while location and birthday are added
		// only once they have been sent. Values change only the requests built after they arrive.
		AdRequest.Builder builder = new AdRequest.Builder().setGender(gender).tagForChildDirectedTreatment(isCoopa);
		if (location != null)
			builder.setLocation(location);
		if (birthday != null)
			builder.setBirthday(birthday);
		return builder.build();
	}

	/************ Call to native functions ************/
	public static void NotifyEvent(int type, int event) {
		// Events without an error report error code 0.
		AdMobNotifyEvent(type, event, 0);
	}
	public static void NotifyEvent(int type, int event, int errorCode) {
		AdMobNotifyEvent(type, event, errorCode);
	}
	/**
	 * Implemented in the native library, which must be loaded before the first event is sent.
	 */
	public static native void AdMobNotifyEvent(int type, int event, int errorCode);
}
