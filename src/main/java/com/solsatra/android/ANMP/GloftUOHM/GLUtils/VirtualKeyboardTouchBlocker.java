/*
 * Touch listener that returns true for every event, so it consumes all touches reaching the view
 * it is set on.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.view.MotionEvent;
import android.view.View;

class VirtualKeyboardTouchBlocker implements View.OnTouchListener
{
  final VirtualKeyboard keyboard;
  
  VirtualKeyboardTouchBlocker(VirtualKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    return true;
  }
}
