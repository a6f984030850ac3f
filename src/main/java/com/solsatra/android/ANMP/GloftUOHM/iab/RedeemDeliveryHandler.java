package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64;

class RedeemDeliveryHandler extends ResultListener
  {
    final GMPHelper gmpHelper;

    RedeemDeliveryHandler(GMPHelper gmpHelper)
    {
      this.gmpHelper = gmpHelper;
    }

    @Override
    public void onResult(Bundle bundle)
    {
      BillingResult billingResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
      String purchaseJson = bundle.getString("a7");
      String signature = bundle.getString("a8");
      try
      {
        if (billingResult.isSuccess())
        {
          PurchaseData purchase = new PurchaseData(purchaseJson, signature);
          // only purchases made within the last 20 minutes are delivered
          if (System.currentTimeMillis() - purchase.getPurchaseTime() <= 1200000L)
          {
            ItemStore itemStore = this.gmpHelper.getItemStore();
            String itemId = itemStore.lookupItemId(purchase.getSku());
            PurchaseRecord record = new PurchaseRecord(new String(Base64.decode(purchase.getDeveloperPayload())));
            if ((TextUtils.isEmpty(itemId)) && (!TextUtils.isEmpty(record.getReplacedContentId())))
            {
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[793]:Trying to get the item id using the replaced_content_id");
              itemId = itemStore.lookupItemId(record.getReplacedContentId());
            }
            if (TextUtils.isEmpty(itemId))
            {
              String managedFlag = record.getManagedFlag();
              if ((!TextUtils.isEmpty(managedFlag)) && (managedFlag.equals("1")))
              {
                IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[803]:Item is managed, ignoring it");
                if (!GMPHelper.managedItems.containsKey(purchase.getSku()))
                  GMPHelper.managedItems.put(purchase.getSku(), purchase);
              }
              else
              {
                itemStore.refresh();
                int itemCount = itemStore.getItemCount();
                if ((itemCount > 0) && (!TextUtils.isEmpty(record.getReplacedContentId())))
                {
                  IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[828]:Items retrieved, but the sku: " + purchase.getSku() + " is not present, neither the replaced sku " + record.getReplacedContentId());
                }
                else if (itemCount > 0)
                {
                  IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[835]:Items retrieved, but the sku: " + purchase.getSku() + " is not present and there is not replaced sku available");
                }
                else
                {
                  // no items known yet: retry later on a copy of the bundle
                  bundle.putInt("retries", 1 + bundle.getInt("retries", 0));
                  Bundle retryBundle = new Bundle(bundle);
                  new Thread(new RetryRedeemDeliveryTask(this, this, retryBundle)).start();
                  InAppBilling.getInstance().refreshServiceState();
                }
              }
            }
            else
            {
              InAppBilling.getInstance().refreshServiceState();
              if (InAppBilling.resultStatus == 3)
              {
                IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[869]:Freedom running detected, ignoring item delivered");
              }
              else if (!TextUtils.isEmpty(itemId))
              {
                InAppBilling.itemId = itemId;
                InAppBilling.pendingConfirmation = purchase.getToken();
                itemStore.refresh();
                itemStore.markDelivered(itemId);
                IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[884]:Delivering redeemed item");
                this.gmpHelper.processPurchase(purchase);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
      }
    }
  }
