package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules local pushes as alarms that bring their content to LocalPushReceiver, and keeps each
 * in the alarm database under its lID until it is shown.
 */
public class LocalPushManager {

    public static void init() {
        if (SimplifiedAndroidUtils.database == null) {
            SimplifiedAndroidUtils.database = new AlarmDatabase(SUtils.getApplicationContext());
            SimplifiedAndroidUtils.database.open();
        }
    }

    /** A push without an lID gets one, so that it can be deleted once shown. */
    public static void scheduleAlarm(Bundle content, int delaySec) {
        init();
        String id = content.getString("lID");
        if (id == null || id.length() == 0) {
            id = String.valueOf(System.currentTimeMillis());
            content.putString("lID", id);
        }
        long time = System.currentTimeMillis() + delaySec * 1000L;
        JSONObject json = new JSONObject();
        for (String key : content.keySet()) {
            try {
                if (content.getString(key) != null) {
                    json.put(key, content.getString(key));
                }
            } catch (Exception e) {
            }
        }
        SimplifiedAndroidUtils.database.putEntry(id, time, json.toString());
        setAlarm(SUtils.getApplicationContext(), id, time, content);
    }

    public static void CancelAlarm(Context context, String id) {
        if (id != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, id, null));
        }
    }

    /** Shows the stored alarm now. */
    public static void TriggerAlarm(Context context, String id) {
        init();
        String content = SimplifiedAndroidUtils.database.getContent(id);
        if (content != null) {
            Intent intent = new Intent(context, LocalPushReceiver.class);
            intent.putExtra(context.getPackageName() + ".alarm_content", toBundle(content));
            context.sendBroadcast(intent);
        }
    }

    /** Sets every stored alarm again (a reboot clears them); one already due fires at once. */
    public static void LoadAlarmInfo(Context context) {
        init();
        Cursor cursor = SimplifiedAndroidUtils.database.getEntries();
        try {
            while (cursor.moveToNext()) {
                setAlarm(context, cursor.getString(0), cursor.getLong(1), toBundle(cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
    }

    private static void setAlarm(Context context, String id, long time, Bundle content) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, id, content));
    }

    // The id in the data tells one alarm's intent from another's.
    private static PendingIntent alarmIntent(Context context, String id, Bundle content) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setData(Uri.fromParts("pnalarm", id, null));
        if (content != null) {
            intent.putExtra(context.getPackageName() + ".alarm_content", content);
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Bundle toBundle(String content) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(content);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
        }
        return bundle;
    }
}
