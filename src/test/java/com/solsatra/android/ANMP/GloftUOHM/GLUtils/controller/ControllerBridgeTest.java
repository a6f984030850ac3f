package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerBridgeTest {
    @Test
    public void engineStartsAndStopsTheControllerListener() {
        NativeBridgeHIDControllers.NativeListenerRegistered(1);
        assertTrue(StandardHIDController.listenerRunning);
        assertTrue(StandardHIDController.pollingEnabled);

        NativeBridgeHIDControllers.NativeListenerUnRegistered();
        assertFalse(StandardHIDController.listenerRunning);
        assertFalse(StandardHIDController.pollingEnabled);
    }
}
