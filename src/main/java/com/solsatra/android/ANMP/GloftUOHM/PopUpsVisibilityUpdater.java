package com.solsatra.android.ANMP.GloftUOHM;

import android.view.View;

/**
 * Runs on the UI thread after a show or a hide: a hidden popup leaves the screen at once (a shown
 * one appears when its page has loaded), then the engine is told the view state.
 */
final class PopUpsVisibilityUpdater implements Runnable {
    private final PopUpsViewComponent component;
    private final boolean visible;
    private final int oldVisibility;

    PopUpsVisibilityUpdater(PopUpsViewComponent component, boolean visible, int oldVisibility) {
        this.component = component;
        this.visible = visible;
        this.oldVisibility = oldVisibility;
    }

    @Override
    public void run() {
        if (!visible && component.webView != null) {
            component.webView.setVisibility(View.GONE);
            component.shown = false;
        }
        if (visible || oldVisibility == View.VISIBLE) {
            PopUpsBridgeClass.OnViewState(component.getViewState());
        }
    }
}
