/*
 * Starts a store purchase in the background. It requires setup to be done and claims the GMPUtils
 * busy flag; if either step throws, it reports -1010, either to the callback or, when there is no
 * callback, as a bundle passed to a method found by reflection. Once the flag is claimed, it
 * requests a buy intent ("subs" or "inapp", by SKU type) and checks the type of the returned
 * value. It stores the request code and callback on GMPUtils for the later activity result, then
 * launches the purchase through reflection. Errors before the launch set "a4" to -1001, -1004 or
 * -1010.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import java.lang.reflect.Method;

class PurchaseFlowTask extends AsyncTaskBase {
	final GMPUtils utils;
	ResultListener callback = null;

	public PurchaseFlowTask(GMPUtils utils, ResultListener callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	protected Integer runInBackground(Bundle bundle) {
		// Input keys are "a1" for the SKU, "a9" for the request code and "a6" for the developer
		// payload; they are read before bundle.clear() wipes them.
		String sku = bundle.getString("a1");
		int requestCode = bundle.getInt("a9");
		String developerPayload = bundle.getString("a6");

		// Check for busy utils object
		try {
			// checkSetupDone runs first, so a helper that is not set up gets the same busy report
			// as a running operation, and the flag is never claimed.
			utils.checkSetupDone(" ");
			utils.startAsyncOperation(" ");
		} catch (Exception e) {
			IABLogging.getInstance().log(2, 4,
					"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[264]:Cannot start request purchase, another AsyncTask is in place");
			// A new bundle is used here, so the caller's input bundle is not changed on this path.
			Bundle internalBundle = new Bundle();
			if (callback != null) {
				internalBundle.putInt("a4", -1010);
				callback.onResult(internalBundle);
			} else {
				// With no callback, the failure goes out as a bundle whose keys come from
				// InAppBilling.queryNative. It carries the current itemId, stored signature and
				// token (empty bytes when null), the -1010 code and its description.
				internalBundle.putInt(InAppBilling.queryNative(0, 12), 2);
				byte[] nullStr = new String().getBytes();
				internalBundle
						.putByteArray(
								InAppBilling.queryNative(0, 17),
								InAppBilling.itemId != null ? InAppBilling.itemId.getBytes()
										: nullStr);
				internalBundle
						.putByteArray(
								InAppBilling.queryNative(0, 21),
								InAppBilling.itemId != null ? InAppBilling.itemId.getBytes()
										: nullStr);
				internalBundle
						.putByteArray(
								InAppBilling.queryNative(0, 28),
								InAppBilling.storedSignature != null ? InAppBilling.storedSignature
										.getBytes() : nullStr);
				internalBundle
						.putByteArray(
								InAppBilling.queryNative(0, 22),
								InAppBilling.storedToken != null ? InAppBilling.storedToken
										.getBytes() : nullStr);
				String errorString = GMPUtils.getResponseDescription(-1010);
				internalBundle.putByteArray(InAppBilling.queryNative(0, 64),
						errorString != null ? errorString.getBytes() : null);
				internalBundle.putInt(InAppBilling.queryNative(0, 63), -1010);
				internalBundle.putInt(InAppBilling.queryNative(0, 14), 1);
				internalBundle.putInt(InAppBilling.queryNative(0, 13), -3);
				// Reflection failures are swallowed, so with no callback a failed lookup means the
				// failure is not reported at all.
				try {
					Method method = Class
							.forName(InAppBilling.queryNative(5, 131))
							.getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
					method.invoke(null, internalBundle);
				} catch (Exception e1) {
				}
			}
			return 0;
		}
		IABLogging.getInstance().log(5, 4,
				"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[305]:launchPurchaseFlow");

		bundle.clear();
		try {
			// Get blocking the intent to purchase an item from Google
			Bundle buyIntentBundle;
			// GMPHelper decides the item type; billing API version 3 is used for both types.
			if (GMPHelper.getInstance().isSubscription(sku)) {
				buyIntentBundle = utils.service.getBuyIntent(3, utils.context.getPackageName(), sku, "subs",
						developerPayload);
			} else {
				buyIntentBundle = utils.service.getBuyIntent(3, utils.context.getPackageName(), sku, "inapp",
						developerPayload);
			}
			// Only a 0 response goes on to the launch; any other code is returned under "a4".
			int response = utils.getResponseCode(buyIntentBundle);
			if (response == 0) {
				// Resolve the launch target through reflection
				Method method = buyIntentBundle.getClass().getMethod(
						InAppBilling.queryNative(0, 215), String.class);
				// The value and its accessors are reached through reflection, using method and key
				// names returned by InAppBilling.queryNative.
				Object bundleValue = method.invoke(buyIntentBundle, InAppBilling.queryNative(0, 2));

				Class valueClass = bundleValue.getClass();
				String valueType;
				// The method used to read the type name differs by SDK level: one name below API
				// 17, another from API 17 on.
				if (Build.VERSION.SDK_INT < 17) {
					method = valueClass.getMethod(InAppBilling.queryNative(0, 217));
				} else {
					method = valueClass.getMethod(InAppBilling.queryNative(0, 216));
				}
				valueType = (String) method.invoke(bundleValue);
				String expectedType = InAppBilling.queryNative(0, 91);
				// A value of an unexpected type ends the flow with -1008 after the busy flag is
				// released.
				if (!valueType.equals(expectedType)) {
					bundle.putInt("a4", -1008);
					utils.endAsyncOperation();
					callback.onResult(bundle);
					return 0;
				}
				method = valueClass.getMethod(InAppBilling.queryNative(0, 218));
				Object launchArgument = method.invoke(bundleValue);

				IABLogging.getInstance().log(5, 4,
						"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[389]:Launching buy intent for "
								+ sku + ". Request code: " + requestCode);
				// Stored before the launch so the activity-result handling can match the request
				// code and notify this callback.
				utils.requestCode = requestCode;
				utils.purchaseListener = callback;
				Class targetClass = Class.forName(InAppBilling.queryNative(0, 207));
				method = targetClass.getMethod(
						InAppBilling.queryNative(0, 219),
						IntentSender.class, int.class, Intent.class,
						int.class, int.class, int.class);
				if (targetClass != null && method != null && valueType.equals(expectedType)) {
					// The launch is invoked on utils.context cast to Activity, so that context
					// must be an Activity; the fill-in Intent is empty and all flags are 0.
					method.invoke((Activity) utils.context, launchArgument,
							requestCode, new Intent(), 0, 0, 0);
				}
				// After a launch the callback is not called here; the result comes later through
				// the stored purchaseListener.
				utils.endAsyncOperation();
				return 0;
			} else {
				bundle.putInt("a4", response);
			}
		} catch (Exception e) {
			IABLogging.getInstance().log(1, 3,
					"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[410]:Exception while launching purchase flow for sku "
							+ sku);
			// The code is chosen by the exception's own class: RemoteException gives -1001,
			// SendIntentException gives -1004, and any other exception, including reflection
			// failures, gives -1010.
			if (RemoteException.class.isAssignableFrom(e.getClass())) {
				bundle.putInt("a4", -1001);
			} else if (IntentSender.SendIntentException.class.isAssignableFrom(e
					.getClass())) {
				bundle.putInt("a4", -1004);
			} else {
				bundle.putInt("a4", -1010);
			}
		}
		if (callback != null) {
			utils.endAsyncOperation();
			callback.onResult(bundle);
		}
		utils.endAsyncOperation();
		return 0;
	}
}
