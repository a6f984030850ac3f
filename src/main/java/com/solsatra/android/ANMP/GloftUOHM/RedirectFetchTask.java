/*
 * Runs off the UI thread: asks WidgetBroadcastReceiver.getRedirectUrl where the link leads and
 * opens that target with a view intent.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Off the UI thread: resolves the hero widget's link through its redirect and opens the result. */
final class RedirectFetchTask implements Runnable {
    private final WidgetBroadcastReceiver receiver;
    private final String url;
    private final Context context;

    RedirectFetchTask(WidgetBroadcastReceiver receiver, String url, Context context) {
        this.receiver = receiver;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        // A null answer falls back to the original link, so a failed lookup still opens something.
        String target = WidgetBroadcastReceiver.getRedirectUrl(url);
        if (target == null) {
            target = url;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // Without this flag, startActivity fails when the context is not an activity.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (Exception e) {
        }
    }
}
