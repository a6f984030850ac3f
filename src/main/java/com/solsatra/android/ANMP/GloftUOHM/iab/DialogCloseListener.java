/*
 * Click listener that dismisses its IABDialog on any click, regardless of the view.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
   final IABDialog dialog;

   DialogCloseListener(IABDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
