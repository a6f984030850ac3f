/*
 * Static helpers that answer native-side questions about the device and carry out file, browser
 * and media actions. Every method that needs a Context gets it through GetContext, which reads the
 * ViewGroup stored by SetContainer. SetContainer must therefore run before any of them, or a
 * NullPointerException follows. Several actions swallow their exceptions, so callers get false, an
 * empty result or nothing at all instead of an error. GetOrientation reduces display rotation and
 * size to 1 for portrait or 2 for landscape.
 */
package com.solsatra.glads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidDevice
{
    private static String TAG = "GLADS";

    /**
     * Shared view whose Context every Context-dependent method here uses; it is null until
     * SetContainer runs.
     */
    static ViewGroup container;

    public static void SetContainer (ViewGroup v)
    {
        AndroidDevice.container = v;
    }

    static String userAgent;
    static boolean userAgentAvailable;

    /**
     * Creates the directory and any missing parents. An existing path, whether directory or file,
     * is left as it is, and a failed mkdirs is not reported.
     */
    public static void CreateDirectory (String path)
    {
        File cacheDir = new File (path);
        if (!cacheDir.exists ())
        {
            cacheDir.mkdirs ();
        }
    }

    /**
     * Deletes the whole tree depth-first through RemoveDirectoryRecursive, which swallows its own
     * errors.
     */
    public static void DeleteDirectory (String path)
    {
        RemoveDirectoryRecursive (new File (path));
    }

    public static String GetAndroidID ()
    {
        return Device.getAndroidId ();
    }

    public static String GetCachePath ()
    {
        // Resolves to the app-private directory from getFilesDir, given as an absolute path.
        return GetContext ().getFilesDir ().getAbsolutePath ();
    }

    /**
     * Returns bare entry names, not full paths, for the entries under path that are directories. A
     * missing or unreadable path makes list() return null, and that null becomes an empty array.
     */
    public static String[] GetChildDirectories (String path)
    {
        String[] files = new File (path).list ();

        if (files == null)
        {
            files = new String[] {};
        }

        List<String> directories = new ArrayList<String> ();

        for (int i = 0; i<files.length; i++)
        {
            if (new File (path+"/"+files[i]).isDirectory ())
            {
                directories.add (files[i]);
            }
        }
        
        return directories.toArray (new String[directories.size ()]);
    }

    /**
     * Returns "none" when no active network is connected. Otherwise it returns "wifi" when SUtils
     * reports type 1, and "cellular" for any other type.
     */
    public static String GetConnectionType ()
    {
        if (!HasInternetConnection ())
        {
            return "none";
        }
        else
        {
            // 1 means a wifi connection
            if (SUtils.CheckConnectionType () == 1)
            {
                return "wifi";
            }
            else
            {
                return "cellular";
            }
        }
    }

    /**
     * Throws NullPointerException if SetContainer has not been called yet.
     */
    public static Context GetContext ()
    {
        return AndroidDevice.container.getContext ();
    }

    /**
     * Divides the 160-dpi baseline by the screen density, so the factor shrinks as density grows.
     * A 480-dpi screen gives 160/480 ≈ 0.333, and a 120-dpi screen gives about 1.333.
     */
    public static float GetDIPScaleFactor ()
    {
        return (float) DisplayMetrics.DENSITY_DEFAULT / GetDisplayMetrics ().densityDpi;
    }

    /**
     * Queries the default display on every call, so the values follow the current rotation.
     */
    private static DisplayMetrics GetDisplayMetrics ()
    {
        Display display = ((WindowManager)GetContext ().getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();
        DisplayMetrics displayMetrics = new DisplayMetrics ();
        display.getMetrics (displayMetrics);
        return displayMetrics;
    }

    /**
     * Counterpart of GetChildDirectories: returns the names of entries that are not directories,
     * or an empty array for a missing path.
     */
    public static String[] GetFiles (String path)
    {
        String[] files = new File (path).list ();

        if (files == null)
        {
            files = new String[] {};
        }

        List<String> plainFiles = new ArrayList<String> ();

        for (int i = 0; i<files.length; i++)
        {
            if (!new File (path+"/"+files[i]).isDirectory ())
            {
                plainFiles.add (files[i]);
            }
        }

        return plainFiles.toArray (new String[plainFiles.size ()]);
    }

    public static String GetGoogleAdID ()
    {
        return Device.getGoogleAdId ();
    }

    public static String GetGoogleOptOut ()
    {
        // String concatenation turns the status into text, so a null status comes back as the word
        // null rather than as a null reference.
        return Device.getGoogleAdIdStatus () + "";
    }

    public static String GetHDIDFV ()
    {
        return Device.getHDIDFV ();
    }

    public static String GetLanguage ()
    {
        return Locale.getDefault ().getLanguage ();
    }

    /**
     * On API 24 and later this divides the physical horizontal dpi by 160 instead of using the
     * bucketed density. A screen with xdpi 440 gives 2.75, which can differ from its density
     * value. Earlier versions return density unchanged.
     */
    public static float GetLogicalDensity ()
    {
        DisplayMetrics displayMetrics = GetDisplayMetrics ();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        }
        return displayMetrics.density;
    }

    public static String GetModel ()
    {
        // Joins manufacturer and model with an underscore and strips all spaces; manufacturer Acme
        // with model "X 10" gives Acme_X10.
        return (Build.MANUFACTURER + "_" + Build.MODEL).replaceAll (" ","");
    }

    public static String GetNetworkCountryIso ()
    {
        return Device.getNetworkCountryIso ();
    }

    public static String GetNetworkOperator ()
    {
        // Device.getNetworkOperator is consulted only when the SIM reports ready; otherwise the
        // result is the empty string.
        if (AndroidUtils.IsSimReady ())
        {
            return Device.getNetworkOperator ();
        }
        return "";
    }

    /**
     * Works out the orientation from the current rotation and the display's pixel size, not from
     * the activity's requested orientation.
     */
    public static int GetOrientation ()
    {
        Display display = ((WindowManager)GetContext ().getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();

        int rotation = display.getRotation ();
        DisplayMetrics dm = new DisplayMetrics ();
        display.getMetrics (dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        // if the device's natural orientation is portrait:
        boolean displaySwap = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && displayHeight > displayWidth) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && displayWidth > displayHeight);
        int displayOrientation;

        // displaySwap is true when the display is taller than wide at rotation 0 or 180, or wider
        // than tall at 90 or 270. That happens when the natural orientation is portrait. A
        // 1080x1920 panel at ROTATION_0 maps to portrait. At ROTATION_90 its metrics become
        // 1920x1080, displaySwap is still true, and it maps to landscape.
        if (displaySwap)
        {
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;        // Just to be sure - value to be returned in case some other rotation is present
                    break;
            }
        }
        else
        {
            // Natural-landscape displays arrive here: a 1920x1080 panel at ROTATION_0 fails both
            // size tests and maps to landscape. A square display also lands here, because equal
            // sides fail both comparisons.
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    displayOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;        // Just to be sure - value to be returned in case some other rotation is present
                    break;
            }
        }

        //The returned values are the following: 1 for portrait, 2 for landscape
        if (displayOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                displayOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
        {
            return 1;
        }

        return 2;
    }

    public static float GetScreenXDPI ()
    {
        return GetDisplayMetrics ().xdpi;
    }

    public static float GetScreenYDPI ()
    {
        return GetDisplayMetrics ().ydpi;
    }

    /**
     * Scales the music-stream volume to a 0–100 percentage with integer division, so 7 of 15 gives
     * 700/15 = 46. A zero maximum returns 0 rather than dividing by zero.
     */
    public static int GetSoundVolume ()
    {
        AudioManager audioMgr = (AudioManager) GetContext ().getSystemService (Context.AUDIO_SERVICE);
        int maxVolume = audioMgr.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
        if (maxVolume != 0)
        {
            return audioMgr.getStreamVolume (AudioManager.STREAM_MUSIC) * 100 / maxVolume;
        }
        return 0;
    }

    public static String GetSystemVersion ()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns total RAM in bytes as a float, which keeps about seven significant digits, so large
     * counts are rounded. Before API 16 the value is not read and 0 is returned.
     */
    public static float GetTotalMemory ()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo ();
        ActivityManager activityManager = (ActivityManager) GetContext ().getSystemService (Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo (mi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            return mi.totalMem;
        }
        else
        {
            return 0;
        }
    }

    public static String GetUniqueDeviceID ()
    {
        return Device.getDeviceId ();
    }

    /**
     * Used memory is total minus available bytes: 4,000,000,000 total and 1,500,000,000 available
     * give 2,500,000,000. It returns 0 before API 16.
     */
    public static float GetUsedMemory ()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo ();
        ActivityManager activityManager = (ActivityManager) GetContext ().getSystemService (Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo (mi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            return mi.totalMem - mi.availMem;
        }
        else
        {
            return 0;
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A missing container, a
     * null service or any other exception yields false.
     */
    public static boolean HasInternetConnection ()
    {
        try
        {
            ConnectivityManager conMgr = (ConnectivityManager) GetContext ().getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo ();
            if (networkInfo != null && networkInfo.isConnected ())
            {
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    /**
     * Makes two checks: build tags containing test-keys, or the presence of one fixed file under
     * /system/app. An exception while probing the file counts as not rooted.
     */
    public static boolean IsDeviceRooted ()
    {
        String tags = Build.TAGS;
        if (tags != null && tags.contains ("test-keys"))
        {
            return true;
        }
        try
        {
            if (new File ("/system/app/Superuser.apk").exists ())
            {
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW. If no handler exists or the launch
     * throws, nothing is reported.
     */
    public static void LaunchBrowser (String url)
    {
        try
        {
            Intent browserIntent = new Intent (Intent.ACTION_VIEW, Uri.parse(url));
            GetContext ().startActivity (browserIntent);
        }
        catch (Exception ex)
        {
        }
    }

    public static void LaunchModalWebView (String params)
    {
        LaunchModalWebView (params, null);
    }
    /**
     * Each call builds a new ModalWebViewCallback, which forwards the browser's url and body to
     * nativeModalWebViewResponse. msg, which may be null, is passed through to InGameBrowser
     * unchanged.
     */
    public static void LaunchModalWebView (String params, Message msg)
    {
        InGameBrowser.ShowInModalMode(params, new ModalWebViewCallback(), msg);
    }

    public static void PauseUserMusic ()
    {
        // Broadcasts a pause command to the platform music service; no audio focus is requested
        // here.
        String action = "com.android.music.musicservicecommand";
        Intent intent = new Intent (action);
        intent.putExtra("command", "pause");
        GetContext ().sendBroadcast (intent);
    }

    /**
     * Works depth-first: children are removed before their parent, so the parent is empty when its
     * own delete runs. Each entry is renamed to its absolute path plus the current millisecond
     * time, and then that new name is deleted. The original name is therefore gone once the rename
     * succeeds, even if the delete fails. Neither step's result is checked, and an exception only
     * ends the work for the entry that threw it.
     */
    private static void RemoveDirectoryRecursive (File directory)
    {
        try
        {
            if (directory.isDirectory ())
            {
                String[] children = directory.list ();
                if (children != null)
                {
                    for (int i = 0; i<children.length; i++)
                    {
                        RemoveDirectoryRecursive (new File (directory, children[i]));
                    }
                }
            }

            File to = new File(directory.getAbsolutePath()+System.currentTimeMillis());
            directory.renameTo(to);
            to.delete();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Uses the same rename-then-delete steps, but only for a path that is not a directory. A
     * missing path also passes the isDirectory test; its rename and delete then fail without
     * notice.
     */
    public static void RemoveFile (String path)
    {
        try
        {
            File file = new File (path);

            if (!file.isDirectory ())
            {
                File to = new File(file.getAbsolutePath()+System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Decodes the base64 text and writes the bytes unchanged to a DCIM file named with the current
     * millisecond time and a .png suffix. The bytes are never checked to be PNG data. A media-scan
     * broadcast then asks the system to index the file. Any failure is swallowed, so the caller
     * cannot tell whether the file exists: bad base64, missing storage access or a write error.
     */
    public static void SaveScreenshot (String data)
    {
        try
        {
            byte[] bytes = Base64.decode (data, Base64.DEFAULT);

            long time = System.currentTimeMillis ();

            File imageFile = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM), "GLCode_"+time+".png");

            try (FileOutputStream fo = new FileOutputStream (imageFile))
            {
                fo.write (bytes);
            }

            Intent mediaScanIntent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile (imageFile);
            mediaScanIntent.setData (contentUri);
            GetContext ().sendBroadcast (mediaScanIntent);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Implemented in native code; ModalWebViewCallback.onResponse calls it with the modal
     * browser's url and body.
     */
    public static native void nativeModalWebViewResponse(String url, String body);
}
