// Stand-in for the MoPub SDK's MoPubErrorCode (an outside ad service, not rebuilt).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_NOT_AVAILABLE
}
