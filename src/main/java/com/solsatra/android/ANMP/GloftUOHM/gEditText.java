package com.solsatra.android.ANMP.GloftUOHM;

import android.content.Context;
import android.widget.EditText;

/**
 * The text field inside keyboard_layout; it carries the Keyboard whose text it edits.
 */
public class gEditText extends EditText
{
	public Keyboard keyboard;

	public gEditText(Context context)
	{
		super(context);
	}

	public final void attachKeyboard(Keyboard keyboard)
	{
		this.keyboard = keyboard;
	}
}
