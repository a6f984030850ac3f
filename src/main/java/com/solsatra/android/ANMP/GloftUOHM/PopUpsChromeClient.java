package com.solsatra.android.ANMP.GloftUOHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Hands the popup page's console output to the engine's log. */
final class PopUpsChromeClient extends WebChromeClient {
    private final PopUpsViewComponent component;

    PopUpsChromeClient(PopUpsViewComponent component) {
        this.component = component;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        String text = message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")";
        PopUpsBridgeClass.Log(message.messageLevel().ordinal(), "PopUps", text, text.length());
        // Returning true marks the message as handled, so WebView does not also log it.
        return true;
    }
}
