package com.solsatra.adsmanager;

/**
 * The engine's run loop of the ads harness, off the UI thread.
 */
final class NativeLoopThread extends Thread
{
	@Override
	public void run()
	{
		AndroidSimpleApp.NativeOnRun();
	}
}
