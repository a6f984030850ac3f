package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.content.Intent;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.ProductReceipt;

/**
 * Base for purchase flows that hold a receipt. Subclasses must implement handleResult and
 * startTransaction, and the other hooks do nothing by default. isEnabled and isAvailable default to
 * true, handleActivityResult to false and getTitle to "".
 */
abstract class PurchaseHandler {
   public ProductReceipt receipt = null;

   public PurchaseHandler(ProductReceipt receipt) {
      this.receipt = receipt;
   }

   public abstract void handleResult(int code, String itemId);

   public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      return false;
   }

   public void onStart() {
   }

   public void onData(String data) {
   }

   public void restoreTransactions() {
   }

   public boolean isEnabled() {
      return true;
   }

   public abstract boolean startTransaction(String itemId);

   public void onStop() {
   }

   public void onMessage(String message) {
   }

   public void onPause() {
   }

   public void onWarning(String itemId) {
   }

   public void onResume() {
   }

   public void onDestroy() {
   }

   public String getTitle() {
      return "";
   }

   public boolean isAvailable() {
      return true;
   }
}
