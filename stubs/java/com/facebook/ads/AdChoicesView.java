// Stand-in for the Facebook Audience Network SDK's AdChoicesView (an outside ad service, not
// rebuilt): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd ad) { super(context); }
}
