package com.belvabex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom View that displays an interstitial advertisement. This custom view can be added to your views programmatically or added via your xml files in layout section.
 */
public class InterstitialAdView extends AdView {
    //region class constructors
    public InterstitialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor sets the type after super(), so the view is an interstitial whether
        // inflated from XML through this constructor or built in code.
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeInterstitial);
    }

    public InterstitialAdView(Context context, AdViewListener adViewListener) {
        super(context, adViewListener);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeInterstitial);
    }

    public InterstitialAdView(Context context) {
        super(context);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeInterstitial);
    }
    //endregion
}
