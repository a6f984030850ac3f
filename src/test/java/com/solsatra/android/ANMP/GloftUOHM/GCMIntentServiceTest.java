/*
 * Tests the push-message service: onMessage turns an incoming intent into one notification plus a
 * broadcast limited to the app's package, filtered by the alert settings in Prefs, and
 * onRegistered broadcasts the registration id. setUp gives SUtils the application, clears the
 * SimplifiedAndroidUtils database before LaunchPNClearStack and Init, turns do-not-disturb off and
 * passes the cached process importance to LocalPushReceiverTest.gameProcess, all before the
 * service is built. message builds the intent each test feeds in, and shown lists the
 * notifications posted so far.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.PushNotification.LocalPushReceiverTest;
import com.solsatra.android.ANMP.GloftUOHM.PushNotification.Prefs;
import com.solsatra.android.ANMP.GloftUOHM.PushNotification.SimplifiedAndroidUtils;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    private Application app;
    private GCMIntentService service;

    @BeforeClass
    public static void loadEngine() {
        // getBodyLocalized asks the engine for the language once UNOFGame.instance is set.
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        SimplifiedAndroidUtils.database = null;
        SimplifiedAndroidUtils.LaunchPNClearStack(app, null);
        SimplifiedAndroidUtils.Init(Robolectric.buildActivity(Activity.class).get());
        // Do-not-disturb is switched off so that it cannot hold back the notifications the tests
        // expect.
        Prefs.setDontDisturbEnable(app, false);
        LocalPushReceiverTest.gameProcess(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        service = Robolectric.buildService(GCMIntentService.class).create().get();
    }

    /**
     * Every message carries reply_to "Ann", the name the localised friend-invite text fills in.
     */
    Intent message(String id, String type, String body) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", id).putExtra("type", type).putExtra("body", body).putExtra("reply_to", "Ann");
    }

    List<Notification> shown() {
        // The list holds every notification posted since setUp, so counts add up across the calls
        // of one test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageIsLocalisedShownOnceAndBroadcast() {
        service.onMessage(app, message("m1", "sendInvite", "pn_remote_friendinvite"));
        // A second message with the same id "m1" but another body leaves one notification, with
        // number 1 and the first body, so a repeated id is dropped rather than shown again or
        // counted.
        service.onMessage(app, message("m1", "sendInvite", "pn_remote_gameinvite"));

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals(1, notification.number);
        assertEquals("Ann wants to be your friend.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // The shown body is also kept in Prefs under "extras_pn_bundle_body".
        assertEquals("Ann wants to be your friend.", Prefs.GetExtrasPNBundle("extras_pn_bundle_body"));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.solsatra.android.ANMP.GloftUOHM_pushbroadcast", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
    }

    @Test
    public void alertSettingsFilterMessages() {
        // The alert type is addressed by its enum ordinal; with FriendNotifications off, the
        // "Gift" message is dropped, as the count of zero below shows.
        Prefs.setAlertAvailable(Prefs.eAlertsType.FriendNotifications.ordinal(), false);
        service.onMessage(app, message("m2", "Gift", "pn_hey"));
        // Types without a category of their own: info and url go by NewSalesAndOffers.
        Prefs.setAlertAvailable(Prefs.eAlertsType.NewSalesAndOffers.ordinal(), false);
        service.onMessage(app, message("m3", "info", "Sale"));
        assertEquals(0, shown().size());

        // m4 has no body and arrives while NewSalesAndOffers is still off; the checks below find
        // m5's text with number 1, so m4 posted nothing.
        service.onMessage(app, message("m4", "url", null));
        Prefs.setAlertAvailable(Prefs.eAlertsType.NewSalesAndOffers.ordinal(), true);
        service.onMessage(app, message("m5", "url", "Sale"));
        assertEquals("Sale", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shown().get(0).number);
    }

    @Test
    public void aMessageBroadcastToTheAppReachesTheServiceAndIsShown() throws Exception {
        // This goes through the app's broadcast receiver instead of calling onMessage, and the
        // service that receiver starts is picked up below.
        app.sendBroadcast(message("m6", "info", "Sale").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The service built from the started intent finishes on another thread, so the loop below
        // waits up to 250 × 20 ms, about 5 seconds, for a notification.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 250 && shown().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("Sale", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void registrationIsBroadcast() {
        // The registration id "reg-1" is broadcast under the extra "get_broadcast_push_reg" to the
        // app's package only.
        service.onRegistered(app, "reg-1");
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.solsatra.android.ANMP.GloftUOHM_pushbroadcastRegistrationData", broadcast.getAction());
        assertEquals("reg-1", broadcast.getStringExtra("get_broadcast_push_reg"));
        assertEquals(app.getPackageName(), broadcast.getPackage());
    }
}
