package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.plus.PlusOneButton;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Google Play games/Plus bridge as the game activity and Game's static bridges drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialBridgeTest {

    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    /** What the engine was told, in order ("<native method>: <message>"). */
    static List<String> engine() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine"))
            told.add(item.msg);
        return told;
    }

    @Test
    public void theGameActivityStartsAndAnswersTheBridge() {
        // The bridge's state is static: a new process starts without helper or button.
        ReflectionHelpers.setStaticField(GameAPIAndroidGLSocialLib.class, "mHelper", null);
        ReflectionHelpers.setStaticField(GameAPIAndroidGLSocialLib.class, "mPlusOneButton", null);
        UNOFGame game = GameLaunch.quickStart().get();
        assertTrue(engine().contains("nativeInit: "));
        GameAPIAndroidGLSocialLib.InitGameAPI(false, true, true, false);
        GameLaunch.idle();
        ShadowLog.reset();

        // Game's static bridge, signed out: "Not logged in!"; the screen's answer completes it.
        Game.showGooglePlusAchievements();
        assertTrue(UNOFGame.IsOrientationListenerEnable());
        game.onActivityResult(GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS, Activity.RESULT_OK, null);
        assertFalse(UNOFGame.IsOrientationListenerEnable());

        // The +1 button shows on the game's layout; its answer reaches the engine through the activity.
        GameAPIAndroidGLSocialLib.ShowPlusOneButton(5, 6, 0, 0);
        PlusOneButton button = null;
        for (int i = 0; i < Game.adLayout.getChildCount(); i++)
            if (Game.adLayout.getChildAt(i) instanceof PlusOneButton)
                button = (PlusOneButton) Game.adLayout.getChildAt(i);
        ((ViewGroup) button).getChildAt(0).performClick();
        ShadowActivity.IntentForResult plusOne = shadowOf(game).getNextStartedActivityForResult();
        game.onActivityResult(plusOne.requestCode, Activity.RESULT_OK, null);

        List<String> told = engine();
        assertEquals(3, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("nativeGameAPIDidNotComplete: Not logged in!"));
        assertEquals(List.of("nativeGameAPIComplete: ", "nativeGameAPIDidPlusOneButton: "), told.subList(1, 3));

        GameAPIAndroidGLSocialLib.HidePlusOneButton();
        assertEquals(-1, Game.adLayout.indexOfChild(button));
        assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_INVISIBLE, GameAPIAndroidGLSocialLib.GetPlusOneButtonStatus());
    }
}
