package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Notification;
import android.content.Context;

/**
 * API 11 to 15: Notification.Builder without styles.
 */
public class HoneycombPushBuilder extends PushBuilder {
    public HoneycombPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build() {
        return new Notification.Builder(context).setSmallIcon(smallIcon).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).setAutoCancel(autoCancel).setNumber(number).setWhen(when).getNotification();
    }
}
