package com.solsatra.adsmanager;

import android.view.View;

/**
 * The native ad's close button: hides the ad and tells the engine it finished.
 */
final class CloseNativeAdClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		NativeAdMob.HideNative();
		AdMob.NotifyEvent(2, 4);
	}
}
