/*
 * Java side of a web view owned by native code. The long parent handle identifies the native
 * object, and each callback forwards to a static native method unless isReleased is set. Calls
 * from native code do not touch the WebView directly. They wrap their arguments in task objects
 * and post them to the shared container's UI queue, or hand them to WebViewUtils.RunOnMainThread.
 * The constructor posts StartWebViewTask at once, so SetContainer must run first. Full-screen and
 * orientation changes record the game's requested orientation first, so that CloseFullScreen can
 * restore it.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.TopLayer;

import java.util.HashMap;

public class AndroidWebView
    implements View.OnTouchListener
{
    private static String TAG = "GLADS";

    /**
     * -1 means the game's orientation has not been captured yet. SetOrientation or
     * PresentFullScreen records it once, and CloseFullScreen restores it.
     */
    static int gameOrientation = -1;

    WebView webView;
    long parent;
    /**
     * Button views keyed by the id given to AddButton. GLAdsV2.handleBackKey clicks every entry
     * while this view is full-screen.
     */
    HashMap<Integer, View> buttons;
    /**
     * Static, so every instance posts to and lays out in the same container. It must be set
     * through SetContainer before any instance is created.
     */
    static ViewGroup container = null;

    View solidBlackView = null;
    /**
     * Last mode passed to SetOrientation; it starts at 0.
     */
    int orientation = 0;
    /**
     * Read by CloseFullScreen and by GLAdsV2 to find the full-screen ads.
     */
    boolean isPresentingFullScreen = false;

    /**
     * While true, native callbacks are dropped and ShouldOpenURL answers true without asking
     * native code.
     */
    boolean isReleased = false;

    /**
     * Set by EnableModalWebView. It makes AndroidWebChromeClient open new windows in the modal
     * browser with modalWebviewParams, which defaults to an empty JSON object.
     */
    boolean openWithModalWebview = false;
    String modalWebviewParams = "{}";

    void EnableModalWebView()
    {
        openWithModalWebview = true;
    }

    public AndroidWebView (long parent)
    {
        this.webView = null;
        this.solidBlackView = null;
        this.parent = parent;
        this.buttons = new HashMap<Integer, View> ();
        StartWebView ();
    }

    public static void SetContainer (ViewGroup v)
    {
        AndroidWebView.container = v;
    }

    public void AddSolidBlackViewToParent ()
    {
        WebViewUtils.RunOnMainThread (new AddSolidBlackViewTask(this));
    }

    void AddButton (byte[] data, int x, int y, int w, int h, int id)
    {
        container.post (new AddButtonTask(this, id, data, w, h, x, y));
    }

    void ClearCacheAndCookies ()
    {
        container.post (new ClearCacheTask(this));
    }

    /**
     * Synchronized and guarded by isPresentingFullScreen, so a repeated call does nothing. The
     * view is hidden while the orientation is restored and TopLayer dismisses it, then shown
     * again, and the black cover is removed. If no orientation was ever recorded, -1 is passed,
     * which Android treats as SCREEN_ORIENTATION_UNSPECIFIED. It touches views directly, so it
     * must run on the UI thread.
     */
    synchronized void CloseFullScreen ()
    {
        if (isPresentingFullScreen)
        {
            isPresentingFullScreen = false;

            webView.setVisibility (View.GONE);

            ((Activity)container.getContext ()).setRequestedOrientation (gameOrientation);

            TopLayer.Dismiss (webView);

            webView.setVisibility (View.VISIBLE);

            RemoveSolidBlackViewFromParent ();
        }
    }
    public void DismissFullScreen ()
    {
        container.post (new DismissFullScreenTask(this));
    }

    public void EvaluateJavaScript (String script, int evaluateId)
    {
        container.post (new EvaluateJavaScriptTask(this, script, evaluateId));
    }

    /**
     * Places a w×h view at (x, y) from the container's top-left corner. RelativeLayout and
     * FrameLayout use margins, and AbsoluteLayout uses coordinates. Any other container type gets
     * null. For (10, 20, 300, 250) the result is a 300x250 box with left margin 10 and top margin
     * 20.
     */
    public ViewGroup.LayoutParams GetLayoutParams (int x, int y, int w, int h)
    {
        ViewGroup.LayoutParams layoutParams = null;
        if (container instanceof RelativeLayout)
        {
            layoutParams = new RelativeLayout.LayoutParams (w, h);
            ((RelativeLayout.LayoutParams) layoutParams).addRule (RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule (RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams) layoutParams).setMargins (x, y, 0, 0);
        }
        else if (container instanceof FrameLayout)
        {
            layoutParams = new FrameLayout.LayoutParams (w, h);
            ((FrameLayout.LayoutParams) layoutParams).setMargins (x, y, 0, 0);
        }
        else if (container instanceof AbsoluteLayout)
        {
            layoutParams = new AbsoluteLayout.LayoutParams (w, h, x, y);
        }
        return layoutParams;
    }

    /**
     * Native clock value, also used as the request id for new windows.
     */
    public long GetTime ()
    {
        return NativeGetTime();
    }

    public WebView GetWebView ()
    {
        return this.webView;
    }

    public void LoadHTMLFile (String path)
    {
        container.post (new LoadHtmlFileTask(this, path));
    }

    public void LoadHTMLString (String html, String baseURL)
    {
        container.post (new LoadHtmlStringTask(this, baseURL, html));
    }

    public void LoadURL (String url)
    {
        container.post (new LoadUrlTask(this, url));
    }

    /**
     * Like the other On* callbacks, it drops the event once isReleased is true.
     */
    public void OnCreateWindow(long requestid, String baseurl)
    {
        if (!isReleased)
        {
            NativeOnCreateWindow(parent, requestid, baseurl);
        }
    }

    public void OnFailedLoad (String url)
    {
        if (!isReleased)
        {
            NativeOnFailedLoad(parent, url);
        }
    }

    public void OnFinishLoad ()
    {
        if (!isReleased)
        {
            NativeOnFinishLoad(parent);
        }
    }

    /**
     * Exposed to page JavaScript by the annotation, so WebView calls it on a background thread
     * rather than the UI thread.
     */
    @JavascriptInterface
    public void OnJavaScriptEvaluated (String returnValue, int requestId)
    {
        if (!isReleased)
        {
            NativeOnJavaScriptEvaluated(parent, returnValue, requestId);
        }
    }

    public void Pause ()
    {
        container.post (new PauseTask(this));
    }

    public void PresentFullScreen (int enableCloseButton)
    {
        // Captures the orientation on the caller's thread before posting, so it is recorded before
        // the posted task can change it.
        RecordGameOrientation ();
        container.post (new PresentFullScreenTask(this, enableCloseButton));
    }

    public void Release ()
    {
        WebViewUtils.RunOnMainThread (new ReleaseTask(this));
    }

    void RemoveButton (int id)
    {
        container.post (new RemoveButtonTask(this, id));
    }

    /**
     * The field is not cleared afterwards, so a repeat call removes the same view again. ViewGroup
     * ignores that once the view is no longer a child.
     */
    void RemoveSolidBlackViewFromParent ()
    {
        if (solidBlackView != null)
        {
            container.removeView (solidBlackView);
        }
    }

    public void Resume ()
    {
        container.post (new ResumeTask(this));
    }

    public void RunJavaScript (String script)
    {
        container.post (new RunJavaScriptTask(this, script));
    }

    public void SetBounds (int x, int y, int w, int h)
    {
        container.post (new SetBoundsTask(this, x, y, w, h));
    }

    void SetButtonBounds (int id, int x, int y, int w, int h)
    {
        container.post (new SetButtonBoundsTask(this, id, w, h, x, y));
    }

    public void SetInitialScale (int percent)
    {
        container.post (new SetInitialScaleTask(this, percent));
    }

    /**
     * gameOrientation is static, so only the first call across all instances captures a value, and
     * later calls keep it.
     */
    void RecordGameOrientation ()
    {
        if (gameOrientation == -1)
        {
            gameOrientation = ((Activity)container.getContext ()).getRequestedOrientation ();
        }
    }

    /**
     * The comparison assumes mode uses GetOrientation's scale of 1 for portrait and 2 for
     * landscape. Requesting 2 while the device reports 1 adds the black cover before the
     * orientation task runs.
     */
    public void SetOrientation (int mode)
    {
        RecordGameOrientation ();

        if (AndroidDevice.GetOrientation () != mode)
        {
            AddSolidBlackViewToParent ();
        }

        orientation = mode;

        WebViewUtils.RunOnMainThread (new SetOrientationTask(this, mode));
    }

    public void SetUseWideViewPort (boolean useWideViewPort)
    {
        container.post (new SetUseWideViewPortTask(this, useWideViewPort));
    }

    void SetUserAgent (String userAgent)
    {
        container.post (new SetUserAgentTask(this, userAgent));
    }

    public void SetVisible (boolean visible)
    {
        container.post (new SetVisibleTask(this, visible));
    }

    public boolean ShouldOpenURL (String url)
    {
        if (isReleased)
        {
            return true;
        }
        else
        {
            return NativeShouldOpenURL (parent, url);
        }
    }

    public void StartWebView ()
    {
        container.post (new StartWebViewTask(this, this));
    }

    public static native void NativeButtonClicked (long parent, int id);
    public static native long NativeGetTime ();
    public static native void NativeOnCreateWindow (long parent, long requestid, String baseurl);
    public static native void NativeOnFailedLoad (long parent, String url);
    public static native void NativeOnFinishLoad (long parent);
    public static native void NativeOnJavaScriptEvaluated (long parent, String result, int evaluateId);
    public static native void NativeOnTouch (long parent);
    public static native boolean NativeShouldOpenURL (long parent, String url);

    /**
     * Reports each delivered touch to native code and returns false, so the WebView still handles
     * the touch itself.
     */
    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        if (!isReleased)
        {
            NativeOnTouch(parent);
        }
        return false;
    }
}
