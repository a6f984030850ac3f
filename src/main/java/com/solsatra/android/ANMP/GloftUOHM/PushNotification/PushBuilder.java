/*
 * Collects notification fields through setters and leaves building the Notification to the
 * subclass that getBuilder chooses. The fields are package-private, so those subclasses read them
 * directly in build. autoCancel starts true, while number, when and smallIcon start at 0, and
 * smallIcon has no setter.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public abstract class PushBuilder {
    Context context;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;
    String[] lines;
    String text;
    String title;
    boolean autoCancel = true;
    int smallIcon = 0;
    int number = 0;
    long when = 0;

    public PushBuilder(Context context) {
        this.context = context;
        this.title = null;
        this.text = null;
        this.deleteIntent = null;
        this.contentIntent = null;
        this.lines = null;
    }

    /**
     * Picks by API level: below 11 gives LegacyPushBuilder, 11 to 15 gives HoneycombPushBuilder,
     * and 16 or higher gives JellyBeanPushBuilder. For example, SDK_INT 14 fails the first test
     * and passes the second.
     */
    public static PushBuilder getBuilder(Context context) {
        return Build.VERSION.SDK_INT < 11 ? new LegacyPushBuilder(context) : Build.VERSION.SDK_INT < 16 ? new HoneycombPushBuilder(context) : new JellyBeanPushBuilder(context);
    }

    public abstract Notification build();

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setContentIntent(PendingIntent pendingIntent) {
        this.contentIntent = pendingIntent;
    }

    public void setDeleteIntent(PendingIntent pendingIntent) {
        this.deleteIntent = pendingIntent;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWhen(long when) {
        this.when = when;
    }
}
