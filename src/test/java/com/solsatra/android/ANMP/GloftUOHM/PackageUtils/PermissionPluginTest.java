/*
 * Drives PermissionPlugin.requestLocationPermission from a thread of its own, while the test
 * thread idles the main looper to bring up the dialogs it shows and to answer the
 * PermissionActivity it launches for a result. The expected path is an explanation dialog, then
 * PermissionActivity under code 700, whose result reaches the plugin through onActivityResult. A
 * grant returns 1; a denial brings a settings dialog and returns 0, and later calls return 0
 * without asking. A permission already held returns 1 with no request.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PermissionPluginTest {
    private static final String LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * JUnit makes a new instance for each test, so each test starts a fresh plugin on a fresh
     * activity.
     */
    private final PermissionPlugin plugin = new PermissionPlugin();
    private Activity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // SUtils gets the activity as its context before the plugin starts.
        SUtils.setContext(game);
        plugin.onPluginStart(game, new RelativeLayout(game));
    }

    private static FutureTask<Integer> askLocation() {
        FutureTask<Integer> ask = new FutureTask<Integer>(new Callable<Integer>() {
            public Integer call() {
                return PermissionPlugin.requestLocationPermission(false);
            }
        });
        // The request runs on its own thread; the FutureTask lets the test read the 1 or 0 it
        // returns, with a timeout.
        new Thread(ask).start();
        return ask;
    }

    /** Runs the UI thread until the engine's thread has shown a dialog. */
    private static AlertDialog nextDialog() throws InterruptedException {
        // Reset first, so a dialog from an earlier step is not returned again; the wait is up to
        // 200 × 10 ms, about 2 s, and null comes back if nothing shows.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the system request as PermissionActivity does, through the plugin as the game forwards it. */
    private void answerRequest(int grant) throws InterruptedException {
        ShadowActivity.IntentForResult request = null;
        // Polls for about 2 s, idling the main looper, for the launch the plugin makes for a
        // result; if none comes, request stays null and the next line throws.
        for (int i = 0; i < 200 && request == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(game).getNextStartedActivityForResult();
        }
        // 700 is the code the plugin launches PermissionActivity with; 701 is PermissionActivity's
        // own system request.
        assertEquals(700, request.requestCode);
        PermissionActivity asker = Robolectric.buildActivity(PermissionActivity.class, request.intent).setup().get();
        asker.onRequestPermissionsResult(701, new String[]{LOCATION}, new int[]{grant});
        // The result code PermissionActivity finished with is forwarded as the game would forward
        // it, and the plugin must report it as handled.
        assertTrue(plugin.onActivityResult(700, shadowOf(asker).getResultCode(), null));
    }

    @Test
    public void grantedAfterTheExplanation() throws Exception {
        FutureTask<Integer> ask = askLocation();
        AlertDialog explanation = nextDialog();
        assertEquals(game.getString(R.string.request_location_permission_title), shadowOf(explanation).getTitle());
        // Dismissing the explanation lets the plugin go on to the request that answerRequest waits
        // for.
        explanation.dismiss();
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, (int) ask.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void deniedThenSentToSettingsThenNeverAskedAgain() throws Exception {
        FutureTask<Integer> ask = askLocation();
        nextDialog().dismiss();
        answerRequest(PackageManager.PERMISSION_DENIED);
        AlertDialog denied = nextDialog();
        assertEquals(game.getString(R.string.request_location_permission_deny_all_message), shadowOf(denied).getMessage());
        // The neutral button on the deny-all dialog must end the request with 0 and open this
        // app's details page in system settings.
        denied.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) ask.get(5, TimeUnit.SECONDS));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        // Drains every pending launch-for-result, so the null check below sees only what the next
        // call launches.
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
        }
        // Called on the test thread: after the settings outcome the plugin returns 0 at once and
        // launches nothing.
        assertEquals(0, PermissionPlugin.requestLocationPermission(false));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void messageWaitsForItsAnswerAfterAnEarlierOne() throws Exception {
        // An earlier answer is already stored, yet the message must still wait for its own.
        PermissionPlugin.dialogResult = 1;
        FutureTask<Void> show = new FutureTask<Void>(new Runnable() {
            public void run() {
                PermissionPlugin.showPermissionsMessage(R.string.request_location_permission_title, R.string.request_location_permission_message, false);
            }
        }, null);
        new Thread(show).start();
        AlertDialog message = nextDialog();
        // Gives the message call 300 ms in which it must not return, since no button has been
        // pressed yet.
        Thread.sleep(300);
        assertFalse(show.isDone());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void alreadyGrantedIsNotAsked() {
        // grantPermissions marks the permission as held by the app, so the request returns 1 on
        // the calling thread without a launch.
        shadowOf(game.getApplication()).grantPermissions(LOCATION);
        assertTrue(PermissionPlugin.isLocationPermissionEnabled());
        assertEquals(1, PermissionPlugin.requestLocationPermission(false));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
