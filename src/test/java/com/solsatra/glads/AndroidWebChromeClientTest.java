/*
 * Tests the chrome client that AndroidWebView installs on its WebView: the file chooser dialog,
 * the camera and picker results that come back through GLAdsV2.onActivityResult, permission
 * prompts and popup windows. Each test gets a fresh view from setUp and reads the chrome client
 * only after the main looper has idled. Every answer the page would get is recorded, in order, in
 * answers through the shared callback. A chooser is driven in three steps: click a dialog item,
 * read the request code of the started activity, then feed back a result with that code.
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class AndroidWebChromeClientTest extends GLAdsTestBase
{
    AndroidWebView view;
    AndroidWebChromeClient chrome;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time; a null
     * entry is a chooser answered with nothing.
     */
    final List<Uri[]> answers = new ArrayList<Uri[]> ();
    final ValueCallback<Uri[]> callback = new ValueCallback<Uri[]> ()
    {
        @Override
        public void onReceiveValue (Uri[] value)
        {
            answers.add (value);
        }
    };

    @Before
    public void setUp ()
    {
        // Runs before the view is built, so a chooser left waiting in FileChooserHelper by an
        // earlier test is answered here, not by this test's results.
        FileChooserHelper.deliverResult (null);
        view = new AndroidWebView (1);
        // The web view is made by work posted to the main looper, so the chrome client can only be
        // read after idling.
        idle ();
        chrome = (AndroidWebChromeClient) view.GetWebView ().getWebChromeClient ();
    }

    AlertDialog latestDialog ()
    {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog ();
    }

    @Test
    public void pickedFileReachesThePage ()
    {
        assertTrue (chrome.onShowFileChooser (view.GetWebView (), callback, null));
        // Item 1 is the picker: it starts an ACTION_CHOOSER with request code 143592. Item 0, used
        // in the other tests, is the camera with 143591.
        shadowOf (latestDialog ()).clickOnItem (1);
        ShadowActivity.IntentForResult started = shadowOf (activity).getNextStartedActivityForResult ();
        assertEquals (143592, started.requestCode);
        assertEquals (Intent.ACTION_CHOOSER, started.intent.getAction ());

        Intent data = new Intent ().setData (Uri.parse ("content://media/external/images/media/5"));
        // True means the result was taken as a chooser result, so the host should not handle it
        // again.
        assertTrue (GLAdsV2.onActivityResult (143592, Activity.RESULT_OK, data));
        assertEquals (1, answers.size ());
        assertEquals ("content://media/external/images/media/5", answers.get (0)[0].toString ());

        // Nothing is pending any more: a late result is taken but answers no one.
        assertTrue (GLAdsV2.onActivityResult (143592, Activity.RESULT_OK, data));
        assertEquals (1, answers.size ());
    }

    @Test
    public void cancelledOrReplacedChoosersAnswerNull ()
    {
        // The camera, cancelled.
        chrome.onShowFileChooser (view.GetWebView (), callback, null);
        shadowOf (latestDialog ()).clickOnItem (0);
        ShadowActivity.IntentForResult started = shadowOf (activity).getNextStartedActivityForResult ();
        assertEquals (143591, started.requestCode);
        assertEquals (MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction ());
        // First null answer: the camera returned RESULT_CANCELED.
        GLAdsV2.onActivityResult (143591, Activity.RESULT_CANCELED, null);

        // The dialog, cancelled.
        chrome.onShowFileChooser (view.GetWebView (), callback, null);
        latestDialog ().cancel ();
        // Idling lets the dialog's cancel handling run, which gives the second null answer.
        idle ();

        // An unanswered chooser replaced by a new one, whose picker then returns no data.
        chrome.onShowFileChooser (view.GetWebView (), callback, null);
        // The second call replaces the first, unanswered chooser, which gets the third null. The
        // result below uses 143592 without any dialog click and gives the fourth null, because OK
        // came with no data.
        chrome.onShowFileChooser (view.GetWebView (), callback, null);
        GLAdsV2.onActivityResult (143592, Activity.RESULT_OK, null);

        assertEquals (4, answers.size ());
        for (Uri[] answer : answers)
        {
            assertNull (answer);
        }
    }

    @Test
    public void nexusCameraPhotoIsWrittenInsideDcim ()
    {
        // With this model set, the camera photo is expected to be saved as a file directly inside
        // the public DCIM directory.
        ShadowBuild.setModel ("Nexus 5");
        File dcim = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM);
        // Creates the directory in Robolectric's file system, so the photo has somewhere to be
        // written.
        dcim.mkdirs ();
        chrome.onShowFileChooser (view.GetWebView (), callback, null);
        shadowOf (latestDialog ()).clickOnItem (0);
        // The camera's answer carries only a 2x2 bitmap in the "data" extra, so the client must
        // write it to a file itself and answer with that file's path.
        Intent data = new Intent ().putExtra ("data", Bitmap.createBitmap (2, 2, Bitmap.Config.ARGB_8888));
        GLAdsV2.onActivityResult (143591, Activity.RESULT_OK, data);
        File photo = new File (answers.get (0)[0].getPath ());
        assertEquals (dcim, photo.getParentFile ());
        assertTrue (photo.exists ());
    }

    /**
     * Fake request that records how the chrome client answers it. granted stays null and denied
     * stays false until the prompt is answered.
     */
    static class Request extends PermissionRequest
    {
        String[] granted = null;
        boolean denied = false;

        @Override
        public Uri getOrigin ()
        {
            return Uri.parse ("http://127.0.0.1/");
        }

        @Override
        public String[] getResources ()
        {
            return new String[] { PermissionRequest.RESOURCE_VIDEO_CAPTURE };
        }

        @Override
        public void grant (String[] resources)
        {
            granted = resources;
        }

        @Override
        public void deny ()
        {
            denied = true;
        }
    }

    @Test
    public void permissionRequestsAreAllowedOrDenied ()
    {
        Request allowed = new Request ();
        chrome.onPermissionRequest (allowed);
        // Allowing grants exactly the resources the request asked for, here the single video
        // capture resource.
        latestDialog ().getButton (DialogInterface.BUTTON_POSITIVE).performClick ();
        idle ();
        assertArrayEquals (new String[] { PermissionRequest.RESOURCE_VIDEO_CAPTURE }, allowed.granted);

        Request denied = new Request ();
        chrome.onPermissionRequest (denied);
        latestDialog ().getButton (DialogInterface.BUTTON_NEGATIVE).performClick ();
        idle ();
        assertTrue (denied.denied);
        assertNull (denied.granted);

        // Without an activity no dialog can be built, and the request is denied at once.
        GLAdsV2.activity = null;
        Request noActivity = new Request ();
        chrome.onPermissionRequest (noActivity);
        assertTrue (noActivity.denied);
    }

    @Test
    public void popupWindowHandsItsUrlToTheEngineAndIsDestroyed ()
    {
        WebView.WebViewTransport transport = view.GetWebView ().new WebViewTransport ();
        // The message targets the main looper, so the popup is placed in the transport only when
        // the looper idles.
        Message message = Message.obtain (new Handler (Looper.getMainLooper ()), 0, transport);
        assertTrue (chrome.onCreateWindow (view.GetWebView (), false, true, message));
        idle ();

        WebView popup = transport.getWebView ();
        assertTrue (popup.getWebViewClient () instanceof PopupWebViewClient);
        // The popup's first URL is taken away from it (true) and handed on. After that, the popup
        // is destroyed and its client marks the URL as reported.
        assertTrue (popup.getWebViewClient ().shouldOverrideUrlLoading (popup, "http://127.0.0.1/popup"));
        assertTrue (shadowOf (popup).wasDestroyCalled ());
        assertTrue (((PopupWebViewClient) popup.getWebViewClient ()).reported);
    }
}
