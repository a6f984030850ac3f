/*
 * Applies the current JavaUtils.bannerLayoutParams to the AdMob banner, and does nothing when no
 * banner exists.
 */
package com.solsatra.adsmanager;

final class AdMobBannerChangeTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerAdMob.bannerView != null)
			BannerAdMob.bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
	}
}
