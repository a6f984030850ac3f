/*
 * Checks the lifecycle of UNOFGame through controllers from GameLaunch.quickStart. Pause and
 * resume switch the GL render mode and run the plugin hooks in order. Exiting through the engine
 * finishes the activity without killing the process, while a destroy on its own kills it. Back
 * goes first to a loading interstitial, then to a visible popup, then to the engine. A second
 * instance gives way to the running one. The screen-off receiver exists only while resumed, the
 * text keyboard shows, edits and hides, and orientation is landscape either way. Process kills are
 * read from ShadowProcess, and leave resets the static state between tests.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UNOFGameTest {

    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    private static boolean killed() {
        // True once anything has killed this pid in the shadowed process, so each test must reset
        // it, which leave does.
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    @Test
    public void pauseAndResumeWrapTheEngineInThePluginHooks() {
        ActivityController<UNOFGame> controller = GameLaunch.quickStart();
        UNOFGame game = controller.get();
        // Hooks recorded during the start are cleared, so only the pause and resume hooks are
        // compared.
        GameLaunch.hooks.clear();
        controller.pause();
        assertEquals(android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY, game.glView.getRenderMode());
        controller.resume();
        assertEquals(android.opengl.GLSurfaceView.RENDERMODE_CONTINUOUSLY, game.glView.getRenderMode());
        // The pre hooks come before the engine's pause or resume and the post hooks after it.
        assertEquals(Arrays.asList("prePause", "postPause", "preResume", "postResume"), GameLaunch.hooks);
    }

    @Test
    public void exitFinishesWithoutKillingWhileDestroyAloneKills() {
        ActivityController<UNOFGame> controller = GameLaunch.quickStart();
        // The engine's exit only finishes the activity; idle runs what it posts to the main
        // looper.
        GL2JNIActivity.exitGame();
        GameLaunch.idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(killed());
        // After an exit, destroy clears the static instance and leaves the process alive.
        assertEquals(null, UNOFGame.instance);

        controller = GameLaunch.quickStart();
        controller.pause().stop().destroy();
        // Without a prior exit, the same destroy kills the process.
        assertTrue(killed());
    }

    @Test
    public void installerRefusalExitsAndResultsReachThePlugins() {
        // A fresh process state makes the start run the installer, which is started for result
        // with request code 100.
        GameLaunch.freshProcess();
        ActivityController<UNOFGame> controller = org.robolectric.Robolectric.buildActivity(UNOFGame.class).setup();
        assertEquals(100, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
        // Result code 0 is a refusal: the game finishes, the process is killed, and the plugins
        // still receive the result as "result 100 0".
        controller.get().onActivityResult(100, 0, null);
        assertTrue(controller.get().isFinishing());
        assertTrue(killed());
        assertTrue(GameLaunch.hooks.contains("result 100 0"));
    }

    @Test
    public void backGoesToTheAdServerThenPopupsThenTheEngine() throws Exception {
        UNOFGame game = GameLaunch.quickStart().get();
        // Both halves of a touch are reported as handled.
        assertTrue(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        assertTrue(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0)));

        // The ad client is pointed at a local address, so the test contacts no outside server.
        com.belvabex.sdk.adserver.EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        Game.showInterstitial(1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertFalse("back cancelled the loading interstitial", Game.isInterstitialLoading());
        // Then a visible popup takes back.
        java.io.File page = java.io.File.createTempFile("popup", ".html");
        assertTrue(PopUpsBridgeClass.InitPopUps());
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 100, 50);
        // 0 is what ShowPopUpsView returns here, after init and the size call; the back press
        // after it hides the view.
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page.getPath(), ""));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getCode(), PopUpsBridgeClass.PopUpsViewState());
        page.delete();
        // Nothing else is showing: back reaches the engine, which consumes it.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // With nothing else showing, back is consumed by the engine on both down and up.
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        // An unpaired key up is not forwarded.
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void aSecondLaunchGivesWayToTheRunningGame() {
        ActivityController<UNOFGame> first = GameLaunch.quickStart();
        com.belvabex.sdk.adserver.EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        Game.showAds(1);
        int adChildren = Game.adLayout.getChildCount();
        // Created while the first game runs; the new instance finishes in create, and destroying
        // it keeps the first instance, its ad views and the process.
        ActivityController<UNOFGame> second = org.robolectric.Robolectric.buildActivity(UNOFGame.class).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        assertEquals(first.get(), UNOFGame.instance);
        assertEquals(adChildren, Game.adLayout.getChildCount());
        assertFalse(killed());
        // So does a launcher intent that lands on an instance which is not the task root.
        ActivityController<UNOFGame> duplicate = org.robolectric.Robolectric.buildActivity(UNOFGame.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER));
        // Not the task root: a launcher intent landing here finishes this instance as well.
        shadowOf(duplicate.get()).setIsTaskRoot(false);
        duplicate.create();
        assertTrue(duplicate.get().isFinishing());
        duplicate.destroy();
        // The engine's exit still reaches the running game.
        GL2JNIActivity.exitGame();
        GameLaunch.idle();
        // Exit still reaches the first game after both extra instances are destroyed.
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void screenReceiverIsRegisteredOnlyWhileResumed() {
        ActivityController<UNOFGame> controller = GameLaunch.quickStart();
        android.content.Intent screenOff = new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF);
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // The count holds at one after pause and resume, so registration never doubles, and drops
        // to zero while paused.
        assertEquals(1, app.getReceiversForIntent(screenOff).size());
        controller.pause().resume();
        assertEquals(1, app.getReceiversForIntent(screenOff).size());
        controller.pause();
        assertEquals(0, app.getReceiversForIntent(screenOff).size());
    }

    @Test
    public void textKeyboardShowsEditsAndHides() {
        GameLaunch.quickStart();
        // Shows the field with "abc"; the third argument is the length limit, as the last check
        // shows for 0.
        UNOFGame.setKeyboard(1, "abc", 10, 0, 0, 0, 100, 100);
        GameLaunch.idle();
        assertEquals(View.VISIBLE, UNOFGame.keyboardLayout.getVisibility());
        assertEquals("abc", UNOFGame.keyboardEditText.getText().toString());
        assertEquals(1, UNOFGame.isKeyboardRequired());
        assertEquals(1, Game.isKeyboardVisible());

        UNOFGame.keyboardEditText.setText("abcd");
        UNOFGame.keyboardEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GameLaunch.idle();
        // The done action hands the text to the engine as bytes, marks the return flag and hides
        // the field.
        assertEquals(1, UNOFGame.isReturnkeyboard());
        assertArrayEquals("abcd".getBytes(), UNOFGame.getKeyboardText());
        assertEquals(View.GONE, UNOFGame.keyboardLayout.getVisibility());
        assertEquals(0, UNOFGame.isKeyboardRequired());

        // One numpad Enter press runs the editor action once: its key up is taken.
        UNOFGame.keyboardEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_ENTER));
        GameLaunch.idle();
        assertEquals(View.GONE, UNOFGame.keyboardLayout.getVisibility());
        UNOFGame.setKeyboard(1, "pad", 8, 0, 0, 0, 100, 100);
        GameLaunch.idle();
        UNOFGame.keyboardEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_NUMPAD_ENTER));
        GameLaunch.idle();
        // The lone up press is taken and runs no action, so the field stays visible.
        assertEquals(View.VISIBLE, UNOFGame.keyboardLayout.getVisibility());

        // A length of 0 sets no limit: the field keeps its text.
        UNOFGame.setKeyboard(1, "abc", 0, 0, 0, 0, 100, 100);
        GameLaunch.idle();
        assertEquals("abc", UNOFGame.keyboardEditText.getText().toString());
    }

    @Test
    public void orientationIsLandscapeEitherWay() {
        UNOFGame game = GameLaunch.quickStart().get();
        UNOFGame.SetAndroidOrientation(1);
        // 8 is ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE and 0 is
        // SCREEN_ORIENTATION_LANDSCAPE, so both values give a landscape orientation.
        assertEquals(8, game.getRequestedOrientation());
        UNOFGame.SetAndroidOrientation(0);
        assertEquals(0, game.getRequestedOrientation());
    }
}
