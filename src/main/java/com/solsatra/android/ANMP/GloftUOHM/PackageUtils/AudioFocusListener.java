package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.media.AudioManager;

/** Tells the engine whether the user's music plays: it does after the game loses the focus. */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            JNIBridge.NativeUserMusicIsPlaying(false);
        } else if (focusChange < 0) {
            JNIBridge.NativeUserMusicIsPlaying(true);
        }
    }
}
