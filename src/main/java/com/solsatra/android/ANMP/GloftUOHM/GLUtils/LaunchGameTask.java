package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

/** Sends a launch ping of the given mode, with the extra query appended to the launch url. */
final class LaunchGameTask implements Runnable {
	private final String query;
	private final int mode;

	LaunchGameTask(String query, int mode) {
		this.query = query;
		this.mode = mode;
	}

	@Override
	public void run() {
		new TrackingPingTask(query, mode).run();
	}
}
