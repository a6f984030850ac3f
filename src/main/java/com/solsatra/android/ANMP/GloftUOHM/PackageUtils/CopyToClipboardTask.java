package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Runs on the UI thread: puts ClipboardPlugin.text on the clipboard. */
class CopyToClipboardTask implements Runnable {

    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) ClipboardPlugin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", ClipboardPlugin.text));
    }
}
