// Stand-in for the AdColony SDK's AdColonyReward (an outside ad service, not rebuilt).
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;

    AdColonyReward(boolean s) { success = s; }

    /** a() stands for success(). */
    public boolean a() { return success; }
}
