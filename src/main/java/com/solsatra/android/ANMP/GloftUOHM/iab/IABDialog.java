/*
 * Builds its layout in code: a vertical LinearLayout holding the message and an OK button. The
 * layout, the message and the button each get their own listener object, built with this dialog,
 * so a touch on any of the three reaches the dialog.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A billing message for the player: a title, the text and an OK button. Any tap closes it. */
class IABDialog extends Dialog {
    final TextView messageView;
    final Button okButton;

    IABDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so the padding does not scale with screen density.
        layout.setPadding(32, 32, 32, 32);
        layout.setOnClickListener(new DialogCancelListener(this));
        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setOnClickListener(new DialogDismissListener(this));
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new DialogCloseListener(this));
        // Both children fill the dialog's width and take only the height their content needs.
        layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
