/*
 * Starts plugins on a plain Robolectric activity through onPluginStart and checks one behaviour
 * per test. The behaviours are clipboard copy and paste, audio focus taken on resume and given up
 * on pause unless other music plays, and the advertising id fetch restarting on resume. The last
 * is AdBlockerPlugin replacing the default proxy selector only when an HTTP proxy host is set.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    @BeforeClass
    public static void loadEngine() {
        // Loaded once for the class, before any plugin runs.
        System.loadLibrary("UnoFriends");
    }

    /**
     * Each call builds its own activity and gives the plugin a new RelativeLayout that is not
     * attached to it.
     */
    private static Activity start(PluginHooks.PluginCallback plugin) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onPluginStart(activity, new RelativeLayout(activity));
        return activity;
    }

    @Test
    public void clipboardCopiesAndPastes() {
        start(new ClipboardPlugin());
        ClipboardPlugin.CopyToClipboard("abc");
        assertEquals("abc", ClipboardPlugin.PasteFromClipboard());
    }

    @Test
    public void audioFocusTakenOnResumeAndGivenUpOnPause() {
        AudioListenerPlugin plugin = new AudioListenerPlugin();
        Activity activity = start(plugin);
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // onPreNativeResume must request focus and onPostNativePause must abandon it, as the audio
        // shadow records.
        plugin.onPreNativeResume();
        assertNotNull(audio.getLastAudioFocusRequest());
        plugin.onPostNativePause();
        assertNotNull(audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void audioFocusLeftAloneWhileUserMusicPlays() {
        AudioListenerPlugin plugin = new AudioListenerPlugin();
        Activity activity = start(plugin);
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // With music reported active, neither call touches audio focus, so both records stay null.
        audio.setIsMusicActive(true);
        plugin.onPreNativeResume();
        plugin.onPostNativePause();
        assertNull(audio.getLastAudioFocusRequest());
        assertNull(audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void adIdFetchedAgainOnResume() throws Exception {
        // The status is static and is reset so the wait below sees this fetch; it polls up to 100
        // × 20 ms, about 2 s, for status 2.
        Device.resetGoogleAdIdStatus();
        new GoogleAdIdPlugin().onPreNativeResume();
        for (int i = 0; i < 100 && Device.getGoogleAdIdStatus() != 2; i++) {
            Thread.sleep(20);
        }
        // the stand-in client answers that Play services are missing
        assertEquals(2, Device.getGoogleAdIdStatus());
        assertEquals("", Device.getGoogleAdId());
    }

    @Test
    public void adBlockerProxyIsBypassedOnlyWhenSet() throws Exception {
        // The JVM-wide selector is saved and restored in finally, together with the proxy
        // property, so later tests keep the default.
        ProxySelector before = ProxySelector.getDefault();
        try {
            start(new AdBlockerPlugin());
            assertSame(before, ProxySelector.getDefault());
            // With http.proxyHost set, a newly started plugin installs a selector that returns a
            // direct connection for the local URI asked.
            System.setProperty("http.proxyHost", "127.0.0.1");
            start(new AdBlockerPlugin());
            assertEquals(Collections.singletonList(Proxy.NO_PROXY), ProxySelector.getDefault().select(new URI("http://127.0.0.1/")));
        } finally {
            System.clearProperty("http.proxyHost");
            ProxySelector.setDefault(before);
        }
    }
}
