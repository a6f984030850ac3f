/*
 * Receives the bind result started by SetupTask. On connect it stores the billing service stub on
 * the shared GMPUtils, asks whether in-app billing version 3 is supported for this package, writes
 * the response code under "a4" in the bundle the task handed over, and passes that bundle to the
 * task's callback. On disconnect it clears the service and the setup flag, so later work sees the
 * helper as not ready.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
	/**
	 * Task whose GMPUtils and callback this connection reports to; the bundle is filled in place
	 * and then sent.
	 */
	final SetupTask owner;
	final Bundle result;

	BillingServiceConnection(SetupTask owner, Bundle result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		IABLogging.getInstance().log(5, 4,
				"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[162]:Billing service connected.");
		// Must be assigned before the isBillingSupported calls below, which go through this field.
		owner.utils.service = IInAppBillingService.Stub.asInterface(service);
		String packageName = owner.utils.context.getPackageName();
		try {
			IABLogging.getInstance().log(5, 4,
					"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[167]:Checking for in-app billing 3 support.");
			// check for in-app billing v3 support
			int response = owner.utils.service.isBillingSupported(3, packageName, "inapp");
			// Both branches put the code in "a4", but only a 0 response sets setupDone, so any
			// other code leaves the helper not set up.
			if (response != 0) {
				result.putInt("a4", response);
			} else {
				result.putInt("a4", response);
				IABLogging.getInstance().log(3, 4,
						"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[182]:In-app billing version 3 supported for "
								+ packageName);
				owner.utils.setupDone = true;
			}

			// check for in-app billing subscriptions support
			owner.utils.service.isBillingSupported(5, packageName, "subs");

		} catch (RemoteException e) {
			// A remote failure replaces any earlier "a4" with -1001, and setupDone keeps whatever
			// value it had.
			result.putInt("a4", -1001);
		}
		if (owner.callback != null) {
			owner.callback.onResult(result);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		IABLogging.getInstance().log(2, 4,
				"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[153]:Billing service disconnected.");
		// Status 2 is the same value SetupTask sets when binding throws.
		InAppBilling.connectionStatus = 2;
		owner.utils.service = null;
		owner.utils.setupDone = false;
	}
}
