/*
 * Builds a choice dialog over PermissionPlugin's activity and records the button pressed in a
 * shared static field for the waiting side to read. The dialog has two or three buttons, and all
 * of them share one click listener.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftUOHM.R;

/**
 * Runs on the UI thread: asks what to do after a denial and answers in PermissionPlugin.dialogResult:
 * 1 Cancel, 2 Retry, 3 Settings (offered only with showSettings; opens the app's settings page).
 */
class ShowPermissionDialogTask implements Runnable {
    private final String title;
    private final String message;
    private final boolean showSettings;

    ShowPermissionDialogTask(String title, String message, boolean showSettings) {
        this.title = title;
        this.message = message;
        this.showSettings = showSettings;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral button exists only when showSettings is set. It launches the system
                // app-details screen for this package before recording its answer.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", PermissionPlugin.activity.getPackageName(), null));
                    PermissionPlugin.activity.startActivity(settings);
                    PermissionPlugin.dialogResult = 3;
                } else {
                    // Any other button lands here. For example, a tap on Cancel delivers
                    // BUTTON_NEGATIVE, which is not BUTTON_POSITIVE, so dialogResult becomes 1.
                    PermissionPlugin.dialogResult = which == DialogInterface.BUTTON_POSITIVE ? 2 : 1;
                }
            }
        };
        // The dialog is not cancelable, so back and outside touches cannot close it; only a button
        // closes it, and each button sets the field.
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionPlugin.activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.permission_button_cancel, answer)
                .setPositiveButton(R.string.permission_button_retry, answer);
        if (showSettings) {
            builder.setNeutralButton(R.string.permission_button_settings, answer);
        }
        builder.show();
    }
}
