/*
 * Links native code with the controller listener: the two static methods start and stop
 * StandardHIDController's listener, and three native methods carry input values, connections and
 * disconnections into native code.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

public class NativeBridgeHIDControllers
{
	public static void NativeListenerRegistered(int listenerId)
	{
		StandardHIDController.StartControllerListener(listenerId);
	}

	public static void NativeListenerUnRegistered()
	{
		StandardHIDController.StopControllerListener();
	}
	public static native void NativeHandleInputEvents(int id, double value);
	public static native void NativeControllerDisconnected();
	public static native void NativeControllerConnected(String deviceName);
}
