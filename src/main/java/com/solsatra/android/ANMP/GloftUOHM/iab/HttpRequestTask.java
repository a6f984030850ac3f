/*
 * Runs HttpClient.performRequest on the background thread and hands the response bundle to the
 * listener on that same thread; it always returns 0.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class HttpRequestTask extends AsyncTaskBase {
   ResultListener listener = null;
   final HttpClient client;

   public HttpRequestTask(HttpClient client, ResultListener listener) {
      this.client = client;
      this.listener = listener;
   }

   protected Integer runInBackground(Bundle request) {
      Bundle response = this.client.performRequest(request);
      if(this.listener != null) {
         this.listener.onResult(response);
      }

      return 0;
   }
}
