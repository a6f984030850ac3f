package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GLAdsV2
{
    static Activity activity = null;
    static ViewGroup parentView = null;

    /**
     * The live web views, from StartWebViewTask to ReleaseTask; only touched on the UI thread.
     */
    static final ArrayList<AndroidWebView> webViews = new ArrayList<AndroidWebView> ();

    public static Context GetContext ()
    {
        return parentView.getContext ();
    }

    public static void SetActivity (Activity contextActivity)
    {
        activity = contextActivity;
        // Volume keys then adjust the music stream, which is the one VolumeObserver and
        // GetSoundVolume read.
        activity.setVolumeControlStream (AudioManager.STREAM_MUSIC);
    }

    /**
     * One view is shared with AndroidDevice and AndroidWebView. Call this before creating any of
     * their objects.
     */
    public static void SetParentView (ViewGroup parent)
    {
        parentView = parent;
        AndroidDevice.SetContainer (parent);
        AndroidWebView.SetContainer (parent);
    }

    public static boolean onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Returns true only for the file chooser's two request codes, so the host activity must
        // forward its results here.
        return FileChooserHelper.handleActivityResult (requestCode, resultCode, data);
    }

    public static boolean isInFullScreenAd ()
    {
        for (AndroidWebView view : webViews)
        {
            if (view.isPresentingFullScreen)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The back key closes every full-screen ad as its close button does: the engine hears that
     * button's click, and the ad and its buttons are hidden, not left over the game. The loops run
     * over copies, as the engine may release the ad when it hears the click.
     */
    public static void handleBackKey ()
    {
        for (AndroidWebView view : new ArrayList<AndroidWebView> (webViews))
        {
            if (view.isPresentingFullScreen)
            {
                for (View button : new ArrayList<View> (view.buttons.values ()))
                {
                    button.performClick ();
                    button.setVisibility (View.GONE);
                }
                view.DismissFullScreen ();
                view.SetVisible (false);
            }
        }
    }

    public static void pause ()
    {
        for (AndroidWebView view : webViews)
        {
            view.Pause ();
        }
    }

    public static void resume ()
    {
        for (AndroidWebView view : webViews)
        {
            view.Resume ();
        }
    }
}
