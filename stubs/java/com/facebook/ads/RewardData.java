// Stand-in for the Facebook Audience Network SDK's RewardData (an outside ad service, not rebuilt).
package com.facebook.ads;

public class RewardData {
    final String userId;
    final String currency;

    public RewardData(String userId, String currency) { this.userId = userId; this.currency = currency; }
}
