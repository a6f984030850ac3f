/*
 * Receives a task's result Bundle on its worker thread.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

abstract class ResultListener {
   public abstract void onResult(Bundle result);
}
