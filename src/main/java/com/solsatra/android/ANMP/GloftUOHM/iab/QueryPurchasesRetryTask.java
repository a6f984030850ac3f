/*
 * Retries a purchase query off the UI thread. If the owner's GMPUtils has not finished setup or
 * has no service, it runs setup again and waits 5 s. It then waits another 5 s and calls
 * queryPurchases again with the owner's listener and the "b2" string.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class QueryPurchasesRetryTask implements Runnable {
   final QueryPurchasesTask owner;
   final Bundle extras;

   QueryPurchasesRetryTask(QueryPurchasesTask owner, Bundle extras) {
      this.owner = owner;
      this.extras = extras;
   }

   public void run() {
      GMPUtils utils = GMPUtils.getInstance();
      // Set the billing service up again first if it is not ready
      if(!this.owner.utils.setupDone || this.owner.utils.service == null) {
         utils.setup(null);

         try {
            Thread.sleep(5000L);
         } catch (Exception e) {
         }
      }

      IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[809]:Another QueryPurchase is in place, retrying after 30 seconds");

      try {
         Thread.sleep(5000L);
      } catch (Exception e) {
      }

      utils.queryPurchases(InAppBillingPlugin.getActivityContext(), this.owner.listener, this.extras.getString("b2"));
   }
}
