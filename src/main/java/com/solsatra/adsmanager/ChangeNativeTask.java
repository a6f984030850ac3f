/*
 * Moves the AdMob native ad by recomputing JavaUtils.nativeLayoutParams for the new position, then
 * applying them if the layout exists.
 */
package com.solsatra.adsmanager;

final class ChangeNativeTask implements Runnable
{
	final int posX, posY;

	ChangeNativeTask(int pos_x, int pos_y)
	{
		posX = pos_x;
		posY = pos_y;
	}

	@Override
	public void run()
	{
		JavaUtils.ChangeNativePosition(posX, posY);
		if (NativeAdMob.nativeAdLayout != null)
			NativeAdMob.nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
	}
}
