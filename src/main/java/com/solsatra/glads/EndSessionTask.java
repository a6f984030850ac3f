package com.solsatra.glads;

final class EndSessionTask implements Runnable
{
    final AvidSDK o;

    EndSessionTask (AvidSDK o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        if (o.avidSession != null)
        {
            o.avidSession.endSession ();
            o.avidSession = null;
        }
    }
}
