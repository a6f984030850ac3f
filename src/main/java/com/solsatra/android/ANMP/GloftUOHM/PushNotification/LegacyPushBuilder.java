package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Notification;
import android.content.Context;

/**
 * Before API 11 there is no Notification.Builder: the fields are set on the Notification itself.
 */
public class LegacyPushBuilder extends PushBuilder {
    public LegacyPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build() {
        Notification notification = new Notification();
        notification.icon = smallIcon;
        notification.tickerText = title == null ? text : title + ": " + text;
        notification.when = when;
        notification.number = number;
        notification.contentIntent = contentIntent;
        notification.deleteIntent = deleteIntent;
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return notification;
    }
}
