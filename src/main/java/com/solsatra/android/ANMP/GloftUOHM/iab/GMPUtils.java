/*
 * Wraps the Play billing service as a shared singleton whose context is refreshed to the current
 * activity on each getInstance call. Each request packs its arguments into a Bundle under short
 * keys and hands it, with the activity, to its own task object, which answers through a
 * ResultListener. startAsyncOperation and endAsyncOperation share one busy flag. The purchase
 * screen's answer comes back through handleActivityResult, which builds a result Bundle and passes
 * it to purchaseListener; that Bundle carries a code under a4 and its text under a5.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The connection to the Play billing service (API 3): setup, SKU details, the purchase flow,
 * consumption and owned purchases, one asynchronous operation at a time.
 */
class GMPUtils {
    /**
     * Created lazily under the class lock in getInstance and never reset here.
     */
    private static GMPUtils instance;

    /**
     * GMPHelper checks this before each query or purchase and clears it in onStop; checkSetupDone
     * throws while it is false.
     */
    boolean setupDone = false;
    IInAppBillingService service;
    Context context;
    BillingServiceConnection serviceConnection;
    /**
     * handleActivityResult ignores any result whose request code differs from this one.
     */
    int requestCode;
    ResultListener purchaseListener;

    /**
     * Read and written only inside the synchronized start and end methods.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    static synchronized GMPUtils getInstance() {
        if (instance == null) {
            instance = new GMPUtils();
        }
        // Only a non-null activity replaces the stored context, so the last known context stays
        // when no activity is available.
        if (InAppBillingPlugin.getActivityContext() != null) {
            instance.context = InAppBillingPlugin.getActivityContext();
        }
        return instance;
    }

    void setup(ResultListener listener) {
        // The task gets an empty Bundle plus the stored context, which may still be null before
        // any activity is known.
        new SetupTask(this, listener).execute(new Bundle(), context);
    }

    void querySkuDetails(Activity activity, ResultListener listener, String request) {
        Bundle bundle = new Bundle();
        bundle.putString("b1", request);
        new SkuDetailsTask(this, listener).execute(bundle, activity);
    }

    void queryPurchases(Activity activity, ResultListener listener, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putString("b2", continuationToken);
        new QueryPurchasesTask(this, listener).execute(bundle, activity);
    }

    void launchPurchaseFlow(Activity activity, String sku, int requestCode, String payload, ResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("a1", sku);
        bundle.putInt("a9", requestCode);
        bundle.putString("a6", payload);
        new PurchaseFlowTask(this, listener).execute(bundle, activity);
    }

    void consumeAsync(Activity activity, PurchaseData purchase, ResultListener listener) {
        Bundle bundle = new Bundle();
        try {
            JSONObject request = new JSONObject();
            // The purchase JSON is wrapped as a one-element array under b1, so the task receives a
            // list to consume.
            request.put("b1", new JSONArray().put(new JSONObject(purchase.toString())));
            bundle.putString("b1", request.toString());
        } catch (Exception e) {
            bundle.putString("b1", "{}");
        }
        new ConsumeTask(this, listener).execute(bundle, activity);
    }

    /**
     * Consumes synchronously. Each failure becomes a BillingException: -1001 for no service or a
     * remote failure, -1007 for an empty token, otherwise the service's own non-zero code.
     */
    void consume(PurchaseData purchase) throws BillingException {
        if (service == null) {
            throw new BillingException(new BillingResult(-1001, "Billing service not connected"));
        }
        if (TextUtils.isEmpty(purchase.getToken())) {
            throw new BillingException(new BillingResult(-1007, null));
        }
        int response;
        try {
            // The first argument is the billing API version, 3.
            response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
        } catch (RemoteException e) {
            throw new BillingException(new BillingResult(-1001, null));
        }
        if (response != 0) {
            throw new BillingException(new BillingResult(response, null));
        }
    }

    /**
     * Throws an unchecked exception, so callers need not test a flag.
     */
    void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation:" + operation);
        }
    }

    /**
     * Throws while another operation holds the flag. Each successful start must be paired with
     * endAsyncOperation, or every later operation fails.
     */
    synchronized void startAsyncOperation(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    synchronized void endAsyncOperation() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /** RESPONSE_CODE of a service answer; a missing one means OK. */
    int getResponseCode(Bundle bundle) {
        // A null bundle or a missing key counts as 0. An Integer is used as is, a Long is narrowed
        // to int, and any other type gives -1002; for example, the String "0" yields -1002.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        return -1002;
    }

    /**
     * Any code not listed, such as 42, reads "Unknown response 42".
     */
    static String getResponseDescription(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception during initialization";
            case -1002: return "Bad response received";
            case -1003: return "Purchase signature verification failed";
            case -1004: return "Send intent failed";
            case -1005: return "User cancelled";
            case -1006: return "Unknown purchase response";
            case -1007: return "Missing token";
            case -1008: return "Unknown error";
            case -1009: return "Subscriptions not available";
            case -1010: return "Invalid consumption attempt";
            case BillingResult.AUTH_REQUIRED: return "Purchase pending approval";
            default: return "Unknown response " + code;
        }
    }

    void showPendingMessage(final Activity activity, final String message) {
        showDialog(activity, message);
    }

    void showPurchaseResult(Activity activity, PurchaseData purchase, String message) {
        // Without a message, a purchase of sku gold reads "Unknown error: gold".
        showDialog(activity, message != null ? message : getResponseDescription(-1008) + ": " + purchase.getSku());
    }

    private void showDialog(final Activity activity, final String message) {
        // Dialogs must be built on the UI thread. The title is empty while no GMPHelper exists.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new IABDialog(activity, GMPHelper.getInstance() != null ? GMPHelper.getInstance().getTitle() : "", message).show();
            }
        });
    }

    /**
     * The answer of the purchase screen. A purchase is passed on only once its signature is
     * verified; an unverified one is reported as -1003.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the caller the result belongs to another request.
        if (requestCode != this.requestCode) {
            return false;
        }
        Bundle result = new Bundle();
        // A missing data intent counts as a bad response, -1002.
        if (data == null) {
            result.putInt("a4", -1002);
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Only RESULT_OK with response 0 reaches signature checking. A purchase state of 4
            // maps to AUTH_REQUIRED instead of 0, and the raw data and signature go out under a7
            // and a8.
            if (resultCode == Activity.RESULT_OK && response == 0) {
                PurchaseData purchase = SignatureVerifier.vp(purchaseData, signature);
                if (purchase == null) {
                    result.putInt("a4", -1003);
                } else {
                    result.putInt("a4", purchase.getPurchaseState() == 4 ? BillingResult.AUTH_REQUIRED : 0);
                    result.putString("a7", purchaseData);
                    result.putString("a8", signature);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result.putInt("a4", response);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result.putInt("a4", -1005);
            } else {
                result.putInt("a4", -1006);
            }
        }
        // a5 always holds the text for whichever code a4 ended up with, including the negative
        // ones.
        result.putString("a5", getResponseDescription(result.getInt("a4")));
        if (purchaseListener != null) {
            purchaseListener.onResult(result);
        }
        return true;
    }
}
