/*
 * Runnable that removes the virtual keyboard and its overlay from VirtualKeyboard.parentLayout.
 * When the keyboard is visible, focus first goes back to previousFocusView if one was stored. When
 * it is not visible, the removal runs inside a try, so any exception it throws is ignored.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

class VirtualKeyboardHider implements Runnable
{
  final VirtualKeyboard keyboard;
  
  VirtualKeyboardHider(VirtualKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }
  
  public void run()
  {
    if (VirtualKeyboard.isKeyboardVisible())
      if (VirtualKeyboard.previousFocusView != null)
      {
        VirtualKeyboard.previousFocusView.requestFocus();
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.overlayView);
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.instance);
      }
      else
      {
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.overlayView);
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.instance);
      }
    else
      try
      {
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.overlayView);
        VirtualKeyboard.parentLayout.removeView(VirtualKeyboard.instance);
      }
      catch (Exception e) {
      }
  }
}
