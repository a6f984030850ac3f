// Stand-in for the Avid viewability SDK's ad session (an outside ad-measurement service, not
// rebuilt): it keeps the registered ad view and activity until the session ends, and measures nothing.
package com.integralads.avid.library.solsatra.session;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AvidAdSession
{
    final Context context;
    final String adId;
    final boolean sdkContainer;
    View adView = null;
    Activity activity = null;
    boolean ended = false;

    public AvidAdSession (Context context, String adId, boolean sdkContainer)
    {
        this.context = context;
        this.adId = adId;
        this.sdkContainer = sdkContainer;
    }

    public void registerAdView (View adView, Activity activity)
    {
        if (!ended)
        {
            this.adView = adView;
            this.activity = activity;
        }
    }

    public void endSession ()
    {
        ended = true;
        adView = null;
        activity = null;
    }
}
