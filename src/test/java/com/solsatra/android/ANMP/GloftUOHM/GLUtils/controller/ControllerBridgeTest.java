/*
 * Tests the HID controller path from Android input to the engine. NativeBridgeHIDControllers
 * switches StandardHIDController's listener and polling flags. StandardHIDController.poll picks a
 * connected pad from the devices the input manager reports. While listenerRunning is true, the
 * game activity writes joystick motion and gamepad keys into that pad's ControllerState. stick and
 * button build events from device id 2, the id of the pad the test adds.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftUOHM.GameLaunch;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

@RunWith(RobolectricTestRunner.class)
public class ControllerBridgeTest {
    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("UnoFriends");
    }

    @Test
    public void engineStartsAndStopsTheControllerListener() {
        // Registering turns on both listenerRunning and pollingEnabled; unregistering turns both
        // off.
        NativeBridgeHIDControllers.NativeListenerRegistered(1);
        assertTrue(StandardHIDController.listenerRunning);
        assertTrue(StandardHIDController.pollingEnabled);

        NativeBridgeHIDControllers.NativeListenerUnRegistered();
        assertFalse(StandardHIDController.listenerRunning);
        assertFalse(StandardHIDController.pollingEnabled);
    }

    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        coords.setAxisValue(MotionEvent.AXIS_Y, y);
        // The arguments give one pointer, device id 2 and the joystick source, so the event reads
        // as coming from the added pad.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 2, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    private static KeyEvent button(int action) {
        // Device id 2 and the gamepad source match the pad added in the test.
        return new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 2, 0, 0, InputDevice.SOURCE_GAMEPAD);
    }

    @Test
    public void onlyAPadCountsAndItsInputReachesTheEngineWhileItListens() {
        InputManager input = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        // A device that only has the keyboard source is not taken as a pad, so connected stays
        // null.
        shadowOf(input).addInputDevice(InputDeviceBuilder.newBuilder().setId(1).setName("gpio-keys").setSources(InputDevice.SOURCE_KEYBOARD).build());
        StandardHIDController.poll();
        assertNull(StandardHIDController.connected);
        shadowOf(input).addInputDevice(InputDeviceBuilder.newBuilder().setId(2).setName("pad").setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
        StandardHIDController.poll();
        // The ControllerState is taken before the game starts; the checks below show that this
        // same object receives the later input.
        ControllerState state = StandardHIDController.connected.state;
        assertEquals("pad", StandardHIDController.connected.deviceName);

        UNOFGame game = GameLaunch.quickStart().get();
        // The flag is set directly, which is enough for the game to forward input, and it is
        // cleared in finally.
        StandardHIDController.listenerRunning = true;
        try {
            // The event is consumed and its AXIS_X and AXIS_Y values, 0.5 and -1, are copied into
            // axisX and axisY.
            assertTrue(game.onGenericMotionEvent(stick(0.5f, -1f)));
            assertEquals(0.5, state.axisX, 1e-6);
            assertEquals(-1, state.axisY, 1e-6);
            game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_DOWN));
            // pressedIndex holds the keycode while the button is down and goes back to -1 when it
            // is released.
            assertEquals(KeyEvent.KEYCODE_BUTTON_A, state.pressedIndex);
            game.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_UP));
            assertEquals(-1, state.pressedIndex);
        } finally {
            StandardHIDController.listenerRunning = false;
            GameLaunch.leaveProcess();
        }
        // With listenerRunning false, motion events are no longer consumed.
        assertFalse(game.onGenericMotionEvent(stick(0, 0)));

        // The pad unplugged while the keyboard stays: the engine hears the disconnection.
        shadowOf(input).removeInputDevice(2);
        StandardHIDController.poll();
        // After the pad is removed, poll clears connected even though the keyboard device is still
        // present.
        assertNull(StandardHIDController.connected);
    }
}
