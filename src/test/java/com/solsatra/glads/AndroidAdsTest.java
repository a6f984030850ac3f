/*
 * Tests two ad helpers against the activity from GLAdsTestBase: AndroidAds registers a volume
 * observer on system settings when built and removes it on Release, and AvidSDK holds a
 * viewability session only between StartSession and EndSession. onChange is called directly, so
 * the volume check does not wait on the resolver to notify.
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;

public class AndroidAdsTest extends GLAdsTestBase
{
    @Test
    public void volumeChangesReachTheEngineUntilReleased ()
    {
        AndroidAds ads = new AndroidAds (1);
        // The observer is registered as soon as AndroidAds is constructed.
        assertTrue (shadowOf (activity.getContentResolver ()).getContentObservers (Settings.System.CONTENT_URI).contains (ads.volumeObserver));

        AudioManager audio = (AudioManager) activity.getSystemService (Context.AUDIO_SERVICE);
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, 3, 0);
        // Each change reads the current music volume afresh: 3 after the first change, 5 after the
        // second.
        ads.volumeObserver.onChange (false);
        assertEquals (3, ads.volumeObserver.lastVolume);
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, 5, 0);
        ads.volumeObserver.onChange (false);
        assertEquals (5, ads.volumeObserver.lastVolume);

        ads.Release ();
        assertFalse (shadowOf (activity.getContentResolver ()).getContentObservers (Settings.System.CONTENT_URI).contains (ads.volumeObserver));
    }

    @Test
    public void viewabilitySessionLivesFromStartToEnd ()
    {
        AvidSDK avid = new AvidSDK (1);
        // A view created before StartSession; a session exists only after a view is created while
        // the session is started.
        avid.OnCreateWebView (new android.view.View (activity));
        avid.StartSession ("ad-1", true);
        avid.OnCreateWebView (new android.view.View (activity));
        idle ();
        assertNotNull (avid.avidSession);

        avid.EndSession ();
        // After EndSession, creating another view leaves no session.
        avid.OnCreateWebView (new android.view.View (activity));
        idle ();
        assertNull (avid.avidSession);
    }
}
