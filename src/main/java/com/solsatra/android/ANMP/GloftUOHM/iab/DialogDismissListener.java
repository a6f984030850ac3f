/*
 * Click listener that dismisses its IABDialog whenever clicked, whatever view was tapped.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
   final IABDialog dialog;

   DialogDismissListener(IABDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
