/*
 * Hosts one HTML popup in a WebView placed inside a container that is added to the manager's
 * layout. show tears down and rebuilds the web view, loads a local file with the bounds and an
 * optional query appended, and posts a visibility update to the UI thread; the web view itself
 * becomes VISIBLE only when its client reports the page finished. The client's callbacks update
 * shared flags (visible, shown, visibilityApplied, pageStarted), which getViewState turns into a
 * state code, and report errors and tracking through the bridge class. Navigations inside the page
 * are intercepted, and their scheme prefix decides whether to hide the popup, open an external
 * URL, or both.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import java.io.File;

public class PopUpsViewComponent {
    RelativeLayout.LayoutParams layoutParams;
    /**
     * A width and height of -1 equal MATCH_PARENT, so until setBounds is called the web view fills
     * its container and the URL carries width=-1&height=-1.
     */
    private LayoutBounds bounds = new LayoutBounds(0, 0, -1, -1);
    WebView webView;
    private PopUpsWebViewClient webViewClient;
    private RelativeLayout container;
    /**
     * visible is the last state requested through show. shown records whether the last finished
     * page was made visible. visibilityApplied becomes true once a finished page's visibility is
     * set and false again after a load error.
     */
    private boolean visible = false;
    boolean shown = false;
    private boolean pageStarted = false;
    boolean visibilityApplied = false;
    private boolean pendingUpdate = false;
    private boolean hasPendingVisibility = false;
    private PopUpsManager manager;
    private int backgroundColor = 0;

    public static void OnPause() {
    }

    public static void OnResume() {
    }

    public PopUpsViewComponent(PopUpsManager manager) {
        this.manager = manager;
    }

    /**
     * Returns VISIBLE when a web view exists and show was last asked for visible. It returns
     * UNDEFINED only when no page has started, visibility has been applied, and the web view is
     * gone or was shown; every other case gives INVISIBLE.
     */
    public final int getViewState() {
        if (this.webView != null && this.visible) {
            return PopUpsManager.ViewState.E_VS_VISIBLE.getCode();
        }
        if (this.webView == null || this.shown || !this.visibilityApplied) {
            return this.pageStarted ? PopUpsManager.ViewState.E_VS_INVISIBLE.getCode() : !this.visibilityApplied ? PopUpsManager.ViewState.E_VS_INVISIBLE.getCode() : PopUpsManager.ViewState.E_VS_UNDEFINED.getCode();
        } else {
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
        }
    }

    public final PopUpsManager.PopUpsError show(boolean isVisible, String folder, String query) {
        this.visible = isVisible;
        PopUpsManager.PopUpsError result = PopUpsManager.PopUpsError.E_UNDEFINED;
        if (!this.visible && this.webView == null) {
            return result;
        }
        if (this.visible) {
            destroyWebView();
            createWebView();
            if (new File(folder).exists()) {
                if (this.webView != null) {
                    if (this.manager != null) {
                        String url = "file:///" + folder + "?OS=android&width=" + Integer.toString(this.bounds.width) + "&height=" + Integer.toString(this.bounds.height);
                        if (!(query == null || query.isEmpty())) {
                            url = url + "&" + query;
                        }
                        this.webView.loadUrl(url);
                        result = PopUpsManager.PopUpsError.E_SUCCESSFUL;
                        // Making the container clickable lets it consume touches that land outside
                        // the web view while the popup is up.
                        this.container.setClickable(true);
                    }
                } else {
                    result = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
                }
            } else {
                PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_FILE_NOT_VALID.getCode());
                // Nothing is shown, so the view state must not say visible
                this.visible = isVisible = false;
                result = PopUpsManager.PopUpsError.E_FILE_NOT_VALID;
            }
        }
        // The visibility is read before the hidden path replaces the web view, so the updater
        // receives the value the old view had.
        int visibility = this.webView.getVisibility();
        // Hiding rebuilds an empty web view, which starts GONE, so the updater and later loadUrl
        // calls still have a view to act on.
        if (!isVisible) {
            destroyWebView();
            createWebView();
        }
        // The updater applies the change on the UI thread, using the requested state and the
        // visibility read above.
        this.manager.getActivity().runOnUiThread(new PopUpsVisibilityUpdater(this, isVisible, visibility));
        return result;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.bounds = new LayoutBounds(x, y, width, height);
    }

    /**
     * Removes the container from the manager's layout and the web view from the container, then
     * destroys the web view; with webView null afterwards, loadUrl and the background-color task
     * do nothing.
     */
    public final void release() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.manager.getLayout().removeView(this.container);
            this.container.removeView(this.webView);
            this.container = null;
            this.webView.destroy();
            this.webView = null;
        }
        if (this.webViewClient != null) {
            this.webViewClient = null;
        }
    }

    /**
     * Goes through show with visible false, which rebuilds a hidden web view, then makes the new
     * container non-clickable so touches pass through again.
     */
    public final void hide() {
        show(false, "", "");
        if (this.container != null) {
            this.container.setClickable(false);
        }
    }

    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new PopUpsChromeClient(this));
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVisibility(View.GONE);
    }

    /**
     * A load error marks the client, clears visibilityApplied so getViewState reports invisible,
     * and reports E_UNDEFINED to the bridge before hiding whatever was shown or requested.
     */
    private void onPageError(PopUpsWebViewClient webClient) {
        webClient.errorOccurred = true;
        this.visibilityApplied = false;
        this.hasPendingVisibility = false;
        this.pendingUpdate = true;
        PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getCode());
        if (this.shown) {
            hide();
        } else if (this.visible) {
            // Failed before its page loaded: the engine heard "visible" when the show was posted.
            hide();
            PopUpsBridgeClass.OnViewState(getViewState());
        }
    }

    /**
     * Called when a page finishes. Unless the page asked to exit, the web view is set VISIBLE or
     * GONE from the last requested state, and shown follows it.
     */
    private void applyVisibility(PopUpsWebViewClient webClient, WebView webView) {
        if (!webClient.exitRequested) {
            int visibility;
            if (this.visible) {
                this.shown = true;
                visibility = View.VISIBLE;
            } else {
                this.shown = false;
                visibility = View.GONE;
            }
            this.visibilityApplied = true;
            webView.setVisibility(visibility);
            this.hasPendingVisibility = true;
            this.pendingUpdate = true;
        }
    }

    /**
     * Every navigation is reported for tracking and then consumed, so the web view never loads a
     * link itself. "goto:", "exit:" and unknown schemes hide the popup, and "exit:" also blocks
     * the next visibility update. "xpromo:x" hides the popup and opens x. http and https links
     * open through the manager and leave the popup up.
     */
    private boolean handleUrl(PopUpsWebViewClient webClient, String url) {
        PopUpsBridgeClass.OnAssetTracking(url);
        if (!url.startsWith("goto:")) {
            if (url.startsWith("exit:")) {
                webClient.exitRequested = true;
            } else if (url.startsWith("xpromo:")) {
                hide();
                this.manager.openUrl(url.replace("xpromo:", ""));
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                this.manager.openUrl(url);
                return true;
            }
        }
        hide();
        return true;
    }

    /**
     * Runs as each page starts. pageStarted is never cleared, so once any page has started,
     * getViewState no longer returns UNDEFINED.
     */
    private void resetPageFlags(PopUpsWebViewClient webClient) {
        webClient.errorOccurred = false;
        webClient.exitRequested = false;
        this.pageStarted = true;
    }

    /**
     * Removes the container, with the web view inside it, from the manager's layout and destroys
     * the web view. The client is dropped as well, so createWebView pairs the new view with a new
     * client.
     */
    private void destroyWebView() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.manager.getLayout().removeView(this.container);
            this.container = null;
            this.webView.destroy();
            this.webView = null;
        }
        if (this.webViewClient != null) {
            this.webViewClient = null;
        }
    }

    private void createContainer() {
        this.container = new RelativeLayout(this.manager.getActivity());
        this.container.setPaddingRelative(this.bounds.x, this.bounds.y, 0, 0);
        this.manager.getLayout().addView(this.container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each web view sits at the top-left of a full-size container padded by the bounds' x and y.
     * The popup therefore appears at (x, y) at the bounds' size, and it stays GONE until a page
     * finishes loading.
     */
    private void createWebView() {
        this.container = new RelativeLayout(this.manager.getActivity());
        this.container.setPaddingRelative(this.bounds.x, this.bounds.y, 0, 0);
        this.manager.getLayout().addView(this.container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.webViewClient = new PopUpsWebViewClient();
        this.webView = new WebView(this.manager.getActivity());
        WebView webView = this.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new PopUpsChromeClient(this));
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(this.backgroundColor);
        webView.setVisibility(View.GONE);
        this.layoutParams = new RelativeLayout.LayoutParams(this.bounds.width, this.bounds.height);
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.container.addView(this.webView, this.layoutParams);
    }

    /** Back hides a shown popup and is consumed; otherwise it is left to the game. */
    public final boolean handleBackKey() {
        if (getViewState() != PopUpsManager.ViewState.E_VS_VISIBLE.getCode()) {
            return false;
        }
        hide();
        return true;
    }

    /**
     * Example: callJavascript("onShow") loads "javascript:onShow()" through the manager.
     */
    public final void callJavascript(String eventName) {
        this.manager.loadUrl("javascript:" + eventName + "()", false);
    }

    public final void sendControllerEvent(int event, double data) {
        // Example: event 3 with data 0.5 becomes "javascript:onControllerEvent(3,0.5)".
        this.manager.loadUrl("javascript:onControllerEvent(" + event + "," + data + ")", false);
    }

    public final void setDataSurvey(String data) {
        // JSONObject.quote wraps the text in double quotes and escapes it, so ab"c is passed as
        // the JavaScript string literal "ab\"c".
        this.manager.loadUrl("javascript:setDataSurvey(" + JSONObject.quote(data) + ")", false);
    }

    /** Runs on the UI thread; does nothing once the web view is released. */
    public final void loadUrl(boolean clearCache, String url) {
        if (this.webView != null) {
            if (clearCache) {
                this.webView.clearCache(true);
            }
            this.webView.loadUrl(url);
        }
    }

    /** Kept for the web views created later; the current one takes it on the UI thread. */
    public final void setBackgroundColor(int r, int g, int b, int a) {
        // Example: r=255, g=0, b=0, a=128 gives 0x80FF0000, a half-transparent red.
        this.backgroundColor = Color.argb(a, r, g, b);
        this.manager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.setBackgroundColor(backgroundColor);
                }
            }
        });
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.bounds.width, this.bounds.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    private final class PopUpsWebViewClient extends WebViewClient {
        /**
         * errorOccurred is set by a load error and cleared when the next page starts.
         * exitRequested is set by an "exit:" link and, until the next page starts, stops
         * applyVisibility from showing or hiding the view.
         */
        public boolean errorOccurred = false;
        public boolean exitRequested = false;

        @Override
        public final void onPageFinished(WebView view, String url) {
            applyVisibility(this, view);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            resetPageFlags(this);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onPageError(this);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(this, url);
        }
    }

    private final class LayoutBounds {
        public int x;
        public int y;
        public int width;
        public int height;

        public LayoutBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
