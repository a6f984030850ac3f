/*
 * Handles a redeem delivery result with the same item lookup as ItemDeliveryHandler, but only for
 * purchases at most 20 minutes old. Once an item id is found and resultStatus is not 3, the
 * purchase goes straight to GMPHelper.processPurchase, with no pending-owned check. SKUs with no
 * item id are recorded as managed, logged, or retried after a delay through
 * RetryRedeemDeliveryTask, which calls this onResult again with a copied bundle.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64;

class RedeemDeliveryHandler extends ResultListener
  {
    final GMPHelper gmpHelper;

    RedeemDeliveryHandler(GMPHelper paramGMPHelper)
    {
      this.gmpHelper = paramGMPHelper;
    }

    @Override
    public void onResult(Bundle paramBundle)
    {
      BillingResult localBillingResult = new BillingResult(paramBundle.getInt("a4"), paramBundle.getString("a5"));
      String str1 = paramBundle.getString("a7");
      String str2 = paramBundle.getString("a8");
      boolean bool = localBillingResult.isSuccess();
      // Exceptions from parsing, decoding or lookup end the call here with nothing logged.
      try
      {
        if (bool)
        {
          PurchaseData localPurchaseData = new PurchaseData(str1, str2);
          // only purchases made within the last 20 minutes are delivered
          if (Long.valueOf(System.currentTimeMillis() - localPurchaseData.getPurchaseTime()).longValue() <= 1200000L)
          {
            ItemStore localItemStore = this.gmpHelper.getItemStore();
            String str3 = localItemStore.lookupItemId(localPurchaseData.getSku());
            // The payload is decoded before the fallback is needed, so if decoding or parsing
            // throws, the call ends even when the SKU matches.
            PurchaseRecord localPurchaseRecord = new PurchaseRecord(new String(Base64.decode(localPurchaseData.getDeveloperPayload())));
            // When the SKU has no item id, the replaced content id is tried as a second key.
            if ((TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(localPurchaseRecord.getReplacedContentId())))
            {
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[793]:Trying to get the item id using the replaced_content_id");
              str3 = localItemStore.lookupItemId(localPurchaseRecord.getReplacedContentId());
            }
            if (TextUtils.isEmpty(str3))
            {
              String str4 = localPurchaseRecord.getManagedFlag();
              // Only the exact flag "1" is managed; the first PurchaseData per SKU stays in
              // managedItems.
              if ((!TextUtils.isEmpty(str4)) && (str4.equals("1")))
              {
                IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[803]:Item is managed, ignoring it");
                if (!GMPHelper.managedItems.containsKey(localPurchaseData.getSku()))
                  GMPHelper.managedItems.put(localPurchaseData.getSku(), localPurchaseData);
              }
              else
              {
                localItemStore.refresh();
                // A count of 0 after refresh starts the retry; a positive count only logs the
                // missing SKU.
                int i = localItemStore.getItemCount();
                if ((i > 0) && (!TextUtils.isEmpty(localPurchaseRecord.getReplacedContentId())))
                {
                  IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[828]:Items retrieved, but the sku: " + localPurchaseData.getSku() + " is not present, neither the replaced sku " + localPurchaseRecord.getReplacedContentId());
                }
                else if (i > 0)
                {
                  IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[835]:Items retrieved, but the sku: " + localPurchaseData.getSku() + " is not present and there is not replaced sku available");
                }
                else
                {
                  // no items known yet: retry later on a copy of the bundle
                  paramBundle.putInt("retries", 1 + paramBundle.getInt("retries", 0));
                  Bundle localBundle = new Bundle(paramBundle);
                  new Thread(new RetryRedeemDeliveryTask(this, this, localBundle)).start();
                  InAppBilling.getInstance().refreshServiceState();
                }
              }
            }
            else
            {
              InAppBilling.getInstance().refreshServiceState();
              // resultStatus is checked only after the refresh; status 3 drops the delivery.
              if (InAppBilling.resultStatus == 3)
              {
                IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[869]:Freedom running detected, ignoring item delivered");
              }
              else if (!TextUtils.isEmpty(str3))
              {
                // The static fields are set before marking and processing, so later readers see
                // this item and its token.
                InAppBilling.itemId = str3;
                InAppBilling.pendingConfirmation = localPurchaseData.getToken();
                localItemStore.refresh();
                localItemStore.markDelivered(str3);
                IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[884]:Delivering redeemed item");
                this.gmpHelper.processPurchase(localPurchaseData);
              }
            }
          }
        }
      }
      catch (Exception localException)
      {
      }
    }
  }
