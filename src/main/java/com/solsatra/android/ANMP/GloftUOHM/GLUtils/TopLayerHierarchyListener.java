package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.view.View;
import android.view.ViewGroup;

/** A child added to the container could cover a presented view: redraw the top layer. */
final class TopLayerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded(View parent, View child) {
        TopLayer.redraw();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
