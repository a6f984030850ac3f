/*
 * Checks MyLogoView's timing and result. After quickStart the logo stays up for at least one
 * second, then finishes with result code 1. A fresh process without the game finishes it during
 * create with the same result. Both paths make isLogoCompleted return 1.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyLogoViewTest {

    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    @Test
    public void logoShowsForASecondThenReturnsResultOne() throws Exception {
        GameLaunch.quickStart();
        // The flag is static, so it is cleared before the run to show that this logo sets it.
        MyLogoView.logoCompleted = false;
        long start = System.currentTimeMillis();
        ActivityController<MyLogoView> logo = Robolectric.buildActivity(MyLogoView.class).setup();
        GameLaunch.idle();
        assertFalse(logo.get().isFinishing());
        // Waits up to 5 s from the start in 20 ms steps, idling through GameLaunch on each step.
        while (!logo.get().isFinishing() && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            GameLaunch.idle();
        }
        assertTrue(logo.get().isFinishing());
        // The elapsed time is measured from before the build, so at least 1000 ms must pass before
        // the finish.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(1, shadowOf(logo.get()).getResultCode());
        assertEquals(1, MyLogoView.isLogoCompleted());
    }

    @Test
    public void withoutTheGameTheLogoEndsAtOnce() {
        GameLaunch.freshProcess();
        ActivityController<MyLogoView> logo = Robolectric.buildActivity(MyLogoView.class).create();
        assertTrue(logo.get().isFinishing());
        assertEquals(1, shadowOf(logo.get()).getResultCode());
        assertEquals(1, MyLogoView.isLogoCompleted());
    }
}
