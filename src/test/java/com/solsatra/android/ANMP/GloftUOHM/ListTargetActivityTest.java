/*
 * Checks ListTargetActivity as a trampoline: a non-empty data extra is opened with an ACTION_VIEW
 * intent, an empty one starts UNOFGame instead, and in both cases the activity finishes during
 * create.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTargetActivityTest {

    @Test
    public void widgetDataIsViewedAndNoDataStartsTheGame() {
        Intent widget = new Intent().putExtra("data", "http://127.0.0.1/news");
        // Only create() runs, so the launch and the finish must both happen inside onCreate.
        ListTargetActivity trampoline = Robolectric.buildActivity(ListTargetActivity.class, widget).create().get();
        Intent viewed = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals("http://127.0.0.1/news", viewed.getDataString());
        assertTrue(trampoline.isFinishing());

        trampoline = Robolectric.buildActivity(ListTargetActivity.class, new Intent().putExtra("data", "")).create().get();
        assertEquals(UNOFGame.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }
}
