package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64;

class RestoreHandler extends ResultListener
  {
    final GMPHelper gmpHelper;

    RestoreHandler(GMPHelper gmpHelper)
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
          ItemStore itemStore = this.gmpHelper.getItemStore();
          String itemId = itemStore.lookupItemId(purchase.getSku());
          InAppBilling.getInstance().refreshServiceState();
          if (InAppBilling.resultStatus == 3)
          {
            // retry once after a delay, then give up
            int retries = bundle.getInt("retries", 0);
            if (retries == 0)
            {
              bundle.putInt("retries", retries + 1);
              Bundle retryBundle = new Bundle(bundle);
              new Thread(new RetryRestoreTask(this, this, retryBundle)).start();
            }
            else
            {
              IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[951]:Freedom running detected, ignoring item delivered");
            }
          }
          else if (!TextUtils.isEmpty(itemId))
          {
            InAppBilling.itemId = itemId;
            itemStore.refresh();
            itemStore.markDelivered(itemId);
            if ((this.gmpHelper.isRestorable(itemId)) || (this.gmpHelper.isRestoreRequired(itemId)))
            {
              String orderAndToken = purchase.getOrderId() + "|" + purchase.getToken();
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[967]:Restore item sku '" + itemId + "'");
              bundle.clear();
              bundle.putInt(InAppBilling.queryNative(0, 12), 6);
              byte[] emptyBytes = new String().getBytes();
              bundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 18), purchase.getSku() != null ? purchase.getSku().getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 19), InAppBilling.queryNative(0, 94).getBytes());
              bundle.putLong(InAppBilling.queryNative(0, 20), purchase.getPurchaseTime());
              bundle.putByteArray(InAppBilling.queryNative(0, 23), orderAndToken.getBytes());
              bundle.putInt(InAppBilling.queryNative(0, 14), 2);
              bundle.putByteArray(InAppBilling.queryNative(0, 65), purchase.toString().getBytes());
              bundle.putByteArray(InAppBilling.queryNative(0, 66), purchase.getSignature().getBytes());
              bundle.putInt(InAppBilling.queryNative(0, 13), 2);
              // forward the result bundle to the class and method resolved by name
              try
              {
                Class<?> reportClass = Class.forName(InAppBilling.queryNative(5, 131));
                Method method = reportClass.getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
                method.invoke(null, bundle);
              }
              catch (Exception e)
              {
              }
            }
            else if ((this.gmpHelper.isPendingOwned(itemId)) && (!TextUtils.isEmpty(purchase.getToken())))
            {
              IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1003]:Resending pending owned item to notification");
              this.gmpHelper.processPurchase(purchase);
            }
          }
          else
          {
            IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1008]:The item id was not found in the item array, checking if is managed");
            PurchaseRecord record = new PurchaseRecord(new String(Base64.decode(purchase.getDeveloperPayload())));
            String managedFlag = record.getManagedFlag();
            if ((!TextUtils.isEmpty(managedFlag)) && (managedFlag.equals("1")))
            {
              String orderAndToken = purchase.getOrderId() + "|" + purchase.getToken();
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1021]:Restore item sku '" + itemId + "'");
              bundle.clear();
              bundle.putInt(InAppBilling.queryNative(0, 12), 6);
              byte[] emptyBytes = new String().getBytes();
              bundle.putByteArray(InAppBilling.queryNative(0, 17), emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 18), purchase.getSku() != null ? purchase.getSku().getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : emptyBytes);
              bundle.putByteArray(InAppBilling.queryNative(0, 19), InAppBilling.queryNative(0, 94).getBytes());
              bundle.putLong(InAppBilling.queryNative(0, 20), purchase.getPurchaseTime());
              bundle.putByteArray(InAppBilling.queryNative(0, 23), orderAndToken.getBytes());
              bundle.putInt(InAppBilling.queryNative(0, 14), 2);
              bundle.putByteArray(InAppBilling.queryNative(0, 65), purchase.toString().getBytes());
              bundle.putByteArray(InAppBilling.queryNative(0, 66), purchase.getSignature().getBytes());
              bundle.putInt(InAppBilling.queryNative(0, 13), 2);
              try
              {
                Class<?> reportClass = Class.forName(InAppBilling.queryNative(5, 131));
                Method method = reportClass.getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
                method.invoke(null, bundle);
              }
              catch (Exception e)
              {
              }
            }
            else if ((!TextUtils.isEmpty(managedFlag)) && (managedFlag.equals("0")) && (!TextUtils.isEmpty(purchase.getToken())))
            {
              IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1057]:Resending pending owned item to notification");
              this.gmpHelper.processPurchase(purchase);
            }
          }
        }
      }
      catch (Exception e)
      {
      }
    }
  }
