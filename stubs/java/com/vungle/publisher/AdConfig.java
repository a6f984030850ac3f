// Stand-in for the Vungle SDK's AdConfig (an outside ad service, not rebuilt).
package com.vungle.publisher;

public class AdConfig {
    boolean incentivized;
    String incentivizedUserId;

    public void setIncentivized(boolean b) { incentivized = b; }
    public void setIncentivizedUserId(String id) { incentivizedUserId = id; }
}
