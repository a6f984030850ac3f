/*
 * Fetches store item details off the UI thread: it reads the request JSON from "b1", extracts item
 * ids, calls the billing service's getSkuDetails and gathers every detail entry into one JSON
 * object. GMPUtils serialises such calls, so startAsyncOperation must succeed first and each later
 * exit calls endAsyncOperation. The listener receives a bundle whose "a4" is 0 on success or -1010
 * on any failure; the task always returns 0.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkuDetailsTask extends AsyncTaskBase {
   ResultListener listener = null;
   final GMPUtils utils;

   public SkuDetailsTask(GMPUtils utils, ResultListener listener) {
      this.utils = utils;
      this.listener = listener;
   }

   protected Integer runInBackground(Bundle bundle) {
      String request = bundle.getString("b1");

      try {
         // If either check throws, the request goes to SkuRetryTask on a new thread, and this path
         // calls no endAsyncOperation.
         this.utils.checkSetupDone(" ");
         this.utils.startAsyncOperation(" ");
      } catch (Exception e) {
         // Another operation is running; retry later
         (new Thread(new SkuRetryTask(this, request))).start();
         return 0;
      }

      IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[967]:Querying store item details...");
      // The input bundle is cleared and reused for the result, so the listener never sees "b1".
      bundle.clear();
      Bundle query = new Bundle();
      ArrayList<String> itemIds = new ArrayList<String>();

      try {
         // An empty request or bad JSON leaves the id list empty, which is reported as -1010
         // without calling the service.
         if(!TextUtils.isEmpty(request)) {
            JSONArray idArray = (new JSONObject(request)).getJSONArray(InAppBilling.queryNative(0, 26));

            for(int i = 0; i < idArray.length(); ++i) {
               itemIds.add(idArray.getString(i));
            }
         }
      } catch (JSONException e) {
      }

      if(itemIds.isEmpty()) {
         bundle.putInt("a4", -1010);
         if(this.listener != null) {
            this.listener.onResult(bundle);
         }

         this.utils.endAsyncOperation();
         return 0;
      } else {
         query.putStringArrayList("ITEM_ID_LIST", itemIds);

         ArrayList<String> details;
         Bundle response;
         try {
            IABLogging.getInstance().logServiceCall("com.android.vending.billing.IInAppBillingService", "RPC", "Query Sku Details");
            IABLogging.getInstance().logRequest(itemIds.toString(), "Query Sku Details");
            IABLogging.getInstance().log(3, 1, IABLogging.getInstance().requestSummary("Query Sku Details"));
            // The call blocks this worker thread; a RemoteException goes to the catch below.
            response = this.utils.service.getSkuDetails(3, this.utils.context.getPackageName(), "inapp", query);
            // A response without the detail list counts as failure whatever its code; code 0
            // versus non-zero only changes the log line.
            if(!response.containsKey(InAppBilling.queryNative(0, 1))) {
               int responseCode = this.utils.getResponseCode(response);
               if(responseCode == 0) {
                  IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[1028]:getSkuDetails() returned a bundle with neither an error nor a detail list.");
                  bundle.putInt("a4", -1010);
               } else {
                  IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[1019]:getSkuDetails() failed: " + GMPUtils.getResponseDescription(responseCode));
                  bundle.putInt("a4", -1010);
               }

               if(this.listener != null) {
                  this.listener.onResult(bundle);
               }

               this.utils.endAsyncOperation();
               return 0;
            }

            details = response.getStringArrayList(InAppBilling.queryNative(0, 1));
         } catch (RemoteException e) {
            IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[1042]:Error Remote Exception at getSkuDetails service request");
            bundle.putInt("a4", -1010);
            if(this.listener != null) {
               this.listener.onResult(bundle);
            }

            this.utils.endAsyncOperation();
            return 0;
         }

         try {
            JSONObject result = new JSONObject();
            Iterator<String> iterator = details.iterator();

            while(iterator.hasNext()) {
               String detail = iterator.next();
               JSONObject detailJson = new JSONObject(detail);
               // accumulate stores a single detail as an object and switches to an array from the
               // second on, so one item gives {key:{...}} but two give {key:[{...},{...}]}.
               result.accumulate(InAppBilling.queryNative(0, 25), detailJson);
            }

            bundle.putString(InAppBilling.queryNative(0, 25), result.toString());
            bundle.putInt("a4", 0);
            IABLogging.getInstance().logResponse(result.toString(), "Query Sku Details");
            IABLogging.getInstance().log(3, 2, IABLogging.getInstance().responseSummary("Query Sku Details"));
            IABLogging.getInstance().log(3, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[1074]:Query Sku Details: " + IABLogging.getInstance().getElapsedTime("Query Sku Details") + " seconds");
            IABLogging.getInstance().clearTimer("Query Sku Details");
         } catch (Exception e) {
            // A detail string that is not JSON aborts before the result string is stored, so the
            // listener sees only -1010.
            bundle.putInt("a4", -1010);
         }

         // The listener runs on this worker thread, before endAsyncOperation releases the
         // operation.
         if(this.listener != null) {
            this.listener.onResult(bundle);
         }

         this.utils.endAsyncOperation();
         return 0;
      }
   }
}
