// Stand-in for the Facebook Audience Network SDK's AdSize (an outside ad service, not rebuilt).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
