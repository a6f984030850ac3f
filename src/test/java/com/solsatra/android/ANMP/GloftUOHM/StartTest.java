/*
 * Runs the start the launcher performs and checks the running state it ends in. GameLaunch.launch
 * builds the game activity, and the test first prints the resumed activities, the game window's
 * view tree and the whole log. It then checks that the engine has started, the logo is finished,
 * the layouts are nested, the plugins have been started and the billing plugin has its activity.
 * Finally a view presented on the top layer must stay above a view added later. leave resets
 * GameLaunch's process state after each test.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collection;

/**
 * The start as a user runs it, and the README's start command: the Application from the manifest,
 * the MAIN/LAUNCHER activity launched, the installer and logo run from the game's own intents.
 * Prints the resumed activity, the game window's view tree and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void leave() {
        // Resets the static game state GameLaunch sets up, so the next test starts like a new
        // process.
        GameLaunch.leaveProcess();
    }

    @Test
    public void launcherBringsTheGameToItsRunningState() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FrameworkApplication);
        // The controller's type is a wildcard; the cast on the next line makes the launched
        // activity UNOFGame.
        ActivityController<? extends Activity> controller = GameLaunch.launch();
        UNOFGame game = (UNOFGame) controller.get();

        Collection<Activity> resumed = resumedActivities();
        System.out.println("Resumed: " + resumed);
        System.out.println("View tree of the game's window:");
        printTree(game.getWindow().getDecorView(), "  ");
        System.out.println("Log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg);
        }

        assertTrue(resumed.contains(game));
        assertSame(game, UNOFGame.instance);
        assertTrue("engine initialised", game.gameStarted);
        assertEquals(1, MyLogoView.isLogoCompleted());
        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(Game.adLayout, content.getChildAt(0));
        // Layering: the content view holds Game.adLayout, whose first child is the GL view, the
        // same view GL2JNIActivity.lastInstance keeps.
        assertSame(game.glView, Game.adLayout.getChildAt(0));
        assertSame(game.glView, GL2JNIActivity.lastInstance.glView);
        // GameLaunch.hooks records plugin calls as strings; this entry is the plugins' start with
        // UNOFGame and true.
        assertTrue("plugins started", GameLaunch.hooks.contains("start UNOFGame true"));
        assertSame(game, com.solsatra.android.ANMP.GloftUOHM.iab.InAppBillingPlugin.getActivityContext());
        // A view on the top layer (a full-screen ad) stays over the layers added later.
        View ad = new View(game);
        Game.adLayout.addView(ad);
        // The ad is added first and then presented; the view added after it must still end up
        // beneath it.
        com.solsatra.android.ANMP.GloftUOHM.GLUtils.TopLayer.Present(ad);
        Game.adLayout.addView(new View(game));
        // The layer order is checked only after idle, once the main looper has run what was
        // posted.
        GameLaunch.idle();
        assertSame(ad, Game.adLayout.getChildAt(Game.adLayout.getChildCount() - 1));
        assertFalse(game.isFinishing());
        // The start must leave the activity running and the process alive.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** What androidx.test's lifecycle monitor (on the test class path at run time) sees resumed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Collection<Activity> resumedActivities() throws Exception {
        // All lookups go through reflection, so this file compiles without androidx.test classes;
        // a missing class only fails the call at run time.
        Class<?> monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor");
        Class stage = Class.forName("androidx.test.runner.lifecycle.Stage");
        Object registry = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry")
                .getMethod("getInstance").invoke(null);
        return (Collection<Activity>) monitor.getMethod("getActivitiesInStage", stage)
                .invoke(registry, Enum.valueOf(stage, "RESUMED"));
    }

    private static void printTree(View view, String indent) {
        // One line per view, indented by two more spaces per level, with "(hidden)" for INVISIBLE
        // or GONE.
        System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
