/*
 * Handles one restored purchase. It parses the purchase and looks up its item id by SKU. Depending
 * on resultStatus, the item's restore flags and the payload's managed flag, it then either sends a
 * restore bundle by reflection to a static method named through InAppBilling.queryNative, resends
 * the purchase through GMPHelper.processPurchase, retries once after a delay via RetryRestoreTask,
 * or does nothing. Unlike the delivery handlers, status 3 is checked before the item id is used,
 * and the payload is decoded only when the SKU has no item id. Both restore bundles share one key
 * layout and differ in the item id field.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64;

class RestoreHandler extends ResultListener
  {
    /**
     * Provides the item store and the isRestorable, isRestoreRequired and isPendingOwned checks;
     * set once in the constructor.
     */
    final GMPHelper gmpHelper;

    RestoreHandler(GMPHelper paramGMPHelper)
    {
      this.gmpHelper = paramGMPHelper;
    }

    @Override
    public void onResult(Bundle paramBundle)
    {
      // The same "a4" and "a5" result keys and "a7" and "a8" purchase strings as in the other
      // handlers.
      BillingResult localBillingResult = new BillingResult(paramBundle.getInt("a4"), paramBundle.getString("a5"));
      String str1 = paramBundle.getString("a7");
      String str2 = paramBundle.getString("a8");
      boolean bool = localBillingResult.isSuccess();
      // Any exception, including a failed reflection setup outside the inner tries, ends the call
      // here with nothing logged.
      try
      {
        if (bool)
        {
          PurchaseData localPurchaseData = new PurchaseData(str1, str2);
          ItemStore localItemStore = this.gmpHelper.getItemStore();
          String str3 = localItemStore.lookupItemId(localPurchaseData.getSku());
          // Status 3 is tested before any delivery, so while it holds, even a known item is not
          // marked delivered.
          InAppBilling.getInstance().refreshServiceState();
          if (InAppBilling.resultStatus == 3)
          {
            // retry once after a delay, then give up
            int i = paramBundle.getInt("retries", 0);
            if (i == 0)
            {
              paramBundle.putInt("retries", i + 1);
              // The retry gets its own copy, so later changes to paramBundle do not reach it.
              Bundle localBundle = new Bundle(paramBundle);
              new Thread(new RetryRestoreTask(this, this, localBundle)).start();
            }
            else
            {
              IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[951]:Freedom running detected, ignoring item delivered");
            }
          }
          else if (!TextUtils.isEmpty(str3))
          {
            // Only itemId is set here; pendingConfirmation is left unchanged, unlike in the
            // delivery handlers.
            InAppBilling.itemId = str3;
            localItemStore.refresh();
            localItemStore.markDelivered(str3);
            // Restorable or restore-required items get the restore bundle. Otherwise,
            // pending-owned items with a token are resent. Any other known item is only marked
            // delivered.
            if ((this.gmpHelper.isRestorable(str3)) || (this.gmpHelper.isRestoreRequired(str3)))
            {
              // Joins the order id and token with "|": "A" and "B" give "A|B", and a null part
              // appears as "null".
              String str7 = localPurchaseData.getOrderId() + "|" + localPurchaseData.getToken();
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[967]:Restore item sku '" + str3 + "'");
              paramBundle.clear();
              paramBundle.putInt(InAppBilling.queryNative(0, 12), 6);
              // A zero-length array stands in for null fields, so this bundle never holds null
              // arrays, unlike the one PurchaseResultHandler sends.
              byte[] arrayOfByte = new String().getBytes();
              paramBundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : arrayOfByte);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 18), localPurchaseData.getSku() != null ? localPurchaseData.getSku().getBytes() : arrayOfByte);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : arrayOfByte);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : arrayOfByte);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : arrayOfByte);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 19), InAppBilling.queryNative(0, 94).getBytes());
              // The purchase time is sent as a long, not as bytes like the other fields.
              paramBundle.putLong(InAppBilling.queryNative(0, 20), localPurchaseData.getPurchaseTime());
              paramBundle.putByteArray(InAppBilling.queryNative(0, 23), str7.getBytes());
              paramBundle.putInt(InAppBilling.queryNative(0, 14), 2);
              // The full purchase text and its signature go last, followed by the status int under
              // the queryNative(0, 13) key.
              paramBundle.putByteArray(InAppBilling.queryNative(0, 65), localPurchaseData.toString().getBytes());
              paramBundle.putByteArray(InAppBilling.queryNative(0, 66), localPurchaseData.getSignature().getBytes());
              paramBundle.putInt(InAppBilling.queryNative(0, 13), 2);
              // forward the result bundle to the class and method resolved by name
              try
              {
                Class localClass = Class.forName(InAppBilling.queryNative(5, 131));
                Method localMethod = localClass.getMethod(InAppBilling.queryNative(0, 145), new Class[] { Bundle.class });
                // The method is invoked with a null target, so it must be static and take one
                // Bundle; failures are swallowed.
                localMethod.invoke(null, new Object[] { paramBundle });
              }
              catch (Exception localException2)
              {
              }
            }
            else if ((this.gmpHelper.isPendingOwned(str3)) && (!TextUtils.isEmpty(localPurchaseData.getToken())))
            {
              IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1003]:Resending pending owned item to notification");
              this.gmpHelper.processPurchase(localPurchaseData);
            }
          }
          else
          {
            IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1008]:The item id was not found in the item array, checking if is managed");
            // The payload is decoded only on this path, where the SKU matched no local item.
            PurchaseRecord localPurchaseRecord = new PurchaseRecord(new String(Base64.decode(localPurchaseData.getDeveloperPayload())));
            String str4 = localPurchaseRecord.getManagedFlag();
            // Managed flag "1" produces the same restore bundle, but without a local item id.
            if ((!TextUtils.isEmpty(str4)) && (str4.equals("1")))
            {
              String str5 = localPurchaseData.getOrderId() + "|" + localPurchaseData.getToken();
              IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1021]:Restore item sku '" + str3 + "'");
              paramBundle.clear();
              paramBundle.putInt(InAppBilling.queryNative(0, 12), 6);
              byte[] arrayOfByte2 = new String().getBytes();
              // The item id field is always the empty array here, even if InAppBilling.itemId is
              // set.
              paramBundle.putByteArray(InAppBilling.queryNative(0, 17), arrayOfByte2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 18), localPurchaseData.getSku() != null ? localPurchaseData.getSku().getBytes() : arrayOfByte2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : arrayOfByte2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : arrayOfByte2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : arrayOfByte2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 19), InAppBilling.queryNative(0, 94).getBytes());
              paramBundle.putLong(InAppBilling.queryNative(0, 20), localPurchaseData.getPurchaseTime());
              paramBundle.putByteArray(InAppBilling.queryNative(0, 23), str5.getBytes());
              paramBundle.putInt(InAppBilling.queryNative(0, 14), 2);
              paramBundle.putByteArray(InAppBilling.queryNative(0, 65), localPurchaseData.toString().getBytes());
              paramBundle.putByteArray(InAppBilling.queryNative(0, 66), localPurchaseData.getSignature().getBytes());
              paramBundle.putInt(InAppBilling.queryNative(0, 13), 2);
              try
              {
                Class localClass2 = Class.forName(InAppBilling.queryNative(5, 131));
                Method localMethod3 = localClass2.getMethod(InAppBilling.queryNative(0, 145), new Class[] { Bundle.class });
                localMethod3.invoke(null, new Object[] { paramBundle });
              }
              catch (Exception localException1)
              {
              }
            }
            else if ((!TextUtils.isEmpty(str4)) && (str4.equals("0")) && (!TextUtils.isEmpty(localPurchaseData.getToken())))
            {
              IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[1057]:Resending pending owned item to notification");
              this.gmpHelper.processPurchase(localPurchaseData);
            }
          }
        }
      }
      catch (Exception localException)
      {
      }
    }
  }
