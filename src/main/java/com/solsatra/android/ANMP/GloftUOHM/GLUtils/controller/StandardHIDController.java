package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;

/**
 * Watches for game controllers while the engine listens for them, and tells the engine when one
 * is connected or disconnected.
 */
public class StandardHIDController {
    static volatile boolean listenerRunning = false;
    static volatile boolean pollingEnabled = false;

    // The ids of the inputs sent to the engine through NativeHandleInputEvents:
    /** The stick's position across, from -1 (left) to 1 (right). */
    static final int INPUT_STICK_X = 0;
    /** The stick's position up and down, from -1 (up) to 1 (down). */
    static final int INPUT_STICK_Y = 1;
    /** A button pressed; the value is its key code. */
    static final int INPUT_BUTTON_DOWN = 2;
    /** A button released; the value is its key code. */
    static final int INPUT_BUTTON_UP = 3;

    private static Timer timer;
    static StandardHIDController connected;
    private static int listenerId;

    final String deviceName;
    final ControllerState state;

    StandardHIDController(String deviceName) {
        this.deviceName = deviceName;
        this.state = new ControllerState(this);
    }

    /** Looks for a connected gamepad or joystick and reports a change to the engine. */
    static void poll() {
        String found = null;
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && isController(device.getSources())) {
                found = device.getName();
                break;
            }
        }
        if (found != null && connected == null) {
            connected = new StandardHIDController(found);
            NativeBridgeHIDControllers.NativeControllerConnected(found);
        } else if (found == null && connected != null) {
            connected = null;
            NativeBridgeHIDControllers.NativeControllerDisconnected();
        }
    }

    /** A gamepad or a joystick has all the bits of its source; a keyboard shares only the button class. */
    static boolean isController(int sources) {
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /**
     * While the engine listens, keeps the connected controller's stick moves and button presses in
     * its state and sends each change to the engine; true when the event was the controller's.
     */
    public static boolean onInputEvent(InputEvent event) {
        StandardHIDController controller = connected;
        if (!listenerRunning || controller == null || !isController(event.getSource())) {
            return false;
        }
        ControllerState state = controller.state;
        if (event instanceof MotionEvent) {
            double x = ((MotionEvent) event).getAxisValue(MotionEvent.AXIS_X);
            double y = ((MotionEvent) event).getAxisValue(MotionEvent.AXIS_Y);
            if (x != state.axisX) {
                NativeBridgeHIDControllers.NativeHandleInputEvents(INPUT_STICK_X, state.axisX = x);
            }
            if (y != state.axisY) {
                NativeBridgeHIDControllers.NativeHandleInputEvents(INPUT_STICK_Y, state.axisY = y);
            }
        } else if (((KeyEvent) event).getRepeatCount() == 0) {
            int code = ((KeyEvent) event).getKeyCode();
            boolean down = ((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN;
            if (down) {
                state.pressedIndex = code;
            } else if (state.pressedIndex == code) {
                state.pressedIndex = -1;
            }
            NativeBridgeHIDControllers.NativeHandleInputEvents(down ? INPUT_BUTTON_DOWN : INPUT_BUTTON_UP, code);
        }
        return true;
    }

    static synchronized void StartControllerListener(int id) {
        listenerId = id;
        if (listenerRunning) {
            return;
        }
        listenerRunning = true;
        pollingEnabled = true;
        timer = new Timer("HIDController", true);
        timer.schedule(new ControllerPollTask(1), 0);
    }

    static synchronized void StopControllerListener() {
        listenerRunning = false;
        pollingEnabled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
