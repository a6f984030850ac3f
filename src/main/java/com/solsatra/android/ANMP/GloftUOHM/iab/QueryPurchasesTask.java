/*
 * Runs in the background and checks that setup is done before starting the operation. When either
 * step throws, it hands the same bundle to a retry thread and returns. Otherwise it pages through
 * getPurchases, following each continuation token until one comes back empty. It reports every
 * verified purchase, or a single failure, to the listener, and always ends the operation.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Queries the purchases the player owns (continuation token in "b2") and gives the listener each
 * one whose signature verifies ({a4: 0, a7: data, a8: signature}); a failed query gives a4 only.
 * While setup is not done or another operation runs, QueryPurchasesRetryTask tries again later.
 */
class QueryPurchasesTask extends AsyncTaskBase {
    final GMPUtils utils;
    ResultListener listener;

    QueryPurchasesTask(GMPUtils utils, ResultListener listener) {
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    protected Integer runInBackground(Bundle bundle) {
        // endAsyncOperation runs only in the second try's finally, so it is reached only once both
        // steps here have passed.
        try {
            utils.checkSetupDone("queryPurchases");
            utils.startAsyncOperation("queryPurchases");
        } catch (Exception e) {
            new Thread(new QueryPurchasesRetryTask(this, bundle)).start();
            return 0;
        }
        try {
            // A null "b2" asks for the first page.
            String token = bundle.getString("b2");
            do {
                Bundle owned = utils.service.getPurchases(3, utils.context.getPackageName(), "inapp", token);
                int response = utils.getResponseCode(owned);
                // A non-zero code ends the whole query after a single report, even partway through
                // the pages.
                if (response != 0) {
                    report(response, null, null);
                    break;
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signatures are paired by index. On a page where either list is null,
                // nothing is reported; when the lists differ in length, the extra entries of the
                // longer one are skipped.
                for (int i = 0; data != null && signatures != null && i < data.size() && i < signatures.size(); i++) {
                    // A purchase whose signature does not verify is dropped without any report.
                    if (SignatureVerifier.vp(data.get(i), signatures.get(i)) != null) {
                        report(0, data.get(i), signatures.get(i));
                    }
                }
                token = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(token));
        } catch (RemoteException e) {
            // A failed call to the service is reported as -1001.
            report(-1001, null, null);
        } finally {
            utils.endAsyncOperation();
        }
        return 0;
    }

    private void report(int response, String data, String signature) {
        // With no listener, results are discarded; failure reports carry null in a7 and a8.
        if (listener != null) {
            Bundle result = new Bundle();
            result.putInt("a4", response);
            result.putString("a5", GMPUtils.getResponseDescription(response));
            result.putString("a7", data);
            result.putString("a8", signature);
            listener.onResult(result);
        }
    }
}
