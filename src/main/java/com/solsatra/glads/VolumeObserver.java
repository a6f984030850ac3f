/*
 * Watches all changes under system settings on the main looper, from construction until
 * unregister. It calls AndroidAds.OnVolumeChanged only when the music-stream volume differs from
 * the last value seen. Settings changes unrelated to volume still trigger onChange but are
 * filtered out by that comparison.
 */
package com.solsatra.glads;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public class VolumeObserver extends ContentObserver
{
    AndroidAds owner;

    /**
     * -1 is below any stream volume, so the first onChange always notifies.
     */
    int lastVolume = -1;

    public VolumeObserver (AndroidAds owner)
    {
        super (new Handler (GLAdsV2.GetContext ().getMainLooper ()));
        this.owner = owner;
        GLAdsV2.GetContext ().getContentResolver ().registerContentObserver (Settings.System.CONTENT_URI, true, this);
    }

    int getCurrentVolume ()
    {
        AudioManager audio = (AudioManager)GLAdsV2.GetContext ().getSystemService (Context.AUDIO_SERVICE);
        return audio.getStreamVolume (AudioManager.STREAM_MUSIC);
    }

    public void unregister ()
    {
        GLAdsV2.GetContext ().getContentResolver ().unregisterContentObserver (this);
    }

    @Override
    public boolean deliverSelfNotifications ()
    {
        return super.deliverSelfNotifications ();
    }

    @Override
    public void onChange (boolean selfChange)
    {
        super.onChange (selfChange);

        int newVolume = getCurrentVolume ();

        if (newVolume != lastVolume)
        {
            owner.OnVolumeChanged ();

            lastVolume = newVolume;
        }
    }
}
