/*
 * Holds a controller reference, two axis values, a pressedIndex starting at -1, and x starting at
 * 0.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

class ControllerState
{
	final StandardHIDController controller;
	
	double axisX, axisY;
	int pressedIndex;
	int x;
	
	ControllerState(StandardHIDController controller)
	{
		this.controller = controller;
		
		pressedIndex = -1;
		x = 0;
	}
}
