/*
 * Applies the current JavaUtils.bannerLayoutParams to the FAN banner, and does nothing when no
 * banner exists.
 */
package com.solsatra.adsmanager;

final class FANBannerChangeTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerFAN.bannerView != null)
			BannerFAN.bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
	}
}
