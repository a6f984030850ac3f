/*
 * Runnable started by AsyncTaskBase.execute on a new thread; it runs runInBackground with the
 * bundle and passes the result to postResult.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class BackgroundTask implements Runnable {
   final AsyncTaskBase task;
   final Bundle extras;

   BackgroundTask(AsyncTaskBase task, Bundle extras) {
      this.task = task;
      this.extras = extras;
   }

   public void run() {
      int result = this.task.runInBackground(this.extras).intValue();
      this.task.postResult(Integer.valueOf(result));
   }
}
