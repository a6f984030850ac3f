/*
 * Connects push-notification tracking to the host's plugin lifecycle hooks. onPluginStart
 * initialises SimplifiedAndroidUtils. onPreNativeResume asks the native side to reset tracking
 * while shouldResetPNTracking is set, and onPostNativeResume then reports the launch-game value
 * and title found in pnData. onPostNativePause clears that flag.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;

import java.util.Iterator;

public class PushNotificationPlugin implements PluginHooks.PluginCallback {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        SimplifiedAndroidUtils.Init(activity);
    }

    @Override
    public void onPostNativePause() {
        SimplifiedAndroidUtils.shouldResetPNTracking = false;
    }

    @Override
    public void onPostNativeResume() {
        // Any exception, such as a non-numeric pn_launch_game in parseInt or a null pnData, ends
        // the method without calling nativeSendPNDataToTracking.
        try {
            Iterator<String> it = SimplifiedAndroidUtils.pnData.keySet().iterator();
            String title = "";
            int launchGame = -1;
            // When both subject and title are present, whichever the map yields last wins.
            // launchGame stays -1 if pn_launch_game is absent.
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals("subject") || key.equals("title")) {
                    title = SimplifiedAndroidUtils.pnData.get(key).toString();
                }
                if (key.equals("pn_launch_game")) {
                    launchGame = Integer.parseInt(SimplifiedAndroidUtils.pnData.get(key).toString());
                }
            }
            // With no title in pnData, the stored extras are tried, title first and then subject.
            if ("".equals(title)) {
                title = Prefs.GetExtrasPNBundle("extras_pn_bundle_title");
            }
            if ("".equals(title)) {
                title = Prefs.GetExtrasPNBundle("extras_pn_bundle_subject");
            }
            SimplifiedAndroidUtils.nativeSendPNDataToTracking(launchGame, title);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPreNativeResume() {
        if (SimplifiedAndroidUtils.shouldResetPNTracking) {
            SimplifiedAndroidUtils.nativeResetPNDataTracking();
        }
    }
}
