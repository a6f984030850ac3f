/*
 * Retries a consume request after a pause: it sleeps five seconds, then runs a fresh ConsumeTask
 * with the same GMPUtils, callback and original bundle.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class ConsumeRetryTask implements Runnable {
	final ConsumeTask task;
	final Bundle bundle;

	ConsumeRetryTask(ConsumeTask task, Bundle bundle) {
		this.task = task;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		IABLogging
				.getInstance()
				.log(2, 4,
						"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[673]:Cannot consume the item, another AsyncTask is in place, retrying after 5 seconds");
		try {
			// Runs on its own thread, so this sleep does not block the task that queued it; an
			// interrupt only cuts the wait short.
			Thread.sleep(5000);
		} catch (Exception e) {
		}
		new ConsumeTask(task.utils, task.callback).execute(bundle, InAppBillingPlugin.getActivityContext());
	}
}
