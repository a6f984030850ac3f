/*
 * Handles browser-chrome events for one AndroidWebView. onCreateWindow opens the modal in-game
 * browser when the owner's openWithModalWebview flag is set, and a popup WebView otherwise.
 * Permission requests go to an Allow/Deny dialog on GLAdsV2.activity, and file chooser requests
 * are handed to FileChooserHelper.
 */
package com.solsatra.glads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AndroidWebChromeClient extends WebChromeClient
{
    AndroidWebView owner;

    AndroidWebChromeClient (AndroidWebView owner)
    {
        this.owner = owner;
    }

    /**
     * Passes resultMsg on to the modal browser, then reports the new window to native code. The
     * report uses a native time value as the request id and a placeholder base URL. An exception
     * from either step is swallowed.
     */
    private void openModalWindow (Message resultMsg)
    {
        try
        {
            AndroidDevice.LaunchModalWebView(this.owner.modalWebviewParams, resultMsg);

            owner.OnCreateWindow(owner.GetTime(), "ignored");
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * The new WebView is never added to a layout. Placing it in the WebViewTransport and sending
     * resultMsg is what lets the opening WebView load the new window into it. Its client carries
     * this object and a request id read from native time.
     */
    private void openPopupWindow (WebView webview, Message resultMsg)
    {
        long requestId = owner.GetTime ();

        WebView newView = new WebView(webview.getContext());
        newView.getSettings ().setJavaScriptEnabled(true);

        newView.setWebViewClient (new PopupWebViewClient (this, requestId));

        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        transport.setWebView (newView);
        resultMsg.sendToTarget ();
    }

    @Override
    public void onCloseWindow (WebView window)
    {
    }

    @Override
    public boolean onCreateWindow (WebView webview, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        if(owner.openWithModalWebview)
        {
            openModalWindow(resultMsg);
        }
        else
        {
            openPopupWindow(webview, resultMsg);
        }
        return true;
    }

    /**
     * Allow grants exactly the requested resources. Deny, cancelling the dialog, or any failure to
     * build or show it, such as a null activity, denies the request.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder (GLAdsV2.activity);
            builder.setTitle (String.valueOf (request.getOrigin ()));
            builder.setMessage (TextUtils.join ("\n", request.getResources ()));
            builder.setPositiveButton ("Allow", new DialogInterface.OnClickListener ()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    request.grant (request.getResources ());
                }
            });
            builder.setNegativeButton ("Deny", new DialogInterface.OnClickListener ()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    request.deny ();
                }
            });
            builder.setOnCancelListener (new DialogInterface.OnCancelListener ()
            {
                @Override
                public void onCancel (DialogInterface dialog)
                {
                    request.deny ();
                }
            });
            builder.show ();
        }
        catch (Exception ex)
        {
            request.deny ();
        }
    }

    @Override
    public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
    {
        return FileChooserHelper.openChooser (filePathCallback, fileChooserParams);
    }
}
