/*
 * Callback for a purchase result that may be a restore. On success it verifies the signature, maps
 * the store SKU to an item id and refreshes the service state; when resultStatus is then 3, the
 * purchase is consumed instead of delivered. Otherwise, if the id matches the SKU the helper
 * expects, a restorable item is reported as a bundle with code 6 to a static method found by
 * reflection. A pending owned item that has a token is passed to processPurchase instead. A failed
 * result saves state 8, resets preferences and reports the error code through the same reflected
 * method.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

class PurchaseRestoreHandler extends ResultListener {
	final GMPHelper helper;

	PurchaseRestoreHandler(GMPHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onResult(Bundle bundle) {
		BillingResult billingResult = new BillingResult(bundle.getInt("a4"),
				bundle.getString("a5"));
		// "a7" and "a8" hold the signed purchase JSON and its signature; "a4" and "a5" hold the
		// response code and message.
		String purchaseData = bundle.getString("a7");
		String signature = bundle.getString("a8");

		if (billingResult.isSuccess()) {
			try {
				PurchaseData purchaseDataObj = SignatureVerifier.vp(purchaseData, signature);
				// Data that is unverified or cannot be parsed is dropped without any report.
				if (purchaseDataObj == null) {
					return;
				}
				// An empty mapped id skips every delivery branch below.
				String sku = helper.getItemStore().lookupItemId(purchaseDataObj.getSku());
				InAppBilling.getInstance().refreshServiceState();
				if (InAppBilling.resultStatus == 3) {
					IABLogging
							.getInstance()
							.log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1113]:Freedom running detected, Consuming item to avoid delivering...");
					// Consumed with no callback, so this purchase is never reported as delivered.
					GMPUtils.getInstance().consumeAsync(InAppBillingPlugin.getActivityContext(), purchaseDataObj, null);
				} else {
					if (!TextUtils.isEmpty(sku)) {
						// itemId is set before the checks, so every later report, including the
						// restore bundle below, carries this id.
						InAppBilling.itemId = sku;
						// Only a match with expectedSku is delivered; expectedSku is cleared on a
						// match, so a second result for the same id goes to the filtered branch.
						if (!TextUtils.isEmpty(helper.expectedSku) && sku.equals(helper.expectedSku)) {
							helper.expectedSku = null;
							if (helper.isRestorable(sku)) {
								// Order id and token joined by "|", for example order "12" and
								// token "t" give "12|t".
								String signatureString = purchaseDataObj.getOrderId() + "|" + purchaseDataObj.getToken();
								IABLogging
										.getInstance()
										.log(5,
												4,
												"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1133]:Restore item sku '"
														+ sku + "'");
								// The incoming bundle is reused for the outgoing report; its keys
								// come from queryNative, and null strings become empty byte
								// arrays.
								bundle.clear();
								bundle.putInt(InAppBilling.queryNative(0, 12), 6);
								byte[] nullStr = new String().getBytes();
								bundle.putByteArray(InAppBilling.queryNative(0, 17),
										InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : nullStr);
								bundle.putByteArray(InAppBilling.queryNative(0, 18),
										purchaseDataObj.getSku() != null ? purchaseDataObj.getSku().getBytes() : nullStr);
								bundle.putByteArray(InAppBilling.queryNative(0, 21),
										InAppBilling.sku != null ? InAppBilling.sku.getBytes() : nullStr);
								bundle.putByteArray(InAppBilling.queryNative(0, 28),
										InAppBilling.storedSignature != null ? InAppBilling.storedSignature
												.getBytes() : nullStr);
								bundle.putByteArray(InAppBilling.queryNative(0, 22),
										InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes()
												: nullStr);
								bundle.putByteArray(InAppBilling.queryNative(0, 19), InAppBilling.queryNative(0,
										94).getBytes());
								bundle.putLong(InAppBilling.queryNative(0, 20), purchaseDataObj.getPurchaseTime());
								bundle.putByteArray(InAppBilling.queryNative(0, 23), signatureString.getBytes());
								bundle.putInt(InAppBilling.queryNative(0, 14), 2);
								bundle.putByteArray(InAppBilling.queryNative(0, 65), purchaseDataObj.toString()
										.getBytes());
								bundle.putByteArray(InAppBilling.queryNative(0, 66), purchaseDataObj.getSignature()
										.getBytes());
								bundle.putInt(InAppBilling.queryNative(0, 13), 2);
								try {
									Method method = Class
											.forName(InAppBilling.queryNative(5, 131))
											.getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
									// The static method is invoked with a null receiver, and any
									// failure is swallowed.
									method.invoke(null, bundle);
								} catch (Exception e) {
								}
							} else if (helper.isPendingOwned(sku) && !TextUtils.isEmpty(purchaseDataObj.getToken())) {
								IABLogging
										.getInstance()
										.log(2, 4,
												"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1169]:Resending pending owned item to notification");
								// Reached only for an id that is not restorable, that GMPHelper
								// lists as pending owned, and whose purchase has a token.
								helper.processPurchase(purchaseDataObj);
							}
						} else {
							IABLogging
									.getInstance()
									.log(2, 4,
											"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1176]:Item filtered, must not be delivered when 'You already own this item' is received");
						}
					}
				}
			} catch (Exception e) {
			}
		} else {
			// On a failed result, state 8 is saved and preferences are reset before the report;
			// unlike the success path, null strings are stored as null here.
			InAppBilling.getInstance().saveEncryptedState(8);
			InAppBilling.getInstance().resetPreferences();
			bundle.clear();
			bundle.putInt(InAppBilling.queryNative(0, 12), 2);
			bundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId
					.getBytes() : null);
			bundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes()
					: null);
			bundle.putByteArray(InAppBilling.queryNative(0, 28),
					InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : null);
			bundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken
					.getBytes() : null);
			// The description and code both come from the store's response in billingResult.
			String errorString = GMPUtils.getInstance().getResponseDescription(billingResult.response);
			bundle.putByteArray(InAppBilling.queryNative(0, 64), errorString != null ? errorString.getBytes() : null);
			bundle.putInt(InAppBilling.queryNative(0, 63), billingResult.response);
			bundle.putInt(InAppBilling.queryNative(0, 14), 3);
			bundle.putInt(InAppBilling.queryNative(0, 13), -3);
			try {
				Method method = Class.forName(InAppBilling.queryNative(5, 131)).getMethod(
						InAppBilling.queryNative(0, 145), Bundle.class);
				method.invoke(null, bundle);
			} catch (Exception e) {
			}
		}
	}
}
