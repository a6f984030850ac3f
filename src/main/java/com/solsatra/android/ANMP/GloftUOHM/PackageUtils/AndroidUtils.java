/*
 * Answers two device checks for the game, using the application context that SUtils supplies:
 * whether a permission is granted and whether the SIM can be used.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

public class AndroidUtils {

    public static boolean isPermissionEnabled(String permission) {
        // Only PERMISSION_GRANTED gives true, so a denied permission gives false.
        return ContextCompat.checkSelfPermission(SUtils.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** False when the SIM is missing, locked or cannot be read. */
    public static boolean IsSimReady() {
        // A missing telephony service or any other failure is caught and reported as not ready.
        try {
            TelephonyManager telephony = (TelephonyManager) SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }
}
