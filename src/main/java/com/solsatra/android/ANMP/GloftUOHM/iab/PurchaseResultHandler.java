/*
 * Turns the result of a purchase request into one of three outcomes. An auth-required result
 * stores the current item as pending and shows a message. A failure, or a success while
 * resultStatus is 3, is rewritten into an error bundle and passed by reflection to a static method
 * named through InAppBilling.queryNative. Any other success is parsed and sent to
 * GMPHelper.processPurchase.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

import java.lang.reflect.Method;

import org.json.JSONException;

class PurchaseResultHandler extends ResultListener {
    /**
     * Used for the managed and pending-review SKU checks; set once in the constructor.
     */
    final GMPHelper gmpHelper;

    PurchaseResultHandler(GMPHelper paramGMPHelper)
    {
      this.gmpHelper = paramGMPHelper;
    }

    @Override
    public void onResult(Bundle paramBundle)
    {
      BillingResult localBillingResult = new BillingResult(paramBundle.getInt("a4"), paramBundle.getString("a5"));
      String str1 = paramBundle.getString("a7");
      String str2 = paramBundle.getString("a8");
      // Auth-required is tested before failure, so a result matching both takes this path.
      if (localBillingResult.isAuthRequired())
      {
        GMPUtils localGMPUtils = GMPUtils.getInstance();
        // InAppBilling.itemId becomes GMPHelper's pending item before the message is shown.
        GMPHelper.getInstance().setPendingItem(InAppBilling.itemId);
        localGMPUtils.showPendingMessage(InAppBillingPlugin.getActivityContext(), GMPHelper.getInstance().pendingMessage);
      }
      else if (localBillingResult.isFailure())
      {
        // The state reset runs first, and the bundle below reads InAppBilling.itemId, sku,
        // storedSignature and storedToken after it.
        InAppBilling.getInstance().saveEncryptedState(8);
        InAppBilling.getInstance().resetPreferences();
        IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[528]:Error purchasing: " + localBillingResult);
        // The incoming bundle is cleared and reused as the outgoing result, so keys "a4" to "a8"
        // are gone from here on.
        paramBundle.clear();
        paramBundle.putInt(InAppBilling.queryNative(0, 12), 2);
        // A null static field is written as a null byte array rather than left out.
        paramBundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
        paramBundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : null);
        paramBundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : null);
        paramBundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : null);
        String str4 = GMPUtils.getInstance().getResponseDescription(localBillingResult.response);
        paramBundle.putByteArray(InAppBilling.queryNative(0, 64), str4 != null ? str4.getBytes() : null);
        // The numeric response code goes next to its text from getResponseDescription.
        paramBundle.putInt(InAppBilling.queryNative(0, 63), localBillingResult.response);
        paramBundle.putInt(InAppBilling.queryNative(0, 14), 2);
        paramBundle.putInt(InAppBilling.queryNative(0, 13), -3);
        // forward the result bundle to the class and method resolved by name
        try
        {
          Class localClass2 = Class.forName(InAppBilling.queryNative(5, 131));
          Method localMethod2 = localClass2.getMethod(InAppBilling.queryNative(0, 145), new Class[] { Bundle.class });
          // A null target means the method must be static and take one Bundle; any lookup or
          // invocation failure is swallowed and nothing else is reported.
          localMethod2.invoke(null, new Object[] { paramBundle });
        }
        catch (Exception localException2)
        {
        }
      }
      else
      {
        // Only JSONException is caught in this branch; other exceptions leave onResult.
        try
        {
          IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[558]:Purchase successful.");
          PurchaseData localPurchaseData = new PurchaseData(str1, str2);
          InAppBilling.getInstance().refreshServiceState();
          // Any resultStatus other than 3 lets the parsed purchase go to processPurchase.
          if (InAppBilling.resultStatus != 3)
          {
            // Managed or pending-review SKUs are stored first; unlike the delivery handlers, this
            // put overwrites an earlier entry for the same SKU.
            if ((this.gmpHelper.isManagedSku(localPurchaseData.getSku())) || (this.gmpHelper.isPendingReview(localPurchaseData.getSku())))
            {
              GMPHelper.managedItems.put(localPurchaseData.getSku(), localPurchaseData);
            }
            GMPHelper.getInstance().processPurchase(localPurchaseData);
          }
          else
          {
            // With status 3, a success is reported like a failure: the same reset and bundle
            // layout, but with fixed response -1008 and 0 instead of 2 under the queryNative(0,
            // 14) key.
            InAppBilling.getInstance().saveEncryptedState(8);
            InAppBilling.getInstance().resetPreferences();
            paramBundle.clear();
            paramBundle.putInt(InAppBilling.queryNative(0, 12), 2);
            paramBundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
            paramBundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : null);
            paramBundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : null);
            paramBundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : null);
            GMPUtils localGMPUtils = GMPUtils.getInstance();
            String str3 = localGMPUtils.getResponseDescription(-1008);
            paramBundle.putByteArray(InAppBilling.queryNative(0, 64), str3 != null ? str3.getBytes() : null);
            paramBundle.putInt(InAppBilling.queryNative(0, 63), -1008);
            paramBundle.putInt(InAppBilling.queryNative(0, 14), 0);
            paramBundle.putInt(InAppBilling.queryNative(0, 13), -3);
            Class localClass1;
            try
            {
              localClass1 = Class.forName(InAppBilling.queryNative(5, 131));
              Method localMethod1 = localClass1.getMethod(InAppBilling.queryNative(0, 145), new Class[] { Bundle.class });
              localMethod1.invoke(null, new Object[] { paramBundle });
            }
            catch (Exception localException1)
            {
            }
            // The purchase result is shown after the bundle is dispatched, with null as the third
            // argument.
            localGMPUtils.showPurchaseResult(InAppBillingPlugin.getActivityContext(), localPurchaseData, null);
          }
        }
        catch (JSONException localJSONException)
        {
        }
      }
    }
  }
