// Stand-in for the Google Mobile Ads SDK's NativeContentAdView (an outside ad service, not rebuilt).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Setters only store; the real setNativeAd registers these views for click and impression
 * tracking.
 */
public class NativeContentAdView extends FrameLayout {
    View headline, body, callToAction, logo, image, advertiser;
    NativeAd nativeAd;

    public NativeContentAdView(Context context) { super(context); }
    public NativeContentAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View v) { headline = v; }
    public void setBodyView(View v) { body = v; }
    public void setCallToActionView(View v) { callToAction = v; }
    public void setLogoView(View v) { logo = v; }
    public void setImageView(View v) { image = v; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
