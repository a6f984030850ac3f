package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

/** Sends the install referrer: a ping in mode 3, which goes out only when a referrer is stored. */
final class InstallReferrerTask implements Runnable {

	@Override
	public void run() {
		new TrackingPingTask("", 3).run();
	}
}
