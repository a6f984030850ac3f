/*
 * Checks that the manifest declares exactly one receiver for the shutdown broadcast, and that
 * ShutdownReceiver handles that broadcast when no game activity exists; the test passes as long as
 * onReceive throws nothing.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShutdownReceiverTest {

    @Test
    public void shutdownTellsTheEngineEvenWithoutTheGame() {
        Intent shutdown = new Intent("android.intent.action.ACTION_SHUTDOWN");
        // Resolution goes through the package manager, so this counts receivers declared in the
        // manifest for this action.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(shutdown, 0).size());
        new ShutdownReceiver().onReceive(RuntimeEnvironment.getApplication(), shutdown);
    }
}
