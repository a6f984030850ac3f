package com.solsatra.glads;

import android.os.Handler;
import android.os.Looper;

final class WebViewUtils
{
    /**
     * Runs the task at once on the main thread, or posts it to the main looper from any other
     * thread.
     */
    static void RunOnMainThread (Runnable task)
    {
        if (Looper.myLooper () == Looper.getMainLooper ())
        {
            task.run ();
        }
        else
        {
            new Handler (Looper.getMainLooper ()).post (task);
        }
    }
}
