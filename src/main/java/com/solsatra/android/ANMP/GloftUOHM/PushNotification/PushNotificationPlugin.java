package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;

import java.util.Iterator;

public class PushNotificationPlugin implements PluginHooks.PluginCallback {
    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        SimplifiedAndroidUtils.Init(activity);
    }

    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public void onPostNativePause() {
        // Clearing the flag here means the next onPreNativeResume skips the tracking reset unless
        // something sets the flag again.
        SimplifiedAndroidUtils.shouldResetPNTracking = false;
    }

    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public void onPostNativeResume() {
        // Any failure, such as a non-numeric pn_launch_game or a null pnData, skips the tracking
        // call entirely.
        try {
            Iterator<String> it = SimplifiedAndroidUtils.pnData.keySet().iterator();
            String str = "";
            int i = -1;
            // When both subject and title are present, whichever the map yields last wins. i stays
            // -1 if pn_launch_game is absent.
            while (it.hasNext()) {
                String next = it.next();
                if (next.equals("subject") || next.equals("title")) {
                    str = SimplifiedAndroidUtils.pnData.get(next).toString();
                }
                if (next.equals("pn_launch_game")) {
                    i = Integer.parseInt(SimplifiedAndroidUtils.pnData.get(next).toString());
                }
            }
            // With no title in pnData, this falls back to the saved bundle title, then to the
            // subject.
            if ("".equals(str)) {
                str = Prefs.GetExtrasPNBundle("extras_pn_bundle_title");
            }
            if ("".equals(str)) {
                str = Prefs.GetExtrasPNBundle("extras_pn_bundle_subject");
            }
            SimplifiedAndroidUtils.nativeSendPNDataToTracking(i, str);
        } catch (Exception e) {
        }
    }

    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public void onPreNativePause() {
    }

    @Override // com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback
    public void onPreNativeResume() {
        if (SimplifiedAndroidUtils.shouldResetPNTracking) {
            SimplifiedAndroidUtils.nativeResetPNDataTracking();
        }
    }
}
