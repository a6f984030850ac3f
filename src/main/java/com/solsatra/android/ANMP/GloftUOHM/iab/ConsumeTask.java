/*
 * Consumes one purchase in the background. It claims the shared GMPUtils busy flag, or passes
 * itself to ConsumeRetryTask when the flag is taken. It then reads the JSON under "b1", consumes
 * the first element of that object's "b1" array, writes the response code under "a4", and releases
 * the flag before calling back.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConsumeTask extends AsyncTaskBase {
	final GMPUtils utils;
	ResultListener callback = null;

	public ConsumeTask(GMPUtils utils, ResultListener callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	protected Integer runInBackground(Bundle bundle) {
		// Check for busy utils object. If it is the case post a task
		try {
			// startAsyncOperation throws while another async operation is running. The retry thread
			// then schedules this work again.
			utils.startAsyncOperation(" ");
		} catch (Exception e) {
			// Returns without calling back; the callback is called later by the new ConsumeTask
			// that the retry thread starts.
			new Thread(new ConsumeRetryTask(this, bundle)).start();
			return 0;
		}

		IABLogging.getInstance().log(5, 4,
				"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[686]:Consuming async task");

		try {
			JSONArray purchaseItems = new JSONObject(bundle.getString("b1")).optJSONArray(
					"b1");
			// The same bundle is reused for the result, so the input keys are cleared once the
			// JSON has been read.
			bundle.clear();
			if (purchaseItems == null || purchaseItems.length() == 0) {
				IABLogging.getInstance().log(
						1,
						3,
						"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[695]:Invalid Purchase Info array to consume");
				bundle.putInt("a4", -1010);
				utils.endAsyncOperation();
				if (callback != null) {
					callback.onResult(bundle);
				}
				return 0;
			}

			// Only the first array element is consumed, and any others are ignored; no signature
			// is passed with it.
			PurchaseData purchaseData = new PurchaseData((purchaseItems.getJSONObject(0)).toString(), null);
			try {
				utils.consume(purchaseData);
				bundle.putInt("a4", 0);
			} catch (BillingException e) {
				// When consume throws, "a4" gets the store response carried by the exception
				// instead of 0.
				bundle.putInt("a4", e.getResult().getResponse());
			}
		} catch (JSONException e) {
		}
		// Release utils busy flag
		utils.endAsyncOperation();
		if (callback != null) {
			callback.onResult(bundle);
		}
		return 0;
	}
}
