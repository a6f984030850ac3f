/*
 * Exercises the simple host harness: it stacks buttons in the parent view, shows an alert dialog,
 * reports the back key as unhandled and returns from Run at once. The button stacking keeps its
 * position in the static currentButtonY, so the test resets it first.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidSimpleAppTest extends AdsTestBase {

    @Test
    public void harnessStacksButtonsShowsAlertAndLeavesBackKeyToTheHost() {
        AndroidSimpleApp.SetParentView(parent);
        // currentButtonY is static and stays set between tests, so it is reset so the positions
        // below hold.
        AndroidSimpleApp.currentButtonY = 0;
        AndroidSimpleApp.AddButton("first");
        AndroidSimpleApp.AddButton("second");
        idle();
        assertEquals(2, parent.getChildCount());
        Button second = (Button) parent.getChildAt(1);
        assertEquals("second", second.getText().toString());
        // Each AddButton places the button at the current Y and adds 100: 0 for the first, 100 for
        // the second, then 200.
        assertEquals(100f, second.getY(), 0);
        assertEquals(200, AndroidSimpleApp.currentButtonY);
        // performClick returns true only when a click listener is set, so this shows the button
        // was wired.
        assertTrue(second.performClick());

        AndroidSimpleApp.Alert("hello");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("hello", org.robolectric.Shadows.shadowOf(alert).getMessage().toString());

        // Returning false leaves the back key to the host instead of consuming it.
        assertFalse(AndroidSimpleApp.OnBackPressed());
        AndroidSimpleApp.Run(); // the engine's loop returns at once
    }
}
