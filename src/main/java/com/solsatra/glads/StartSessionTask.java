/*
 * When run, stores in the owner's avidSession a new AvidDisplayAdSession built from the GLAdsV2
 * context, the ad id and the sdkContainer flag. Whatever the field held before is replaced, and no
 * released check is made.
 */
package com.solsatra.glads;

import com.integralads.avid.library.solsatra.session.AvidDisplayAdSession;

final class StartSessionTask implements Runnable
{
    final AvidSDK owner;
    final String adId;
    final boolean sdkContainer;

    StartSessionTask (AvidSDK owner, String adId, boolean sdkContainer)
    {
        this.owner = owner;
        this.adId = adId;
        this.sdkContainer = sdkContainer;
    }

    @Override
    public void run ()
    {
        owner.avidSession = new AvidDisplayAdSession (GLAdsV2.GetContext (), adId, sdkContainer);
    }
}
