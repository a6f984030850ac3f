/*
 * Reapplies the latest banner params, then shows the FAN banner and raises it above its siblings.
 */
package com.solsatra.adsmanager;

import android.view.View;

final class FANBannerShowTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerFAN.bannerView != null) {
			BannerFAN.bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
			BannerFAN.bannerView.setVisibility(View.VISIBLE);
			BannerFAN.bannerView.bringToFront();
		}
	}
}
