/*
 * Runnable that shows the virtual keyboard only when it is not already visible. It sets the IME
 * options, input type, text and an optional length limit, and records the view that had focus. It
 * then adds the overlay and the keyboard to the shared parent layout and requests focus.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;

final class VirtualKeyboardShower implements Runnable
{
  final int imeFlag;
  final int inputType;
  final int maxLength;
  final String text;
  final View view;
  final VirtualKeyboard keyboard;

  VirtualKeyboardShower(VirtualKeyboard keyboard, int imeFlag, int inputType, String text, View view, int maxLength)
  {
    this.keyboard = keyboard;
    this.imeFlag = imeFlag;
    this.inputType = inputType;
    this.text = text;
    this.view = view;
    this.maxLength = maxLength;
  }

  public void run()
  {
    // Skipping when already visible stops both views from being added to the parent layout a
    // second time.
    if (!VirtualKeyboard.isKeyboardVisible())
    {
      // With imeFlag 0, IME_FLAG_NO_FULLSCREEN is set; otherwise it is cleared.
      int imeOptions = this.keyboard.getImeOptions();

      if (this.imeFlag == 0)
        imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
      else
        imeOptions &= ~EditorInfo.IME_FLAG_NO_FULLSCREEN;

      this.keyboard.setImeOptions(imeOptions);
      this.keyboard.setRawInputType(this.inputType);
      this.keyboard.setText(this.text);
      // Puts the caret after the last character, e.g. at 5 for "hello".
      this.keyboard.setSelection(this.keyboard.getText().length());
      // Stored so the hider can hand focus back to this view.
      VirtualKeyboard.previousFocusView = this.view;
      // A maxLength of zero or less leaves the keyboard's current filters in place.
      if (this.maxLength > 0) {
    	  this.keyboard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
      }      
      VirtualKeyboard.parentLayout.addView(VirtualKeyboard.overlayView);
      // Index 0 puts the keyboard ahead of the overlay in the layout's child order.
      VirtualKeyboard.parentLayout.addView(this.keyboard, 0);

      if (!this.keyboard.requestFocus()) {
      }
    }
  }
}
