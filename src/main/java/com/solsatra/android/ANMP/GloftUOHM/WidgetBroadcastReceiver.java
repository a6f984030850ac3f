/*
 * Handles a widget broadcast. Without widget data, it launches the game activity directly; with
 * data, it hands that data to a fetch task on a new thread. getRedirectUrl performs a single GET
 * without following redirects and returns the Location header it gets back.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WidgetBroadcastReceiver extends BroadcastReceiver {
    private String redirectUrl = null;

    private void openRedirectInBackground(Context context, String url) {
        new Thread(new RedirectFetchTask(this, url, context)).start();
    }

    /**
     * Returns the Location header of one GET. It returns null for non-HTTP URLs, for malformed
     * URLs, for other failures (whose stack trace is printed) and for responses without that
     * header. Redirects are not followed, so the header is read instead of acted on.
     */
    static String getRedirectUrl(String url) {
        String redirectUrl = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            if (conn instanceof HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(false);
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                redirectUrl = httpConn.getHeaderField("Location");
                httpConn.disconnect();
            }
        } catch (MalformedURLException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return redirectUrl;
    }

    public void onReceive(Context context, Intent intent) {
        String extraHeroWidgetData = intent.getStringExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA");
        // The launch path runs when the extra is null or empty and passes that value on under the
        // package-name key. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
        // an activity.
        if (extraHeroWidgetData == null || extraHeroWidgetData.equals("")) {
            Intent gameIntent = new Intent(context, UNOFGame.class);
            gameIntent.putExtra("com.solsatra.android.ANMP.GloftUOHM", extraHeroWidgetData);
            gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(gameIntent);
            return;
        }
        // The network work runs on a new thread, off the main thread on which the receiver runs.
        new Thread(new RedirectFetchTask(this, extraHeroWidgetData, context)).start();
    }
}
