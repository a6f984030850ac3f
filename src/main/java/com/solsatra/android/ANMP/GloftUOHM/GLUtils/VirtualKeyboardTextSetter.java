/*
 * Replaces the keyboard's text and moves the caret to its end, but only while the keyboard is
 * visible; otherwise the call does nothing.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

final class VirtualKeyboardTextSetter implements Runnable
{
  final String text;
  final VirtualKeyboard keyboard;

  VirtualKeyboardTextSetter(VirtualKeyboard keyboard, String text)
  {
    this.keyboard = keyboard;
    this.text = text;
  }

  public void run()
  {
    if (VirtualKeyboard.isKeyboardVisible())
    {
      this.keyboard.setText(this.text);
      this.keyboard.setSelection(this.keyboard.getText().length());
    }
  }
}
