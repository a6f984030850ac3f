package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

import android.view.InputDevice;

import java.util.Timer;

/**
 * Watches for game controllers while the engine listens for them, and tells the engine when one
 * is connected or disconnected.
 */
public class StandardHIDController {
    static volatile boolean listenerRunning = false;
    static volatile boolean pollingEnabled = false;

    private static Timer timer;
    private static StandardHIDController connected;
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
            if (device != null && (device.getSources() & (InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)) != 0) {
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
