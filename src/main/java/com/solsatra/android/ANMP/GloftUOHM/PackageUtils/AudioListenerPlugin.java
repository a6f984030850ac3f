/*
 * Decides on each native resume whether to take music audio focus. If other music is already
 * playing, it only tells native code so; otherwise it tells native code that no user music is
 * playing and requests focus. onPluginStart must run first, because it creates the AudioManager
 * and the focus listener that both lifecycle hooks use. The audioFocusHeld flag ties a focus
 * request made on resume to its release on the next post-pause.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.FrameworkApplication;

public class AudioListenerPlugin implements PluginHooks.PluginCallback {

    private Activity activity = null;
    private boolean audioFocusHeld = false;
    private AudioManager audioManager = null;
    private AudioFocusListener focusListener = null;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        audioManager = (AudioManager) FrameworkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
    }

    @Override
    public void onPostNativePause() {
        // Abandons focus only if onPreNativeResume actually requested it.
        if (audioFocusHeld) {
            audioFocusHeld = false;
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPreNativeResume() {
        if (audioManager.isMusicActive()) {
            JNIBridge.NativeUserMusicIsPlaying(true);
        } else {
            audioFocusHeld = true;
            JNIBridge.NativeUserMusicIsPlaying(false);
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
