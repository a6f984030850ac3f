// Stand-in for the Google Mobile Ads SDK's NativeContentAd (an outside ad service, not rebuilt).
// The stand-in's ad names its ad unit and has plain solid images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final String adUnitId;
    private boolean destroyed;

    public NativeContentAd(String id) { adUnitId = id; }

    static Image solid(final int color) {
        return new Image() {
            public Drawable a() { return new ColorDrawable(color); }
        };
    }

    /** b() headline. */
    public CharSequence b() { return destroyed ? null : "Ad " + adUnitId; }
    /** c() images. */
    public List<Image> c() { return Collections.singletonList(solid(Color.GRAY)); }
    /** d() body. */
    public CharSequence d() { return destroyed ? null : "Ad body"; }
    /** e() logo. */
    public Image e() { return solid(Color.BLUE); }
    /** f() call to action. */
    public CharSequence f() { return destroyed ? null : "Open"; }
    /** g() advertiser. */
    public CharSequence g() { return destroyed ? null : "Advertiser"; }
    /** h() stands for destroy(). */
    public void h() { destroyed = true; }
}
