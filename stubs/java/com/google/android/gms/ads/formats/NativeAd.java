// Stand-in for the Google Mobile Ads SDK's NativeAd (an outside ad service, not rebuilt).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        /** a() stands for getDrawable(). */
        public abstract Drawable a();
    }
}
