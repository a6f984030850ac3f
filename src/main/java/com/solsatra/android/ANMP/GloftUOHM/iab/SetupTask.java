/*
 * Binds to the store's billing service in the background. It refuses to run once setup is done and
 * installs a BillingServiceConnection on GMPUtils; that connection later fills this task's cleared
 * bundle and calls the callback. InAppBilling.connectionStatus is set to 1 when no service handles
 * the intent or the bind is refused, and to 2 when binding throws.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SetupTask extends AsyncTaskBase {
	final GMPUtils utils;
	ResultListener callback = null;

	public SetupTask(GMPUtils utils, ResultListener callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	protected Integer runInBackground(Bundle bundle) {
		bundle.clear();
		if (utils.setupDone) {
			// Throws instead of reporting, so callers must check setupDone before starting another
			// setup.
			throw new IllegalStateException("IAB helper is already set up.");
		}
		IABLogging.getInstance().log(5, 4,
				"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[148]:Starting in-app billing setup.");
		utils.serviceConnection = new BillingServiceConnection(this, bundle);
		try {
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			// Setting the package means only that package's service can match the bind intent.
			serviceIntent.setPackage("com.android.vending");
			if (!InAppBillingPlugin.getActivityContext().getPackageManager().queryIntentServices(serviceIntent, 0)
					.isEmpty()) {
				// service available to handle that Intent
				if (!InAppBillingPlugin.getActivityContext().bindService(serviceIntent, utils.serviceConnection,
						Context.BIND_AUTO_CREATE)) {
					InAppBilling.connectionStatus = 1;
				}
			} else {
				// no service available to handle that Intent
				InAppBilling.connectionStatus = 1;
			}
		} catch (Exception e) {
			InAppBilling.connectionStatus = 2;
		}
		// Returns before the connection completes; the result arrives later through
		// onServiceConnected.
		return 0;
	}
}
