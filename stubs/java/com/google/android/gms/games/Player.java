/*
 * Stand-in for Google Play games' Player (an outside sign-in service, not rebuilt). Shrunk names
 * are kept as the code calls them.
 */
package com.google.android.gms.games;

public interface Player {
    /** c() stands for getDisplayName(). */
    String c();
    /** g() stands for hasIconImage(). */
    boolean g();
    String getIconImageUrl();
}
