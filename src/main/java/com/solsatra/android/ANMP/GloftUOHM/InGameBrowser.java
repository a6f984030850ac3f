package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import org.json.JSONObject;

/**
 * The in-game browser: news, customer care, a given URL, and the modal page of the web-view ads.
 * Its members are static as the game and the ads call them; the activity shows one web view.
 */
public class InGameBrowser extends Activity {
    /** The news and customer-care services: the settings news_url and customer_care_url unless set here. */
    static String newsUrl = null;
    static String customerCareUrl = null;
    /** The unread news as the news service last counted them. */
    private static volatile int unreadNews = 0;

    /** The modal page's listener, told the page's address when the player closes it. */
    private static ModalWebViewListener modalListener = null;
    /** A web view's new-window message, answered with this browser's web view. */
    private static Message modalMessage = null;

    private WebView webView;
    private boolean modal;

    /** The game's language as the engine reports it. */
    public static String getGameLangString() {
        return Game.GetDeviceLanguageGame();
    }

    public static String getUserAgeString() {
        return "";
    }

    public static String getUserGenderString() {
        return "";
    }

    /** A page of the news or customer-care service, in the game's language. */
    private static String service(String url, int setting, String page) {
        return (url != null ? url : SUtils.getApplicationContext().getString(setting)) + page + "?game=UOHM&lg=" + getGameLangString();
    }

    public static int getUnreadNewsNumber() {
        return unreadNews;
    }

    /** Asks the news service in the background for the unread count, a plain number; no answer or a bad one keeps the last. */
    public static void refreshUnreadNewsNumber() {
        final String url = service(newsUrl, R.string.news_url, "/unread");
        new Thread(new Runnable() {
            public void run() {
                try {
                    unreadNews = Integer.parseInt(UNOFGame.getHttpResponse(url).trim());
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public static void showNews() {
        open(service(newsUrl, R.string.news_url, ""), false);
    }

    public static void showCustomerCare() {
        showCustomerCareWithBANType(0);
    }

    public static void showCustomerCareWithBANType(int banType) {
        open(service(customerCareUrl, R.string.customer_care_url, "") + "&ban=" + banType, false);
    }

    public static void showInGameBrowserWithUrl(String url) {
        open(url, false);
    }

    /**
     * Shows a page modally: the one the message's transport asks for, else the "url" of the JSON
     * params (or the params themselves as a URL). The listener hears of it when it is closed.
     */
    public static void ShowInModalMode(String params, ModalWebViewListener listener, Message msg) {
        modalListener = listener;
        modalMessage = msg;
        String url = params;
        try {
            url = new JSONObject(params).optString("url", null);
        } catch (Exception e) {
        }
        open(url, true);
    }

    private static void open(String url, boolean modal) {
        Context context = SUtils.getApplicationContext();
        Intent intent = new Intent(context, InGameBrowser.class);
        intent.putExtra("url", url);
        intent.putExtra("modal", modal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modal = getIntent().getBooleanExtra("modal", false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (modal && modalMessage != null) {
            ((WebView.WebViewTransport) modalMessage.obj).setWebView(webView);
            modalMessage.sendToTarget();
            modalMessage = null;
        } else if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (!modal && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (modal && modalListener != null) {
            modalListener.onResponse(webView.getUrl(), "");
            modalListener = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
