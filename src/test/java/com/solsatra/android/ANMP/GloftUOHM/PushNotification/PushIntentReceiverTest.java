/*
 * Follows a push from display to tap and dismissal. receive posts a notification by handing
 * LocalPushReceiver an alarm intent built by hand. A tap is simulated by delivering the
 * notification's content intent to PushIntentReceiver, which either starts UNOFGame and hands the
 * push over for tracking, or opens the push's URL. PushDeleteReceiver, fed the delete intent, ends
 * the stacking of unread pushes. setUp clears the static state in SimplifiedAndroidUtils and
 * starts the plugin before each test.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushIntentReceiverTest {
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void loadEngine() {
        // Loaded once for the whole class, before any setUp runs.
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        SimplifiedAndroidUtils.database = null;
        // pnData is cleared along with the store, so the tap test reads only the push that it
        // tapped.
        SimplifiedAndroidUtils.pnData = null;
        SimplifiedAndroidUtils.LaunchPNClearStack(app, null);
        activity = Robolectric.buildActivity(Activity.class).get();
        // Starting the plugin requests POST_NOTIFICATIONS from this activity, as the tap test
        // checks first.
        new PushNotificationPlugin().onPluginStart(activity, null);
        Prefs.setDontDisturbEnable(app, false);
        LocalPushReceiverTest.gameProcess(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    Notification receive(String id, String body, String url) {
        Bundle content = LocalPushReceiverTest.push(id, "newDailyActivity", body);
        if (url != null) {
            content.putString("url", url);
        }
        // The alarm intent is built directly with the content under "<package>.alarm_content", so
        // no AlarmManager is involved.
        Intent alarm = new Intent(app, LocalPushReceiver.class).putExtra(app.getPackageName() + ".alarm_content", content);
        new LocalPushReceiver().onReceive(app, alarm);
        // Only the first notification is returned; when pushes stack, this is the one updated
        // notification carrying the count.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void tapLaunchesTheGameAndHandsThePushToTracking() {
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Notification notification = receive("11", "Your turn", null);
        // The tap is simulated by delivering the intent saved in the notification's contentIntent.
        new PushIntentReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UNOFGame.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Your turn", SimplifiedAndroidUtils.pnData.get("body"));
        // The tap leaves the push in pnData and raises the reset flag for tracking.
        assertTrue(SimplifiedAndroidUtils.shouldResetPNTracking);

        // The game resumes: the tracking natives take the push, then a pause clears the reset.
        PushNotificationPlugin plugin = new PushNotificationPlugin();
        plugin.onPreNativeResume();
        plugin.onPostNativeResume();
        plugin.onPostNativePause();
        // Order matters: the flag survives both resume hooks and is cleared only by the pause that
        // follows.
        assertFalse(SimplifiedAndroidUtils.shouldResetPNTracking);
    }

    @Test
    public void tapOnAPushWithAUrlOpensIt() {
        Notification notification = receive("12", "News", "https://example.com/news");
        new PushIntentReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
    }

    @Test
    public void pushesStackUntilDismissed() {
        receive("13", "First", null);
        Notification second = receive("14", "Second", null);
        // Two unread pushes give a count of 2 and inbox lines in arrival order.
        assertEquals(2, second.number);
        CharSequence[] lines = second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("First", lines[0].toString());
        assertEquals("Second", lines[1].toString());

        // Dismissing the stacked notification resets the stack, so the next push starts a new one
        // with a count of 1 and no inbox lines.
        new PushDeleteReceiver().onReceive(app, shadowOf(second.deleteIntent).getSavedIntent());
        Notification third = receive("15", "Third", null);
        assertEquals(1, third.number);
        assertNull(third.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }
}
