/*
 * Loads a raw image resource, named by SimplifiedAndroidUtils.localImageName, into one shared
 * static bitmap that GetAsset returns until the next load.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RemoteImageManager {
    private static Bitmap asset = null;

    public static Bitmap GetAsset() {
        return asset;
    }

    /**
     * Clears the previous bitmap first, so a failed load leaves GetAsset returning null.
     * getIdentifier gives 0 for an unknown name. The result is true only when a bitmap was decoded
     * and the id is positive.
     */
    public static boolean GetLocalAsset(Context context) {
        int resourceId;
        asset = null;
        try {
            resourceId = context.getResources().getIdentifier(SimplifiedAndroidUtils.localImageName, "raw", context.getPackageName());
            try {
                asset = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (Exception e) {
                asset = null;
                return asset != null && resourceId > 0;
            }
        } catch (Exception e2) {
            resourceId = 0;
        }
        return asset != null && resourceId > 0;
    }
}
