/*
 * Keeps the single Facebook Audience Network banner in a static field. Load, change, show and hide
 * post tasks to FAN.parentViewGroup so the view work runs on the UI thread. Change, show and hide
 * post nothing while no banner exists, but ChangeBanner still saves the position for later.
 * BannerFANListener reads and sets bannerFirstLoad to tell the first load from later ones, and on
 * an error it calls DestroyBanner.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AdView;

public class BannerFAN
{
	static public AdView bannerView;
	public static boolean bannerFirstLoad = false;
	
	static public void LoadBanner(String placementId) {
		JavaUtils.AdsManagerLog("BannerFAN.java ", " LoadBanner ", "LoadBanner(FAN): "+ placementId);
		FAN.parentViewGroup.post(new FANBannerLoadTask(placementId));
	}
	
	static public void ChangeBanner(int pos_x, int pos_y, int anchor)
	{
		JavaUtils.AdsManagerLog("BannerFAN.java ", " ChangeBanner ", String.format("Change Banner Position(FAN): (pos_x: %d, pos_y: %d, anchor: %d)", pos_x,  pos_y, anchor));
		// The position is saved before the null check, so a show after the next load still uses
		// it.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);        
		if (null != bannerView) {			   		    			
	    	FAN.parentViewGroup.post(new FANBannerChangeTask());
	    }
	}
	
	static public void ShowBanner() {
		// Check if we have a banner
		if (null != bannerView) {
			// Post task to the parent view's thread
			FAN.parentViewGroup.post(new FANBannerShowTask());			
		}
	}
	
	static public void HideBanner() {
		JavaUtils.AdsManagerLog("BannerFAN.java ", " HideBanner ", "HideBanner(FAN)");
		if (null != bannerView) {
			// Post task to the parent view's thread
			FAN.parentViewGroup.post(new FANBannerHideTask());			
		}
	}
	
	static public void DestroyBanner() {
		JavaUtils.AdsManagerLog("BannerFAN.java ", " DestroyBanner ", "");
		if (null != bannerView) {
			// The view is hidden and detached before destroy. The field is cleared last, so later
			// show, hide and change calls skip it.
			bannerView.setVisibility(View.GONE);
			JavaUtils.RemoveViewFromParent(bannerView);
			bannerView.destroy();
			bannerView = null;
		}
	}
}
