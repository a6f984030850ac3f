/*
 * Holds the state of one text-entry request from the game and applies it to the keyboard layout
 * and edit text held by UNOFGame. show, hide and setText change fields on the calling thread, then
 * post a task to the main looper that copies those fields onto the views. Each task reads the
 * fields only when it runs, so it applies any change made before then. done becomes true only
 * through finishInput, which also hides the keyboard.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Keyboard
{
	int x = 0;
	int y = 0;
	int width = 100;
	int height = 50;
	/**
	 * The constructor turns this into charBytes; every character is ASCII, so under Android's
	 * UTF-8 default that gives one byte each, 74 in all.
	 */
	public static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.#$&*_-+/\\|";
	public static byte[] charBytes;
	int maxLength;
	boolean secure;
	boolean multiline;
	boolean visible;
	boolean done;
	String text;
	/**
	 * shown is static and shared by all instances, while visible belongs to each Keyboard.
	 */
	public static boolean shown = false;
	
	public Keyboard()
	{
		this.maxLength = 250;
		this.secure = false;
		this.multiline = false;
		this.visible = false;
		this.done = false;
		this.text = "";
		charBytes = CHARS.getBytes();
	}
	
	public final void show(String startText, int maxLen, boolean secure, int multiline, int x, int y, int width, int height)
	{
		// Only a show made while not visible resets done and takes maxLen. A show while already
		// visible keeps the earlier length limit but replaces the position, flags and text.
		if (!this.visible)
		{
			this.visible = true;
			this.done = false;
			this.maxLength = maxLen;
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		shown = true;
		this.secure = secure;
		// Any non-zero value turns on multi-line input.
		this.multiline = (multiline != 0);
		this.text = startText;
		new Handler(Looper.getMainLooper()).post(new ShowKeyboardTask(this));
	}
	
	public final void hide()
	{
		this.visible = false;
		shown = false;
		new Handler(Looper.getMainLooper()).post(new HideKeyboardTask(this));
	}
	
	public final boolean isDone()
	{
		return this.done;
	}
	
	public final void finishInput(int start, int count)
	{
		this.done = true;
		hide();
	}
	
	public final boolean isVisible()
	{
		return this.visible;
	}
	
	public final String getText()
	{
		return this.text;
	}
	
	public final void setText(String text)
	{
		this.text = text;
		new Handler(Looper.getMainLooper()).post(new SetTextTask(this));
	}
	
	private void setMaxLength(int length)
	{
		this.maxLength = length;
	}
	
	private void clearText()
	{
		this.text = "";
	}
	
	private void reset()
	{
		this.text = "";
		hide();
	}
	
	private static void onResume() {}
	
	/**
	 * Shows keyboard_layout with the keyboard's text, length limit and input type, and opens the
	 * input method on it.
	 */
	static final class ShowKeyboardTask implements Runnable
	{
		private final Keyboard keyboard;
		
		ShowKeyboardTask(Keyboard keyboard)
		{
			this.keyboard = keyboard;
		}
		
		public final void run()
		{
			// Until both views exist the task does nothing, even though visible and shown are
			// already true.
			if ((UNOFGame.keyboardLayout == null) || (UNOFGame.keyboardEditText == null))
				return;
			UNOFGame.keyboardLayout.setVisibility(View.VISIBLE);
			// A length of 0 or less sets no limit.
			UNOFGame.keyboardEditText.setFilters(keyboard.maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(keyboard.maxLength) } : new InputFilter[0]);
			int type = InputType.TYPE_CLASS_TEXT;
			if (keyboard.secure)
				type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			if (keyboard.multiline)
				type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			UNOFGame.keyboardEditText.setInputType(type);
			UNOFGame.keyboardEditText.setText(keyboard.text);
			// Puts the caret after the last character so typing continues the given text.
			UNOFGame.keyboardEditText.setSelection(UNOFGame.keyboardEditText.getText().length());
			UNOFGame.keyboardEditText.requestFocus();
			((InputMethodManager)UNOFGame.keyboardEditText.getContext().getSystemService("input_method")).showSoftInput(UNOFGame.keyboardEditText, 0);
		}
	}
	
	static final class HideKeyboardTask implements Runnable
	{
		private final Keyboard keyboard;
		
		HideKeyboardTask(Keyboard keyboard)
		{
			this.keyboard = keyboard;
		}
		
		public final void run()
		{
			if ((UNOFGame.keyboardLayout == null) || (UNOFGame.keyboardEditText == null))
				return;
			UNOFGame.keyboardLayout.setVisibility(View.GONE);
			((InputMethodManager)UNOFGame.keyboardEditText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(UNOFGame.keyboardEditText.getWindowToken(), 0);
		}
	}
	
	static final class SetTextTask implements Runnable
	{
		private final Keyboard keyboard;
		
		SetTextTask(Keyboard keyboard)
		{
			this.keyboard = keyboard;
		}
		
		public final void run()
		{
			if (UNOFGame.keyboardEditText == null)
				return;
			UNOFGame.keyboardEditText.setText(keyboard.text);
			UNOFGame.keyboardEditText.setSelection(UNOFGame.keyboardEditText.getText().length());
		}
	}
}
