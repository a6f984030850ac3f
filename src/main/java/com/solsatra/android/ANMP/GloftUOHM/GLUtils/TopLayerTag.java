package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

/** Marks a view that TopLayer keeps in front of its container's other children. */
final class TopLayerTag {
}
