package com.solsatra.glads;

import com.integralads.avid.library.solsatra.session.AvidDisplayAdSession;

final class StartSessionTask implements Runnable
{
    final AvidSDK o;
    final String adId;
    final boolean sdkContainer;

    StartSessionTask (AvidSDK o, String adId, boolean sdkContainer)
    {
        this.o = o;
        this.adId = adId;
        this.sdkContainer = sdkContainer;
    }

    @Override
    public void run ()
    {
        o.avidSession = new AvidDisplayAdSession (GLAdsV2.GetContext (), adId, sdkContainer);
    }
}
