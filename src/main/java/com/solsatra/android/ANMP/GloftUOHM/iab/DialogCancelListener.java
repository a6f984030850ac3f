/*
 * Click listener that dismisses its IABDialog on any click, whichever view fired it.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
   final IABDialog dialog;

   DialogCancelListener(IABDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
