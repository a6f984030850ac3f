/*
 * Drives LocalPushReceiver the way the system does: a push Bundle is scheduled through
 * LocalPushManager, the pending intent of the resulting alarm is read from the shadow
 * AlarmManager, and that intent is handed straight to onReceive. Each test then checks the shadow
 * NotificationManager, the app's sent broadcasts, the static push store in SimplifiedAndroidUtils
 * and the alarm list. setUp puts every test in the state where a push is shown: do-not-disturb off
 * and the game's process in the background. Each test then changes only the condition it checks.
 * gameProcess and push are static so PushIntentReceiverTest can reuse them.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushReceiverTest {
    private Application app;
    /**
     * Shadow of the application's AlarmManager, read by fire and by the boot test to find the
     * alarms scheduleAlarm set.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        // The push store is static, so it is cleared here; otherwise a push stored by one test
        // could still be found by the next.
        SimplifiedAndroidUtils.database = null;
        SimplifiedAndroidUtils.LaunchPNClearStack(app, null);
        SimplifiedAndroidUtils.Init(Robolectric.buildActivity(Activity.class).get());
        Prefs.setDontDisturbEnable(app, false);
        // Background importance is the case in which pushes are shown;
        // disabledOrBlockedPushIsNotShown switches to the foreground and back.
        gameProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The game's process as the device lists it: in the foreground, or in the background. */
    public static void gameProcess(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        // A one-entry process list with this app's package and the real pid, so any lookup of the
        // running processes finds only this entry, with the importance chosen.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        self.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
    }

    /**
     * The id goes under "lID", the category under "type" and the text under "body"; the subject is
     * always "Subject", which the tests read back as the notification title. A null id is stored
     * as null, which pushWithoutIdGetsOneSoItIsForgottenOnceShown relies on.
     */
    static Bundle push(String id, String type, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("lID", id);
        bundle.putString("type", type);
        bundle.putString("body", body);
        bundle.putString("subject", "Subject");
        return bundle;
    }

    /** Schedules the push and delivers the alarm's intent to the receiver, as the alarm would. */
    Intent fire(Bundle content) {
        LocalPushManager.scheduleAlarm(content, 60);
        // Only the earliest scheduled alarm is delivered, so this is the push just scheduled only
        // while no earlier alarm is still pending.
        Intent intent = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new LocalPushReceiver().onReceive(app, intent);
        return intent;
    }

    List<Notification> shown() {
        // All notifications posted so far; nothing clears them within a test, so later checks in
        // one test still see earlier notifications.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void alarmReceivedIsShownBroadcastAndForgotten() throws Exception {
        // One push takes the whole path: it is shown, broadcast to the app's own package with its
        // content as JSON, then removed from the store and from the alarm list.
        fire(push("7", "newDailyActivity", "Play now"));

        Notification notification = shown().get(0);
        assertEquals("Subject", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.pn_icon, notification.getSmallIcon().getResId());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.solsatra.android.ANMP.GloftUOHM_pushbroadcast", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals("Play now", new org.json.JSONObject(broadcast.getStringExtra("get_broadcast_push")).getString("body"));
        assertNull(SimplifiedAndroidUtils.database.getContent("7"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderOutsideTheHoursIsShownWithoutSound() {
        // A time zone in which it is now 20:00, outside 09:00-14:00.
        TimeZone zone = TimeZone.getDefault();
        // Worked example: at 05:00 UTC the offset is (20 - 5 + 36) % 24 - 12 = -9, giving
        // "GMT-09:00" and a local hour of 20. The result always falls in -12..11, so "%+03d"
        // yields a sign and two digits.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (20 - hour + 36) % 24 - 12)));
        try {
            Bundle content = push("8", "reminderToPlay", "Come back");
            content.putString("sound", "pn_sound");
            fire(content);
        } finally {
            // Restored in finally so other tests keep the original zone even if fire throws.
            TimeZone.setDefault(zone);
        }
        assertEquals("Come back", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The push asked for a sound, yet outside the hours the notification carries none.
        assertNull(shown().get(0).sound);
    }

    @Test
    public void disabledOrBlockedPushIsNotShown() {
        // The game in the foreground: the player is in it, so its pushes are held back.
        gameProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        fire(push("0", "newDailyActivity", "Play now"));
        assertTrue(shown().isEmpty());
        // Back in the background, so from here on only the condition under test holds the next
        // push back.
        gameProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        // The engine switches the category off by its ordinal; init (through Init) gave Prefs its context.
        Prefs.setAlertAvailable(Prefs.eAlertsType.NewDailyActivity.ordinal(), false);
        // The category switched off is NewDailyActivity, yet a jackpotSpinActivity push is held
        // back too; PrefsTest shows these categories sharing one setting.
        fire(push("1", "jackpotSpinActivity", "Spin"));
        assertTrue(shown().isEmpty());

        // A do-not-disturb window across midnight holding every minute but one, twelve hours off;
        // then a window holding that one minute alone.
        Calendar now = Calendar.getInstance();
        // The minute of the day twelve hours from now. For example, at 10:30 this is (630 + 720) %
        // 1440 = 1350, which is 22:30.
        int free = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 720) % 1440;
        Prefs.get(app).edit().putInt("pn_dont_disturbe_start", free + 1).putInt("pn_dont_disturbe_end", free).commit();
        Prefs.setDontDisturbEnable(app, true);
        fire(push("2", "newSalesAndOffers", "Sale"));
        assertTrue(shown().isEmpty());
        // Start and end swapped: the window now holds only the free minute, so the current time
        // lies outside it.
        Prefs.get(app).edit().putInt("pn_dont_disturbe_start", free).putInt("pn_dont_disturbe_end", free + 1).commit();
        fire(push("3", "newSalesAndOffers", "Sale"));
        // Only push "3" was shown; pushes "0" to "2" were all held back.
        assertEquals(1, shown().size());

        SimplifiedAndroidUtils.LaunchPNClearStack(app, null);
        Prefs.setEnabled(app, false);
        fire(push("4", "newSalesAndOffers", "Sale again"));
        // The push sent after setEnabled(false) posts nothing, so the only notification is still
        // the one that reads "Sale".
        assertEquals("Sale", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootSetsStoredAlarmsAgainOrFiresTheNamedOne() {
        // Scheduling also stores the content; cancelling removes the alarm, but the boot check
        // below shows that the stored content stays.
        LocalPushManager.scheduleAlarm(push("5", "newDailyActivity", "Back"), 600);
        LocalPushManager.CancelAlarm(app, "5");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A plain boot intent sets an alarm again for each stored push, here push "5".
        new LocalPushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent reloaded = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Back", reloaded.getBundleExtra(app.getPackageName() + ".alarm_content").getString("body"));

        // With the flag and an id, the named push fires at once, as a broadcast to
        // LocalPushReceiver carrying the stored content, instead of a new alarm.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("pn_ddms_flag", "1").putExtra("pn_alarm_id", "5");
        new LocalPushReceiver().onReceive(app, boot);
        Intent fired = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(LocalPushReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Back", fired.getBundleExtra(app.getPackageName() + ".alarm_content").getString("body"));
    }

    @Test
    public void pushWithoutIdGetsOneSoItIsForgottenOnceShown() {
        Bundle content = push(null, "newDailyActivity", "No id");
        fire(content);
        // The same Bundle object passed to fire is read back, so the receiver writes the new id
        // into it, and that id is then gone from the store.
        assertNotNull(content.getString("lID"));
        assertEquals(1, shown().size());
        assertNull(SimplifiedAndroidUtils.database.getContent(content.getString("lID")));
    }
}
