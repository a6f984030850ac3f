/*
 * On any broadcast it receives, loads the native "UnoFriends" library, then calls
 * UNOFGame.onDestroyGame.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        System.loadLibrary("UnoFriends");
        UNOFGame.onDestroyGame();
    }
}
