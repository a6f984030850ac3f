package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * API 16 and up: several lines show as an inbox. From API 26 the notification goes on the push
 * channel, which SimplifiedAndroidUtils creates.
 */
public class JellyBeanPushBuilder extends PushBuilder {
    static final String CHANNEL_ID = "push";

    public JellyBeanPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).setAutoCancel(autoCancel).setNumber(number).setWhen(when);
        if (lines != null) {
            Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(title);
            for (String line : lines) {
                style.addLine(line);
            }
            builder.setStyle(style);
        }
        return builder.build();
    }
}
