/*
 * Reapplies the latest banner layout params, then makes the AdMob banner visible and raises it
 * above its siblings.
 */
package com.solsatra.adsmanager;

import android.view.View;

final class AdMobBannerShowTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerAdMob.bannerView != null) {
			BannerAdMob.bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
			BannerAdMob.bannerView.setVisibility(View.VISIBLE);
			BannerAdMob.bannerView.bringToFront();
		}
	}
}
