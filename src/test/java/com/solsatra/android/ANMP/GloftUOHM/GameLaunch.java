package com.solsatra.android.ANMP.GloftUOHM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;
import com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the game's process state made fresh, and the launch with Robolectric playing the
 * device (the activities the game starts are really started and their results handed back).
 */
public final class GameLaunch {
    /** Every hook call the plugins get, in order. */
    static final List<String> hooks = new ArrayList<String>();
    private static boolean recorderRegistered = false;

    private GameLaunch() {
    }

    static void freshProcess() {
        UNOFGame.instance = null;
        GL2JNIActivity.activeInstance = null;
        GL2JNIActivity.lastInstance = null;
        GL2JNIActivity.exitRequested = false;
        UNOFGame.glViewReady = false;
        UNOFGame.keyboard = null;
        UNOFGame.keyboardLayout = null;
        UNOFGame.keyboardEditText = null;
        ReflectionHelpers.setStaticField(UNOFGame.class, "launchState", UNOFGame.LaunchState.INITIAL);
        ReflectionHelpers.setStaticField(UNOFGame.class, "installerPending", true);
        ReflectionHelpers.setStaticField(UNOFGame.class, "initialized", false);
        // The game's web services point at this machine, where nothing answers.
        UNOFGame.tapjoyUrl = "http://127.0.0.1:9/tapjoy.php";
        UNOFGame.hyprmxRetrieveUrl = UNOFGame.hyprmxClearUrl = "http://127.0.0.1:9/hyprmx?";
        UNOFGame.ebuzzRetrieveUrl = UNOFGame.ebuzzClearUrl = "http://127.0.0.1:9/ebuzz?";
        GameInstaller.sbStarted = false;
        MyLogoView.logoCompleted = false;
        Keyboard.shown = false;
        Game.adServer = null;
        Game.updateDialogShown = false;
        ShadowProcess.clearKilledProcesses();
        // The device's settings and process list, as a phone has them.
        Context app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        // The player allowed notifications on an earlier run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(self));
        hooks.clear();
        if (!recorderRegistered) {
            recorderRegistered = true;
            PluginHooks.register(new Recorder());
        }
    }

    /** After a test: nothing of this game stays for the tests that follow in the sandbox. */
    public static void leaveProcess() {
        if (UNOFGame.instance != null) {
            UNOFGame.instance.killCheckTask.cancel();
        }
        UNOFGame.instance = null;
        GL2JNIActivity.activeInstance = null;
        GL2JNIActivity.lastInstance = null;
        com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils.setContext(null);
        // The device ids the game read belong to this test's application.
        ReflectionHelpers.setStaticField(com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device.class, "hdidfv", null);
        ReflectionHelpers.setStaticField(com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device.class, "androidId", null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MAIN/LAUNCHER resolved from the manifest, launched, and played to the running game. */
    static ActivityController<? extends Activity> launch() throws Exception {
        freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> game = start(launcher);
        // The device runs each activity the game asks for and hands its result back.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult request = shadowOf(game.get()).getNextStartedActivityForResult();
            if (request == null) {
                break;
            }
            game.pause().stop();
            ActivityController<? extends Activity> child = start(request.intent);
            for (int wait = 0; wait < 200 && !child.get().isFinishing(); wait++) {
                Thread.sleep(20);
                idle();
            }
            game.restart();
            shadowOf(game.get()).callOnActivityResult(request.requestCode, shadowOf(child.get()).getResultCode(),
                    shadowOf(child.get()).getResultIntent());
            game.resume();
            child.pause().stop().destroy();
        }
        idle();
        return game;
    }

    /** The game started as after installer and logo (the installer counts as done). */
    public static ActivityController<UNOFGame> quickStart() {
        freshProcess();
        GameInstaller.sbStarted = true;
        MyLogoView.logoCompleted = true;
        ActivityController<UNOFGame> game = Robolectric.buildActivity(UNOFGame.class).setup();
        idle();
        return game;
    }

    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static final class Recorder implements PluginHooks.PluginCallback {
        public void onPluginStart(Activity activity, android.view.ViewGroup viewGroup) {
            hooks.add("start " + activity.getClass().getSimpleName() + " " + (viewGroup == Game.adLayout));
        }

        public void onPreNativePause() {
            hooks.add("prePause");
        }

        public void onPostNativePause() {
            hooks.add("postPause");
        }

        public void onPreNativeResume() {
            hooks.add("preResume");
        }

        public void onPostNativeResume() {
            hooks.add("postResume");
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            hooks.add("result " + requestCode + " " + resultCode);
            return false;
        }
    }
}
