/*
 * Forwards every received broadcast to a ReceiverCallback, ignoring the intent's contents and the
 * context; if the callback is null, broadcasts are simply dropped.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {
   private final ReceiverCallback callback;

   public CallbackReceiver(ReceiverCallback callback) {
      this.callback = callback;
   }

   public void onReceive(Context context, Intent intent) {
      if(this.callback != null) {
         this.callback.onBroadcastReceived();
      }

   }
}
