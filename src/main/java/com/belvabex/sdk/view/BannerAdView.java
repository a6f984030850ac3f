package com.belvabex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom View that displays an advertisement banner. This custom view can be added to your views programmatically or added via your xml files in layout section.
 */
public class BannerAdView extends AdView {

    //region class constructors
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super() returns and repeated in each constructor, so the view is a banner
        // however it is created, from XML or code.
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeBanner);
    }

    public BannerAdView(Context context, AdViewListener adViewListener) {
        super(context, adViewListener);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeBanner);
    }

    public BannerAdView(Context context) {
        super(context);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeBanner);
    }
    //endregion
}
