package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

import java.lang.reflect.Method;

import org.json.JSONException;

class PurchaseResultHandler extends ResultListener {
    final GMPHelper gmpHelper;

    PurchaseResultHandler(GMPHelper gmpHelper)
    {
      this.gmpHelper = gmpHelper;
    }

    @Override
    public void onResult(Bundle bundle)
    {
      BillingResult billingResult = new BillingResult(bundle.getInt("a4"), bundle.getString("a5"));
      String purchaseJson = bundle.getString("a7");
      String signature = bundle.getString("a8");
      if (billingResult.isAuthRequired())
      {
        GMPUtils utils = GMPUtils.getInstance();
        GMPHelper.getInstance().setPendingItem(InAppBilling.itemId);
        utils.showPendingMessage(InAppBillingPlugin.getActivityContext(), GMPHelper.getInstance().pendingMessage);
      }
      else if (billingResult.isFailure())
      {
        InAppBilling.getInstance().saveEncryptedState(8);
        InAppBilling.getInstance().resetPreferences();
        IABLogging.getInstance().log(1, 3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[528]:Error purchasing: " + billingResult);
        bundle.clear();
        bundle.putInt(InAppBilling.queryNative(0, 12), 2);
        bundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
        bundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : null);
        bundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : null);
        bundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : null);
        String error = GMPUtils.getInstance().getResponseDescription(billingResult.response);
        bundle.putByteArray(InAppBilling.queryNative(0, 64), error != null ? error.getBytes() : null);
        bundle.putInt(InAppBilling.queryNative(0, 63), billingResult.response);
        bundle.putInt(InAppBilling.queryNative(0, 14), 2);
        bundle.putInt(InAppBilling.queryNative(0, 13), -3);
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
      else
      {
        try
        {
          IABLogging.getInstance().log(5, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[558]:Purchase successful.");
          PurchaseData purchase = new PurchaseData(purchaseJson, signature);
          InAppBilling.getInstance().refreshServiceState();
          if (InAppBilling.resultStatus != 3)
          {
            if ((this.gmpHelper.isManagedSku(purchase.getSku())) || (this.gmpHelper.isPendingReview(purchase.getSku())))
            {
              GMPHelper.managedItems.put(purchase.getSku(), purchase);
            }
            GMPHelper.getInstance().processPurchase(purchase);
          }
          else
          {
            InAppBilling.getInstance().saveEncryptedState(8);
            InAppBilling.getInstance().resetPreferences();
            bundle.clear();
            bundle.putInt(InAppBilling.queryNative(0, 12), 2);
            bundle.putByteArray(InAppBilling.queryNative(0, 17), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
            bundle.putByteArray(InAppBilling.queryNative(0, 21), InAppBilling.sku != null ? InAppBilling.sku.getBytes() : null);
            bundle.putByteArray(InAppBilling.queryNative(0, 28), InAppBilling.storedSignature != null ? InAppBilling.storedSignature.getBytes() : null);
            bundle.putByteArray(InAppBilling.queryNative(0, 22), InAppBilling.storedToken != null ? InAppBilling.storedToken.getBytes() : null);
            GMPUtils utils = GMPUtils.getInstance();
            String error = GMPUtils.getResponseDescription(-1008);
            bundle.putByteArray(InAppBilling.queryNative(0, 64), error != null ? error.getBytes() : null);
            bundle.putInt(InAppBilling.queryNative(0, 63), -1008);
            bundle.putInt(InAppBilling.queryNative(0, 14), 0);
            bundle.putInt(InAppBilling.queryNative(0, 13), -3);
            try
            {
              Class<?> reportClass = Class.forName(InAppBilling.queryNative(5, 131));
              Method method = reportClass.getMethod(InAppBilling.queryNative(0, 145), Bundle.class);
              method.invoke(null, bundle);
            }
            catch (Exception e)
            {
            }
            utils.showPurchaseResult(InAppBillingPlugin.getActivityContext(), purchase, null);
          }
        }
        catch (JSONException e)
        {
        }
      }
    }
  }
