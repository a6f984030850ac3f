/*
 * Callback that caches successful, signature-verified purchases in GMPHelper.pendingPurchases,
 * keyed by SKU; failed results, unverified data and exceptions are dropped without a report.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class PendingItemCacher extends ResultListener {
	final GMPHelper helper;

	PendingItemCacher(GMPHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onResult(Bundle bundle) {
		BillingResult billingResult = new BillingResult(bundle.getInt("a4"),
				bundle.getString("a5"));
		String purchaseData = bundle.getString("a7");
		String signature = bundle.getString("a8");
		try {
			if (billingResult.isSuccess()) {
				PurchaseData transaction = SignatureVerifier.vp(purchaseData, signature);
				// The first purchase stored for a SKU is kept, and later ones with the same SKU do
				// not replace it.
				if (transaction != null && !GMPHelper.pendingPurchases.containsKey(transaction.getSku())) {
					GMPHelper.pendingPurchases.put(transaction.getSku(), transaction);
				}
			}
		} catch (Exception e) {
		}
	}

}
