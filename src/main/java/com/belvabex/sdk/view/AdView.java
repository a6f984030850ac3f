/*
 * Runs a creative inside a WebView: page loads report onReady or onFail to the AdViewListener,
 * http(s) links open in an outside viewer, and ebz: navigations become commands. A full-screen
 * activity borrows the view through setAdViewActivityListener, which lifts a banner out of its
 * layout, and returns it through removeActivityListener. The creative's close reaches that
 * activity listener, and playVideo starts EbzFullscreenActivity.
 */
package com.belvabex.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belvabex.sdk.activities.EbzFullscreenActivity;
import com.belvabex.sdk.controller.AdController;

import java.nio.charset.StandardCharsets;

/**
 * The WebView that shows a creative. The creative talks to the SDK by navigating to
 * "ebz://command": expand, close, useCustomClose[?value=false], reward, playVideo?url=...; any
 * other ebz command goes to the listener's handleRequest.
 */
public class AdView extends WebView {
    public static final String COMMAND_SCHEME = "ebz";

    /**
     * Chooses the callback onCloseInterstitial fires: interstitial gives onCloseFullscreen, banner
     * gives onExpandClose, and tab gives none.
     */
    public enum PlacementAdType {
        PlacementAdTypeBanner, PlacementAdTypeInterstitial, PlacementAdTypeTab
    }

    public interface AdViewListener {
        public boolean handleExpand();

        public void handleRequest(String request);

        public boolean onCloseFullscreen();

        public boolean onDisplayFullscreen();

        public boolean onEventFired();

        public boolean onExpand();

        public boolean onExpandClose();

        public boolean onFail();

        public boolean onReady();

        public boolean onResize();

        public boolean onResizeClose();

        public boolean onRewardUnlocked();
    }

    public interface AdViewActivityListener {
        public boolean handleClose();
    }

    private PlacementAdType mCurrentPlacementAdType;
    private AdViewListener mAdViewListener;
    private AdViewActivityListener mActivityListener;
    private boolean mUseCustomClose = false;
    /**
     * Set by a load error so that the same page's finish does not also report onReady.
     */
    private boolean mLoadFailed = false;
    // Where a banner sat before the full-screen activity took it, to put it back afterwards.
    private ViewGroup mHomeParent;
    private int mHomeIndex;
    private ViewGroup.LayoutParams mHomeParams;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdView(Context context, AdViewListener adViewListener) {
        super(context);
        mAdViewListener = adViewListener;
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Transparent so the host layout shows wherever the creative draws nothing.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Cleared on each new page; otherwise one failed load would block onReady for
                // every later one.
                mLoadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mLoadFailed && mAdViewListener != null)
                    mAdViewListener.onReady();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadFailed = true;
                if (mAdViewListener != null)
                    mAdViewListener.onFail();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // A tapped http(s) link opens outside the game, not inside the ad.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                // Other schemes, such as about: or data:, return false and the WebView loads them
                // itself.
                if (!COMMAND_SCHEME.equals(uri.getScheme()))
                    return false;
                // Returning true consumes ebz: navigations, so the page never leaves the creative.
                handleCommand(uri);
                return true;
            }
        });
    }

    private void handleCommand(Uri uri) {
        String command = uri.getHost();
        if ("close".equals(command)) {
            notifyClose();
        } else if ("useCustomClose".equals(command)) {
            mUseCustomClose = !"false".equals(uri.getQueryParameter("value"));
        } else if ("playVideo".equals(command)) {
            playVideo(uri.getQueryParameter("url"));
        } else if (mAdViewListener == null) {
            return;
        } else if ("expand".equals(command)) {
            mAdViewListener.handleExpand();
        } else if ("reward".equals(command)) {
            mAdViewListener.onRewardUnlocked();
        } else {
            // The whole URI string is passed, query included.
            mAdViewListener.handleRequest(uri.toString());
        }
    }

    private void playVideo(String url) {
        if (url == null)
            return;
        // A plain substring test: a URL with youtube.com/ or youtu.be/ anywhere, even in its
        // query, is sent as the YouTube type, and all others as classic.
        boolean youtube = url.contains("youtube.com/") || url.contains("youtu.be/");
        Bundle data = new Bundle();
        // Fresh defaults, so a creative cannot set controls or muting through this command.
        data.putParcelable("player_properties", new AdController.PlayerProperties());
        data.putString("expand_url", url);
        Intent intent = new Intent(getContext(), EbzFullscreenActivity.class);
        intent.putExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE, youtube
                ? EbzFullscreenActivity.VIDEO_YOUTUBE_FULLSCREEN_TYPE
                : EbzFullscreenActivity.VIDEO_CLASSIC_FULLSCREEN_TYPE);
        intent.putExtra(EbzFullscreenActivity.EBZ_VIDEO_DATA, data);
        getContext().startActivity(intent);
    }

    protected void setCurrentPlacementAdType(PlacementAdType type) {
        mCurrentPlacementAdType = type;
    }

    public PlacementAdType getCurrentPlacementAdType() {
        return mCurrentPlacementAdType;
    }

    public void setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
    }

    /**
     * Called by the full-screen activity just before it adds this view: a banner leaves its
     * container here, and removeActivityListener puts it back.
     */
    public void setAdViewActivityListener(AdViewActivityListener listener) {
        mActivityListener = listener;
        // Only a view already in a layout is detached; otherwise the saved home is left as it was.
        if (getParent() instanceof ViewGroup) {
            mHomeParent = (ViewGroup) getParent();
            // The index and layout params are kept so removeActivityListener puts the banner back
            // in the same slot with the same size.
            mHomeIndex = mHomeParent.indexOfChild(this);
            mHomeParams = getLayoutParams();
            // A view may have only one parent, so the activity could not add it without this
            // removal.
            mHomeParent.removeView(this);
        }
    }

    public void removeActivityListener() {
        mActivityListener = null;
        // Re-added only once the activity has let go of it, since addView on a view that still has
        // a parent would throw; either way the home is forgotten.
        if (mHomeParent != null && getParent() == null)
            mHomeParent.addView(this, mHomeIndex, mHomeParams);
        mHomeParent = null;
    }

    public void loadData(byte[] data) {
        // The bytes are always decoded as UTF-8; with no base URL, relative paths in the markup
        // have nothing to resolve against.
        loadDataWithBaseURL(null, new String(data, StandardCharsets.UTF_8), "text/html", "UTF-8", null);
    }

    /**
     * Asks the full-screen activity showing this view to close; nothing happens when none does.
     */
    public void notifyClose() {
        if (mActivityListener != null)
            mActivityListener.handleClose();
    }

    public void setViewable(boolean viewable) {
        // Uses WebView's onResume and onPause, which resume or pause what the page can, such as
        // animations.
        if (viewable)
            onResume();
        else
            onPause();
    }

    public boolean shouldUseCustomClose() {
        return mUseCustomClose;
    }

    /**
     * A white X on a dark disc; the activity sizes and places it.
     */
    public ImageView buildCloseButton() {
        ImageView button = new ImageView(getContext());
        button.setImageDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // getWidth and getHeight here are the Shape's, sized by ShapeDrawable to its
                // bounds; a 60 by 40 button gives centre 30,20, radius 20, stroke 4 and cross arms
                // reaching 10 from the centre.
                float cx = getWidth() / 2, cy = getHeight() / 2, r = Math.min(cx, cy);
                paint.setAntiAlias(true);
                // Black at alpha 0xC0 of 0xFF, so what lies behind shows faintly through the disc.
                paint.setColor(0xC0000000);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(r / 5);
                canvas.drawLine(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, paint);
                canvas.drawLine(cx + r / 2, cy - r / 2, cx - r / 2, cy + r / 2, paint);
            }
        }));
        // Read by accessibility services, since the button has no text.
        button.setContentDescription("Close");
        return button;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Called when the full-screen activity ends, whatever closed it.
     */
    public void onCloseInterstitial() {
        if (mAdViewListener == null)
            return;
        if (mCurrentPlacementAdType == PlacementAdType.PlacementAdTypeInterstitial)
            mAdViewListener.onCloseFullscreen();
        else if (mCurrentPlacementAdType == PlacementAdType.PlacementAdTypeBanner)
            mAdViewListener.onExpandClose();
    }

    public void onExpandBanner() {
        if (mAdViewListener != null)
            mAdViewListener.onExpand();
    }

    public void onDisplayInterstitial() {
        if (mAdViewListener != null)
            mAdViewListener.onDisplayFullscreen();
    }
}
