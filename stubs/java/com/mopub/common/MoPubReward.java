// Stand-in for the MoPub SDK's MoPubReward (an outside ad service, not rebuilt).
package com.mopub.common;

public class MoPubReward {
}
