// Stand-in for the Vungle SDK's VunglePub (an outside ad service, not rebuilt).
// `fill` is the stand-in's switch: false (the default) leaves no ad playable, true makes an ad
// playable once initialized. A played ad runs to its end at once.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
    public static boolean fill = false;

    private static final VunglePub instance = new VunglePub();

    String appId;
    /** Whether the host activity is paused, as onPause/onResume told it. */
    public boolean paused;
    private EventListener[] listeners = new EventListener[0];

    public static VunglePub getInstance() { return instance; }

    public boolean init(Context context, String id) { appId = id; return true; }
    public void setEventListeners(EventListener... l) { listeners = l; }
    public boolean isAdPlayable() { return appId != null && fill; }
    public void onPause() { paused = true; }
    public void onResume() { paused = false; }

    public void playAd(AdConfig config) {
        final boolean playable = isAdPlayable();
        final EventListener[] ls = listeners;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (EventListener l : ls) {
                    if (!playable) { l.onAdUnavailable("no ad"); continue; }
                    l.onAdStart();
                    l.onVideoView(true, 0, 0);
                    l.onAdEnd(true, false);
                }
            }
        });
    }
}
