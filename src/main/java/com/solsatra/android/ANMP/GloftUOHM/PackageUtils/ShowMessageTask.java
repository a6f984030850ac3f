/*
 * Shows a one-button alert over PermissionPlugin's activity and signals through a shared static
 * flag when the alert goes away.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Runs on the UI thread: a message with OK; its dismissal ends PermissionPlugin's wait. */
class ShowMessageTask implements Runnable {
    private final String title;
    private final String message;

    ShowMessageTask(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(PermissionPlugin.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Dismissal follows OK as well as back or a touch outside, so the flag is set
                // however the alert closes. Nothing here resets it, so it must be false before the
                // task is posted for the wait to mean this alert.
                PermissionPlugin.dialogDismissed = true;
            }
        });
        dialog.show();
    }
}
