/*
 * Checks AndroidDevice's static helpers and the modal web view against Robolectric shadows on the
 * activity from GLAdsTestBase: files and directories under the cache dir, device facts such as
 * model, root tags, orientation, density, volume and memory, the connection type, browser launch,
 * music pause, screenshot saving, and the pop-up path into InGameBrowser. Each fact is first set
 * on a shadow and then read back through AndroidDevice, so the expected values come from the test
 * itself.
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftUOHM.InGameBrowser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AndroidDeviceTest extends GLAdsTestBase
{
    @Test
    public void managesFilesAndDirectories () throws Exception
    {
        // Works under an "ads" directory in the cache dir, which DeleteDirectory removes at the
        // end.
        String root = activity.getCacheDir () + "/ads";
        // Both pages and img are created by one call, so missing parents are made too.
        AndroidDevice.CreateDirectory (root + "/pages/img");
        new FileOutputStream (root + "/pages/index.html").close ();
        assertTrue (new File (root + "/pages/img").isDirectory ());
        // GetChildDirectories lists only directories and GetFiles only files.
        assertArrayEquals (new String[] { "img" }, AndroidDevice.GetChildDirectories (root + "/pages"));
        assertArrayEquals (new String[] { "index.html" }, AndroidDevice.GetFiles (root + "/pages"));

        // RemoveFile leaves directories alone; DeleteDirectory takes the whole tree.
        AndroidDevice.RemoveFile (root + "/pages/img");
        AndroidDevice.RemoveFile (root + "/pages/index.html");
        // img is still there after RemoveFile on it, while the file is gone.
        assertArrayEquals (new String[] { "img" }, new File (root + "/pages").list ());
        AndroidDevice.DeleteDirectory (root);
        assertFalse (new File (root).exists ());
        // A missing directory gives empty arrays.
        assertEquals (0, AndroidDevice.GetFiles (root).length);
        assertEquals (0, AndroidDevice.GetChildDirectories (root).length);
    }

    @Test
    public void reportsDeviceFacts ()
    {
        // GetModel drops the spaces and joins manufacturer and model with an underscore: "Foo Co"
        // and "X 1" give "FooCo_X1".
        ShadowBuild.setManufacturer ("Foo Co");
        ShadowBuild.setModel ("X 1");
        assertEquals ("FooCo_X1", AndroidDevice.GetModel ());
        // The release-keys tag reads as not rooted, the test-keys tag as rooted.
        ShadowBuild.setTags ("release-keys");
        assertFalse (AndroidDevice.IsDeviceRooted ());
        ShadowBuild.setTags ("test-keys");
        assertTrue (AndroidDevice.IsDeviceRooted ());

        // Robolectric's display is a portrait, medium density one.
        assertEquals (1, AndroidDevice.GetOrientation ());
        assertEquals (1.0f, AndroidDevice.GetDIPScaleFactor (), 0.001f);

        AudioManager audio = (AudioManager) activity.getSystemService (Context.AUDIO_SERVICE);
        // Sets music to half of its maximum; the expected value is the integer percentage, for
        // example 7 out of 15 gives 700 / 15 = 46.
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC) / 2, 0);
        assertEquals (audio.getStreamVolume (AudioManager.STREAM_MUSIC) * 100 / audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC),
                AndroidDevice.GetSoundVolume ());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo ();
        // Used memory is total minus available: 4000 - 1000 = 3000.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf ((ActivityManager) activity.getSystemService (Context.ACTIVITY_SERVICE)).setMemoryInfo (memory);
        assertEquals (4000f, AndroidDevice.GetTotalMemory (), 0);
        assertEquals (3000f, AndroidDevice.GetUsedMemory (), 0);
    }

    /**
     * Sets the network on both the activity and the application context, so the answer is the same
     * whichever of the two the lookup goes through.
     */
    void setNetwork (NetworkInfo info)
    {
        for (Context context : Arrays.asList (activity, activity.getApplicationContext ()))
        {
            shadowOf ((ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo (info);
        }
    }

    @Test
    public void reportsConnectionType ()
    {
        // Wi-Fi reads as "wifi", mobile as "cellular" and no active network as "none".
        setNetwork (ShadowNetworkInfo.newInstance (NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals ("wifi", AndroidDevice.GetConnectionType ());
        setNetwork (ShadowNetworkInfo.newInstance (NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals ("cellular", AndroidDevice.GetConnectionType ());
        setNetwork (null);
        assertEquals ("none", AndroidDevice.GetConnectionType ());
    }

    @Test
    public void opensBrowserPausesMusicAndSavesScreenshots () throws Exception
    {
        // The browser intent is a view of the given URL and is started from the activity.
        AndroidDevice.LaunchBrowser ("http://127.0.0.1/offer");
        Intent browser = shadowOf (activity).getNextStartedActivity ();
        assertEquals (Intent.ACTION_VIEW, browser.getAction ());
        assertEquals ("http://127.0.0.1/offer", browser.getDataString ());

        AndroidDevice.PauseUserMusic ();
        // The pause is sent as a broadcast to the music service command action with command
        // "pause".
        Intent music = shadowOf (activity.getApplication ()).getBroadcastIntents ().get (0);
        assertEquals ("com.android.music.musicservicecommand", music.getAction ());
        assertEquals ("pause", music.getStringExtra ("command"));

        // DCIM is created first, and one screenshot leaves one file there holding the decoded
        // bytes.
        File dcim = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM);
        dcim.mkdirs ();
        AndroidDevice.SaveScreenshot (Base64.encodeToString (new byte[] { 1, 2, 3 }, Base64.DEFAULT));
        File[] saved = dcim.listFiles ();
        assertEquals (1, saved.length);
        assertArrayEquals (new byte[] { 1, 2, 3 }, Files.readAllBytes (saved[0].toPath ()));

        // Data that is not Base64 saves nothing.
        AndroidDevice.SaveScreenshot ("not base64 !");
        assertEquals (1, dcim.listFiles ().length);
    }

    @Test
    public void modalWebViewAnswersThePopUpAndReportsItsClose ()
    {
        AndroidWebView view = new AndroidWebView (1);
        idle ();
        view.EnableModalWebView ();
        // Builds the transport and message that a WebView hands to onCreateWindow for a pop-up,
        // with the user-gesture flag set.
        WebView.WebViewTransport transport = view.GetWebView ().new WebViewTransport ();
        Message message = Message.obtain (new Handler (Looper.getMainLooper ()), 0, transport);
        view.GetWebView ().getWebChromeClient ().onCreateWindow (view.GetWebView (), false, true, message);

        // The pop-up starts InGameBrowser with the modal extra set to true.
        Intent started = shadowOf (activity.getApplication ()).getNextStartedActivity ();
        assertEquals (InGameBrowser.class.getName (), started.getComponent ().getClassName ());
        assertTrue (started.getBooleanExtra ("modal", false));
        // The browser is built from that intent; after idling, the transport holds a web view, so
        // the browser answered the pop-up.
        InGameBrowser browser = Robolectric.buildActivity (InGameBrowser.class, started).setup ().get ();
        idle ();
        assertNotNull (transport.getWebView ());

        // Closing the page answers the engine through ModalWebViewCallback.
        browser.onBackPressed ();
        assertTrue (browser.isFinishing ());
    }
}
