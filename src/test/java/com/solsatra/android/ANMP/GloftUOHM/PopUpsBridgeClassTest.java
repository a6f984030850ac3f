/*
 * Drives the popup web view through PopUpsBridgeClass's static calls, with PopupslibPlugin started
 * on a fresh activity whose content is the plugin's RelativeLayout. Each test writes a small
 * temporary HTML page. It then checks, through the WebView held by PopUpsManager's singleton, the
 * URL built for the page, the background colour, JavaScript calls, the back key, link handling,
 * load errors and the view state codes. It also checks that calls on a popup never shown, or on a
 * destroyed one, leave the state undefined, including a destroy made off the main thread.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PopUpsBridgeClassTest {
    /**
     * State codes are read from PopUpsManager.ViewState, so the checks follow whatever values the
     * bridge returns.
     */
    private static final int VISIBLE = PopUpsManager.ViewState.E_VS_VISIBLE.getCode();
    private static final int INVISIBLE = PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
    private File page;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void startPlugin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        new PopupslibPlugin().onPluginStart(activity, layout);
        // A new temporary file for each test; missingFileIsRefused adds a suffix to its path to
        // name a file that does not exist.
        page = File.createTempFile("popup", ".html");
        FileWriter writer = new FileWriter(page);
        writer.write("<html><body>offer</body></html>");
        writer.close();
    }

    private static WebView webView() {
        return PopUpsManager.GetInstance().getWebView().webView;
    }

    @Test
    public void showsAFileAndHidesItOnBack() {
        assertTrue(PopUpsBridgeClass.InitPopUps());
        // The last two arguments, 100 and 50, come back as width and height in the loaded URL.
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 100, 50);
        // These parts give 0xFFFF0000, so the fourth value lands in the alpha byte and the first
        // in red.
        PopUpsBridgeClass.SetBackgroundColor(255, 0, 0, 255);
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page.getPath(), "id=7"));
        assertEquals(VISIBLE, PopUpsBridgeClass.PopUpsViewState());
        assertEquals("file:///" + page.getPath() + "?OS=android&width=100&height=50&id=7", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(0xFFFF0000, shadowOf(webView()).getBackgroundColor());

        PopUpsBridgeClass.CallJavascript("onShow");
        // A function name becomes a javascript: URL that calls it with no arguments.
        assertEquals("javascript:onShow()", shadowOf(webView()).getLastLoadedUrl());

        // Back is consumed once, hiding a visible popup, and is not consumed again when nothing is
        // shown.
        assertTrue(PopUpsManager.handleBackKey());
        assertEquals(INVISIBLE, PopUpsBridgeClass.PopUpsViewState());
        assertFalse(PopUpsManager.handleBackKey());
    }

    @Test
    public void aSecureLinkOpensOutsideThePopup() {
        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.ShowPopUpsView(page.getPath(), "");
        // shouldOverrideUrlLoading returns true for an https link and hands the link to another
        // activity as its data Uri.
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "https://example.com/offer"));
        Intent opened = shadowOf(PopUpsManager.GetInstance().getActivity()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/offer"), opened.getData());
    }

    @Test
    public void anErrorBeforeThePageLoadsHidesThePopupAndLeavesBack() {
        PopUpsBridgeClass.InitPopUps();
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page.getPath(), ""));
        assertTrue(PopUpsManager.IsPopupShow());
        // An error reported before the page finishes hides the popup, and the back key is then
        // left to the app.
        shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "unreachable", "file:///none");
        assertEquals(INVISIBLE, PopUpsBridgeClass.PopUpsViewState());
        assertFalse(PopUpsManager.IsPopupShow());
        assertFalse(PopUpsManager.handleBackKey());
    }

    @Test
    public void showsBeforeASizeIsGiven() {
        PopUpsBridgeClass.InitPopUps();
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page.getPath(), ""));
        // With no size set, width and height are sent as -1.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("?OS=android&width=-1&height=-1"));
    }

    @Test
    public void missingFileIsRefused() {
        PopUpsBridgeClass.InitPopUps();
        // A path with no file behind it returns E_FILE_NOT_VALID, and nothing is shown.
        assertEquals(PopUpsManager.PopUpsError.E_FILE_NOT_VALID.getCode(), PopUpsBridgeClass.ShowPopUpsView(page.getPath() + ".none", ""));
        assertEquals(INVISIBLE, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void callsBeforeAShowOrAfterADestroyAreHarmless() {
        PopUpsBridgeClass.InitPopUps();
        // Each call here acts on a popup never shown and then destroyed; none may throw, and the
        // state must end undefined.
        PopUpsBridgeClass.HidePopUpsView();
        PopUpsBridgeClass.DestroyPopUps();
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 10, 10);
        PopUpsBridgeClass.CallJavascript("onShow");
        PopUpsBridgeClass.OnControllerEvent(1, 0.5);
        PopUpsBridgeClass.SetDataSurvey("{}");
        PopUpsBridgeClass.HidePopUpsView();
        assertEquals(PopUpsManager.ViewState.E_VS_UNDEFINED.getCode(), PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void destroyFromTheEngineThreadReleasesThePopup() throws Exception {
        PopUpsBridgeClass.InitPopUps();
        // destroy runs on a thread other than the main one, as the engine would call it; idling
        // the main looper afterwards lets any work it hands over finish before the state is read.
        Thread engine = new Thread(() -> PopUpsManager.GetInstance().destroy());
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PopUpsManager.ViewState.E_VS_UNDEFINED.getCode(), PopUpsBridgeClass.PopUpsViewState());
    }
}
