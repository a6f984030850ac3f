/*
 * Replaces the FAN banner with a fresh hidden one of the 50-high banner size for the placement,
 * adds it to the FAN parent view and loads it.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

final class FANBannerLoadTask implements Runnable
{
	final String placementId;

	FANBannerLoadTask(String id)
	{
		placementId = id;
	}

	@Override
	public void run()
	{
		// This runs whether or not a banner exists.
		BannerFAN.DestroyBanner();
		// Cleared so the coming load counts as this banner's first.
		BannerFAN.bannerFirstLoad = false;

		AdView banner = new AdView(FAN.mainActivity, placementId, AdSize.BANNER_HEIGHT_50);
		banner.setAdListener(new BannerFANListener());
		banner.setVisibility(View.GONE);
		BannerFAN.bannerView = banner;
		FAN.parentViewGroup.addView(banner, JavaUtils.bannerLayoutParams);

		banner.loadAd();
	}
}
