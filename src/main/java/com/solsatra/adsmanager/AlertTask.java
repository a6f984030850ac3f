/*
 * Shows a plain dialog with the message and an OK button that only dismisses it, built from the
 * harness parent view's context.
 */
package com.solsatra.adsmanager;

import android.app.AlertDialog;

final class AlertTask implements Runnable
{
	final String message;

	AlertTask(String m)
	{
		message = m;
	}

	@Override
	public void run()
	{
		new AlertDialog.Builder(AndroidSimpleApp.parentView.getContext())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
