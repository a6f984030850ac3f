package com.belvabex.sdk.view;

import android.content.Context;

/**
 * Custom View that displays a tab advertisement. This custom view can be added to your views only programmatically.
 */
public class TabAdView extends AdView {

    //region class constructors
    public TabAdView(Context context, AdViewListener adViewListener) {
        // There is no AttributeSet constructor, so this view cannot be inflated from XML; both
        // constructors set the tab type.
        super(context, adViewListener);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeTab);
    }

    public TabAdView(Context context) {
        super(context);
        setCurrentPlacementAdType(PlacementAdType.PlacementAdTypeTab);
    }

    //endregion
}
