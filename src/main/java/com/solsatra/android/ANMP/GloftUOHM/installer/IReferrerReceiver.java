package com.solsatra.android.ANMP.GloftUOHM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Tracking;

/** Keeps the store's install referrer for the tracking pings, then sends it. */
public class IReferrerReceiver extends BroadcastReceiver {
    private static final String PREFS = "install_referrer";

    /** The stored referrer, or "" when none came. */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && referrer.length() > 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
            Tracking.SendInstallReferrer();
        }
    }
}
