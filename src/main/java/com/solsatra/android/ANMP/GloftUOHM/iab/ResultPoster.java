/*
 * Posted to the UI thread by postResult; it calls onCancelled when the cancelled flag is set,
 * otherwise onPostExecute, and swallows exceptions from either.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

class ResultPoster implements Runnable {
   final AsyncTaskBase task;
   final Integer result;

   ResultPoster(AsyncTaskBase task, Integer result) {
      this.task = task;
      this.result = result;
   }

   public void run() {
      try {
         if(this.task.cancelled) {
            this.task.onCancelled();
         } else {
            this.task.onPostExecute(this.result);
         }
      } catch (Exception e) {
      }

   }
}
