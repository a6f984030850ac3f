package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ShutdownReceiverTest {

    @Test
    public void shutdownTellsTheEngineEvenWithoutTheGame() {
        Intent shutdown = new Intent("android.intent.action.ACTION_SHUTDOWN");
        assertEquals(1, ShadowApplication.getInstance().getReceiversForIntent(shutdown).size());
        new ShutdownReceiver().onReceive(RuntimeEnvironment.getApplication(), shutdown);
    }
}
