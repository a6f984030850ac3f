package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidAdsTest
{
    Activity activity;

    @BeforeClass
    public static void loadEngine ()
    {
        System.loadLibrary ("UnoFriends");
    }

    @Before
    public void setUp ()
    {
        activity = Robolectric.buildActivity (Activity.class).setup ().get ();
        RelativeLayout parent = new RelativeLayout (activity);
        activity.setContentView (parent);
        GLAdsV2.SetParentView (parent);
    }

    @Test
    public void volumeChangesReachTheEngineUntilReleased ()
    {
        AndroidAds ads = new AndroidAds (1);
        assertTrue (shadowOf (activity.getContentResolver ()).getContentObservers (Settings.System.CONTENT_URI).contains (ads.volumeObserver));

        AudioManager audio = (AudioManager) activity.getSystemService (Context.AUDIO_SERVICE);
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, 3, 0);
        ads.volumeObserver.onChange (false);
        assertEquals (3, ads.volumeObserver.lastVolume);
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, 5, 0);
        ads.volumeObserver.onChange (false);
        assertEquals (5, ads.volumeObserver.lastVolume);

        ads.Release ();
        assertFalse (shadowOf (activity.getContentResolver ()).getContentObservers (Settings.System.CONTENT_URI).contains (ads.volumeObserver));
    }

    @Test
    public void viewabilitySessionRegistersTheAdViewUntilEnded ()
    {
        AvidSDK avid = new AvidSDK (1);
        avid.OnCreateWebView (new android.view.View (activity));
        avid.StartSession ("ad-1", true);
        avid.OnCreateWebView (new android.view.View (activity));
        shadowOf (Looper.getMainLooper ()).idle ();
        assertNotNull (avid.avidSession);

        avid.EndSession ();
        avid.OnCreateWebView (new android.view.View (activity));
        shadowOf (Looper.getMainLooper ()).idle ();
        assertNull (avid.avidSession);
    }
}
