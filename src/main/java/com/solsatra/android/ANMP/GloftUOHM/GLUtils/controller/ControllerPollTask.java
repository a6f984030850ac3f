/*
 * TimerTask that loops while StandardHIDController.listenerRunning stays set, calling poll only
 * when pollingEnabled is set.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils.controller;

import java.util.TimerTask;

final class ControllerPollTask extends TimerTask
{
	final int intervalSeconds;
	
	ControllerPollTask(int intervalSeconds)
	{
		this.intervalSeconds = intervalSeconds;
	}

	@Override
	public void run()
	{
		try
		{
			while (StandardHIDController.listenerRunning)
			{
				if (StandardHIDController.pollingEnabled)
				{
					StandardHIDController.poll();
				}
				
				// Sleeps intervalSeconds * 1000 ms, e.g. 2000 ms for 2; any exception ends the
				// loop silently.
				Thread.sleep(intervalSeconds * 1000);
			}
		}
		catch (Exception e)
		{
		}
	}
}
