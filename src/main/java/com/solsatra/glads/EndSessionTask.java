/*
 * Ends the measurement session, if any, and clears it.
 */
package com.solsatra.glads;

final class EndSessionTask implements Runnable
{
    final AvidSDK owner;

    EndSessionTask (AvidSDK owner)
    {
        this.owner = owner;
    }

    @Override
    public void run ()
    {
        if (owner.avidSession != null)
        {
            owner.avidSession.endSession ();
            // Cleared so a second run does nothing and OnCreateWebViewTask skips registering
            // views.
            owner.avidSession = null;
        }
    }
}
