package com.solsatra.adsmanager;

final class ShowNativeTask implements Runnable
{
	final int sizeX, sizeY, posX, posY;
	final String layout;

	ShowNativeTask(int size_x, int size_y, int pos_x, int pos_y, String layoutName)
	{
		sizeX = size_x;
		sizeY = size_y;
		posX = pos_x;
		posY = pos_y;
		layout = layoutName;
	}

	@Override
	public void run()
	{
		if (JavaUtils.SetNativeSettings(sizeX, sizeY, posX, posY, layout)) {
			// A show while one is on screen replaces it.
			AdMob.parentViewGroup.removeView(NativeAdMob.nativeAdLayout);
			NativeAdMob.ShowContentAdView();
		} else {
			// The failed show is reported here and is no longer pending for the load.
			NativeAdMob.m_showWasCalled = false;
			AdMob.NotifyEvent(2, 2);
			JavaUtils.AdsManagerLog("ShowNativeTask.java ", " run ", "Event NATIVE AdMob ERROR: no layout " + layout);
		}
	}
}
