/*
 * Replaces any AdMob banner with a fresh hidden one for the given ad unit, adds it to the AdMob
 * parent view with the shared banner params, and starts loading it.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AdMobBannerLoadTask implements Runnable
{
	final String adUnitID;

	AdMobBannerLoadTask(String id)
	{
		adUnitID = id;
	}

	@Override
	public void run()
	{
		// DestroyBanner needs a banner, so it runs only when one is there.
		if (BannerAdMob.bannerView != null)
			BannerAdMob.DestroyBanner();
		// Cleared so that BannerAdMobListener reports this banner's first load as loaded, not as a
		// view.
		BannerAdMob.bannerFirstLoad = false;

		AdView banner = new AdView(AdMob.mainActivity);
		banner.setAdUnitId(adUnitID);
		banner.setAdSize(AdSize.BANNER);
		banner.setAdListener(new BannerAdMobListener());
		// The banner stays hidden after loading until a show task makes it visible.
		banner.setVisibility(View.GONE);
		BannerAdMob.bannerView = banner;
		AdMob.parentViewGroup.addView(banner, JavaUtils.bannerLayoutParams);

		banner.loadAd(AdMob.BuildRequest());
	}
}
