/*
 * Holds a native handle and reports volume changes to native code. On API 19 and later the
 * constructor creates a VolumeObserver, whose changes arrive through OnVolumeChanged; Release
 * unregisters that observer.
 */
package com.solsatra.glads;

import android.os.Build;

public class AndroidAds
{
    long parent;

    VolumeObserver volumeObserver = null;

    public AndroidAds (long parent)
    {
        this.parent = parent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            volumeObserver = new VolumeObserver (this);
        }
    }
    public static native void NativeOnVolumeChanged (long parent);
    public void OnVolumeChanged ()
    {
        NativeOnVolumeChanged (this.parent);
    }

    public void Release ()
    {
        if (volumeObserver != null)
        {
            volumeObserver.unregister ();
        }
    }
}
