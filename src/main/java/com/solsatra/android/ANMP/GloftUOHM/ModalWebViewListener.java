package com.solsatra.android.ANMP.GloftUOHM;

/** Told the answer of a page that InGameBrowser showed in modal mode. */
public interface ModalWebViewListener {
    void onResponse(String url, String body);
}
