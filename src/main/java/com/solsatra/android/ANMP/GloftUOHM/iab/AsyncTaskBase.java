/*
 * Minimal background-task base: execute stores the context, calls onPreExecute on the caller's
 * thread, then starts a thread that runs runInBackground and posts its result back.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class AsyncTaskBase {
   boolean cancelled = false;
   private Context context = null;

   public AsyncTaskBase() {
      this.cancelled = false;
   }

   /**
    * Delivery to onPostExecute or onCancelled happens only when the context is an Activity; a null
    * context drops the result.
    */
   final void postResult(Integer result) {
      if(this.context != null) {
         ((Activity)this.context).runOnUiThread(new ResultPoster(this, result));
      }

   }

   protected abstract Integer runInBackground(Bundle bundle);

   protected void onPreExecute() {
   }

   public final void execute(Bundle bundle, Context context) {
      this.context = context;
      this.onPreExecute();
      (new Thread(new BackgroundTask(this, bundle))).start();
   }

   protected void onPostExecute(Integer result) {
   }

   protected void onCancelled() {
   }
}
