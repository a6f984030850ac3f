/*
 * Hides the FAN banner with GONE but keeps it in the layout for a later show.
 */
package com.solsatra.adsmanager;

import android.view.View;

final class FANBannerHideTask implements Runnable
{
	@Override
	public void run()
	{
		if (BannerFAN.bannerView != null)
			BannerFAN.bannerView.setVisibility(View.GONE);
	}
}
