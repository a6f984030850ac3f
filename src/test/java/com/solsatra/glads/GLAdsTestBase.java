/*
 * Sets up the host each Robolectric test runs in: the native library is loaded once per class.
 * Before each test there is a fresh activity whose content view is a RelativeLayout. GLAdsV2's
 * static state is reset and pointed at the new activity and layout.
 */
package com.solsatra.glads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host as the game sets it up: an activity whose content view is the ads' parent view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GLAdsTestBase
{
    Activity activity;
    RelativeLayout parent;

    @BeforeClass
    public static void loadEngine ()
    {
        // Loaded once for each test class, before any code that calls into the native engine.
        System.loadLibrary ("UnoFriends");
    }

    @Before
    public void setUpHost ()
    {
        activity = Robolectric.buildActivity (Activity.class).setup ().get ();
        parent = new RelativeLayout (activity);
        activity.setContentView (parent);
        SUtils.setContext (activity);
        // These statics outlive a test. Clearing them keeps the views and orientation of an
        // earlier test from leaking into this one.
        GLAdsV2.webViews.clear ();
        AndroidWebView.gameOrientation = -1;
        GLAdsV2.SetActivity (activity);
        GLAdsV2.SetParentView (parent);
    }

    static void idle ()
    {
        // Runs everything queued on the main looper, including work that the queued tasks post in
        // turn.
        shadowOf (Looper.getMainLooper ()).idle ();
    }
}
