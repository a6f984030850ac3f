// Stand-in for the Google Mobile Ads SDK's banner AdView (an outside ad service, not rebuilt).
// It shows nothing; its load answers through the listener as AdRequest.fill says.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    String adUnitId;
    AdSize adSize;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdSize(AdSize size) { adSize = size; }
    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd(AdRequest request) {
        AdRequest.post(new Runnable() {
            public void run() {
                if (listener == null) return; // destroyed
                if (AdRequest.fill) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** c() stands for destroy(). */
    public void c() { listener = null; removeAllViews(); }
}
