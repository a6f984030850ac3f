/*
 * Started on a new thread by SkuDetailsTask when GMPUtils is busy or not set up; it logs, then
 * goes through the GMPUtils singleton with the owner's listener and InAppBillingPlugin's activity
 * context.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

/**
 * Waits 10 s and then starts a new querySkuDetails with the whole "b1" request string.
 */
class SkuRetryTask implements Runnable {
   final SkuDetailsTask owner;
   final String request;

   SkuRetryTask(SkuDetailsTask owner, String request) {
      this.owner = owner;
      this.request = request;
   }

   public void run() {
      IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPUtils.java[953]:Another AsyncTask is in place, retrying after 10 seconds");

      // An interrupted sleep is ignored, and the query is still reissued.
      try {
         Thread.sleep(10000L);
      } catch (Exception e) {
      }

      GMPUtils.getInstance().querySkuDetails(InAppBillingPlugin.getActivityContext(), this.owner.listener, this.request);
   }
}
