package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

/** Sends the tracking request of the given id (123, 124 or 1234). */
final class SendHitTask implements Runnable {
	private final int id;

	SendHitTask(int id) {
		this.id = id;
	}

	@Override
	public void run() {
		new TrackingRequestTask(id).run();
	}
}
