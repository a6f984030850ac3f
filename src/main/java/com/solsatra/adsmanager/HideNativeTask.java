/*
 * Takes the AdMob native ad down through NativeAdMob.DestroyNative, with no check of its own.
 */
package com.solsatra.adsmanager;

final class HideNativeTask implements Runnable
{
	@Override
	public void run()
	{
		NativeAdMob.DestroyNative();
	}
}
