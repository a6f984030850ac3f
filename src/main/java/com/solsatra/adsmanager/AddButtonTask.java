package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Adds one harness button under the ones before it; a click is handed to the engine with the
 * button's text.
 */
final class AddButtonTask implements Runnable, View.OnClickListener
{
	final String text;

	AddButtonTask(String t)
	{
		text = t;
	}

	@Override
	public void run()
	{
		Button button = new Button(AndroidSimpleApp.parentView.getContext());
		button.setText(text);
		button.setY(AndroidSimpleApp.currentButtonY);
		button.setOnClickListener(this);
		AndroidSimpleApp.parentView.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidSimpleApp.BUTTON_HEIGHT));
		AndroidSimpleApp.currentButtonY += AndroidSimpleApp.BUTTON_HEIGHT;
	}

	@Override
	public void onClick(View v)
	{
		AndroidSimpleApp.NativeButtonClicked(text);
	}
}
