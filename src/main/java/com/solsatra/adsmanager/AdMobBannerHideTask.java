/*
 * Hides the AdMob banner with GONE but keeps it in the layout for a later show.
 */
package com.solsatra.adsmanager;

import android.view.View;

final class AdMobBannerHideTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerAdMob.bannerView != null)
			BannerAdMob.bannerView.setVisibility(View.GONE);
	}
}
