package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The purchase handler for Google Play: starts purchases, delivers verified ones to the engine,
 * consumes them once the engine confirms, and restores what the player owns.
 */
class GMPHelper extends PurchaseHandler {
    static final int PURCHASE_REQUEST_CODE = 10001;

    private static GMPHelper instance;
    /** Verified purchases waiting for the engine's confirmation, by SKU. */
    static final Map<String, PurchaseData> pendingPurchases = new ConcurrentHashMap<String, PurchaseData>();
    /** Purchases of managed (non-consumable) items, by SKU. */
    static final Map<String, PurchaseData> managedItems = new ConcurrentHashMap<String, PurchaseData>();

    String pendingMessage = "";
    String expectedSku = null;
    String pendingItem = null;
    private final ItemStore itemStore;

    GMPHelper(ItemStore itemStore) {
        super(itemStore);
        this.itemStore = itemStore;
        instance = this;
        Activity activity = InAppBillingPlugin.getActivityContext();
        if (activity != null) {
            // The store tells of purchases made outside the game: deliver them.
            activity.registerReceiver(new IabBroadcastReceiver(new ReceiverCallback() {
                public void onBroadcastReceived() {
                    onStart();
                }
            }), new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"), Context.RECEIVER_EXPORTED);
        }
    }

    static GMPHelper getInstance() {
        return instance;
    }

    ItemStore getItemStore() {
        return itemStore;
    }

    boolean isManagedSku(String sku) {
        return sku != null && managedItems.containsKey(sku);
    }

    boolean isPendingReview(String sku) {
        return sku != null && pendingPurchases.containsKey(sku);
    }

    /** Item ids are the SKUs they are sold under. */
    boolean isRestorable(String itemId) {
        return isManagedSku(itemId);
    }

    boolean isRestoreRequired(String itemId) {
        return isPendingReview(itemId);
    }

    /** An owned consumable is bought but not yet delivered. */
    boolean isPendingOwned(String itemId) {
        return !isRestorable(itemId);
    }

    /** The game sells one-time products ("inapp") only. */
    boolean isSubscription(String sku) {
        return false;
    }

    void setPendingItem(String itemId) {
        pendingItem = itemId;
    }

    /**
     * Reports a purchase to the engine as bought, keeping it until the engine confirms (op 3).
     * Only a purchase whose signature verifies is reported.
     */
    void processPurchase(PurchaseData purchase) {
        if (SignatureVerifier.vp(purchase.toString(), purchase.getSignature()) == null) {
            return;
        }
        InAppBilling.sku = purchase.getSku();
        InAppBilling.storedSignature = purchase.getSignature();
        InAppBilling.storedToken = purchase.getToken();
        pendingPurchases.put(purchase.getSku(), purchase);
        InAppBilling.getInstance().saveEncryptedState(2);
        Bundle report = new Bundle();
        report.putInt(InAppBilling.queryNative(0, 12), 2);
        report.putByteArray(InAppBilling.queryNative(0, 17), bytes(InAppBilling.itemId));
        report.putByteArray(InAppBilling.queryNative(0, 18), bytes(purchase.getSku()));
        report.putByteArray(InAppBilling.queryNative(0, 21), bytes(InAppBilling.sku));
        report.putByteArray(InAppBilling.queryNative(0, 28), bytes(InAppBilling.storedSignature));
        report.putByteArray(InAppBilling.queryNative(0, 22), bytes(InAppBilling.storedToken));
        report.putLong(InAppBilling.queryNative(0, 20), purchase.getPurchaseTime());
        report.putByteArray(InAppBilling.queryNative(0, 23), bytes(purchase.getOrderId() + "|" + purchase.getToken()));
        report.putByteArray(InAppBilling.queryNative(0, 65), bytes(purchase.toString()));
        report.putByteArray(InAppBilling.queryNative(0, 66), bytes(purchase.getSignature()));
        report.putInt(InAppBilling.queryNative(0, 14), 2);
        report.putInt(InAppBilling.queryNative(0, 13), 2);
        sendReport(report);
    }

    /** Reports a purchase of the item that could not be made (code: 1 refused, 2 no service, 3 pending). */
    @Override
    public void handleResult(int code, String itemId) {
        Bundle report = new Bundle();
        report.putInt(InAppBilling.queryNative(0, 12), 2);
        report.putByteArray(InAppBilling.queryNative(0, 17), bytes(itemId));
        String error = GMPUtils.getResponseDescription(code == 2 ? 3 : -1008);
        report.putByteArray(InAppBilling.queryNative(0, 64), bytes(error));
        report.putInt(InAppBilling.queryNative(0, 63), code == 2 ? 3 : -1008);
        report.putInt(InAppBilling.queryNative(0, 14), code);
        report.putInt(InAppBilling.queryNative(0, 13), -3);
        sendReport(report);
    }

    /** Starts the purchase flow for the item; false when billing is not set up. */
    @Override
    public boolean startTransaction(String itemId) {
        GMPUtils utils = GMPUtils.getInstance();
        Activity activity = InAppBillingPlugin.getActivityContext();
        if (TextUtils.isEmpty(itemId) || !utils.setupDone || activity == null) {
            return false;
        }
        expectedSku = itemId;
        String record = new PurchaseRecord(itemId, isManagedSku(itemId) ? "1" : "0", "").toString();
        String payload = Base64.encodeToString(record.getBytes(), Base64.NO_WRAP);
        utils.launchPurchaseFlow(activity, itemId, PURCHASE_REQUEST_CODE, payload, new PurchaseResultHandler(this));
        return true;
    }

    /** The engine confirms a delivered purchase by its token: a consumable is consumed then. */
    @Override
    public void onData(String token) {
        for (PurchaseData purchase : pendingPurchases.values()) {
            if (purchase.getToken().equals(token)) {
                pendingPurchases.remove(purchase.getSku());
                if (!isManagedSku(purchase.getSku())) {
                    GMPUtils.getInstance().consumeAsync(InAppBillingPlugin.getActivityContext(), purchase, null);
                }
                InAppBilling.getInstance().resetPreferences();
            }
        }
    }

    @Override
    public void restoreTransactions() {
        queryOwned(new RestoreHandler(this));
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return GMPUtils.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /** Billing is available once the service is set up; caches the owned purchases then. */
    @Override
    public boolean isAvailable() {
        queryOwned(new PendingItemCacher(this));
        return GMPUtils.getInstance().setupDone;
    }

    @Override
    public String getTitle() {
        Activity activity = InAppBillingPlugin.getActivityContext();
        return activity == null ? "" : activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /** The text shown to the player while a purchase waits for approval. */
    @Override
    public void onMessage(String message) {
        pendingMessage = message;
    }

    /** The engine warns that the item is already owned: it is looked up and delivered again. */
    @Override
    public void onWarning(String itemId) {
        expectedSku = itemId;
        queryOwned(new PurchaseRestoreHandler(this));
    }

    /** Back in the game: purchases made meanwhile are delivered. */
    @Override
    public void onStart() {
        queryOwned(new ItemDeliveryHandler(this));
    }

    /** Codes redeemed in the store while the game was away are delivered. */
    @Override
    public void onResume() {
        queryOwned(new RedeemDeliveryHandler(this));
    }

    @Override
    public void onStop() {
        GMPUtils utils = GMPUtils.getInstance();
        if (utils.serviceConnection != null && utils.context != null) {
            try {
                utils.context.unbindService(utils.serviceConnection);
            } catch (Exception e) {
            }
        }
        utils.service = null;
        utils.setupDone = false;
        InAppBilling.connectionStatus = -1;
    }

    private void queryOwned(ResultListener listener) {
        GMPUtils utils = GMPUtils.getInstance();
        if (utils.setupDone) {
            utils.queryPurchases(InAppBillingPlugin.getActivityContext(), listener, null);
        }
    }

    private static byte[] bytes(String value) {
        return value != null ? value.getBytes() : new byte[0];
    }

    /** Hands a report to the engine through the method it names. */
    static void sendReport(Bundle report) {
        try {
            Method method = Class.forName(InAppBilling.queryNative(5, 131)).getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
            method.invoke(null, report);
        } catch (Exception e) {
        }
    }
}
