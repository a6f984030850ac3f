package com.solsatra.adsmanager;

import android.view.View;

import com.google.android.gms.ads.AdView;

public class BannerAdMob
{
	static public AdView bannerView;
	public static boolean bannerFirstLoad = false;
	
	static public void LoadBanner(String adUnitID) {
		JavaUtils.AdsManagerLog("BannerAdMob.java ", " LoadBanner ", " "+ adUnitID);
		// Loading posts a task even when no banner exists. Change, Show and Hide do nothing until
		// bannerView is set.
		AdMob.parentViewGroup.post(new AdMobBannerLoadTask(adUnitID));			
	}
	static public void ChangeBanner(int pos_x, int pos_y, int anchor)
	{
		JavaUtils.AdsManagerLog("BannerAdMob.java ", " ChangeBanner ", String.format(" Position(AdMob): (pos_x: %d, pos_y: %d, anchor: %d)", pos_x,  pos_y, anchor));
		// The position is saved even when there is no banner, so a banner shown later uses it.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		// Check if we have a banner
		if (null != bannerView) {	
			// Post task to the parent view's thread
			AdMob.parentViewGroup.post(new AdMobBannerChangeTask());			
		}
	}
	
	static public void ShowBanner() {		
		// Check if we have a banner
		if (null != bannerView) {
			JavaUtils.AdsManagerLog("BannerAdMob.java ", " ShowBanner ", "");
			// Post task to the parent view's thread
			AdMob.parentViewGroup.post(new AdMobBannerShowTask());			
		}
	}
	
	static public void HideBanner() {
		// Check if we have a banner
		if (null != bannerView) {
			// Post task to the parent view's thread
			AdMob.parentViewGroup.post(new AdMobBannerHideTask()
			);			
		}
	}
	
	/**
	 * Requires bannerView to be non-null. It runs on the caller's thread and is not posted, and
	 * afterwards Show, Hide and Change do nothing.
	 */
	static public void DestroyBanner() {
		JavaUtils.AdsManagerLog("BannerAdMob.java ", " DestroyBanner ", " ");
		// Remove the old banner
		bannerView.setVisibility(View.GONE);
		JavaUtils.RemoveViewFromParent(bannerView);
		bannerView.c();
		bannerView = null;		
	}
}
