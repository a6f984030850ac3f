/*
 * Moves the tagged children of TopLayer's container in front of the others, keeping their relative
 * order. Without a container it does nothing.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.view.View;

import java.util.ArrayList;

/** Brings the tagged children of TopLayer's container to the front. */
final class TopLayerUpdater implements Runnable {
    @Override
    public void run() {
        if (TopLayer.container == null) {
            return;
        }
        // The children are collected first because bringToFront moves a child to the end, which
        // would shift the indices being walked.
        ArrayList<View> tagged = new ArrayList<View>();
        for (int i = 0; i < TopLayer.container.getChildCount(); i++) {
            View child = TopLayer.container.getChildAt(i);
            if (child.getTag() instanceof TopLayerTag) {
                tagged.add(child);
            }
        }
        for (View view : tagged) {
            view.bringToFront();
        }
    }
}
