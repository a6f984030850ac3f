/*
 * Exercises the static services the native engine calls on Game and UNOFGame under Robolectric:
 * stored preferences and first-time flags, the reward credit round trip against a local HTTP
 * server, the update and loading dialogs, the welcome and promotion screens, and credential
 * encoding. Every test but the encoding one first calls GameLaunch.quickStart, and leaveProcess
 * runs after each.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's services on UNOFGame and Game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * JUnit runs this after every test, failed ones included, so GameLaunch.leaveProcess follows
     * each quickStart.
     */
    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    @Test
    public void preferencesAndFirstTimeEventsAreKept() {
        GameLaunch.quickStart();
        // The test expects a value stored under GameRated in the NewUpdateGameUNO group to be what
        // AndroidRateGetPrefs reads back, and a key never stored to read as 0.
        Game.AndroidSetPrefs("GameRated", 3, "NewUpdateGameUNO");
        assertEquals(3, Game.AndroidRateGetPrefs());
        assertEquals(0, Game.AndroidGetPrefs("missing", "NewUpdateGameUNO"));

        // Event 160790 reads 0 until NotFirstTimeEvent marks it, then 1.
        assertEquals(0, Game.isFirstTimeEvent(160790));
        Game.NotFirstTimeEvent(160790);
        assertEquals(1, Game.isFirstTimeEvent(160790));
        // Unlisted ids are never stored and always read as seen.
        Game.NotFirstTimeEvent(160794);
        assertEquals(1, Game.isFirstTimeEvent(160794));
        // GetPhoneLanguage is expected to return 0 under Robolectric's default configuration.
        assertEquals(0, Game.GetPhoneLanguage());
        // The app's files folder is not made yet (a fresh install): no social profile is stored.
        assertFalse(Game.DidConnectToSocialNetwork());
    }

    @Test
    public void rewardCreditIsFetchedDeliveredAndThenCleared() throws Exception {
        final List<String> requests = new ArrayList<String>();
        // Port 0 lets the system pick a free port, read back when the URLs are built; backlog 0
        // takes the system default. The handler logs each request path and always answers with two
        // items, of 5 and 10.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().toString());
            }
            byte[] body = "{\"status\":0,\"items\":[{\"amount\":5},{\"amount\":10}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            GameLaunch.quickStart();
            // Both reward URLs point at the local server and end in '?', and the credential query
            // is appended after it, as the recorded paths show.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UNOFGame.hyprmxRetrieveUrl = base + "/get?";
            UNOFGame.hyprmxClearUrl = base + "/clear?";
            Game.credentialId = "android:x";
            // RewardTask runs on its own thread; join waits at most 5 s, after which the request
            // list is checked whether or not the task has ended.
            Thread task = new Thread(new UNOFGame.RewardTask(UNOFGame.rewardTypeHyprmx));
            task.start();
            task.join(5000);
            assertEquals(2, requests.size());
            // The colon in the credential is sent percent-encoded as %3A, and the fetch comes
            // before the clear.
            assertEquals("/get?credential=android%3Ax", requests.get(0));
            assertEquals("/clear?credential=android%3Ax", requests.get(1));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and runs even when
            // an assertion fails.
            server.stop(0);
        }
        // Without a GL view nothing is delivered, so the server credit is not cleared.
        UNOFGame.instance = null;
        assertFalse(UNOFGame.ParserRewardAds(0, "{status:0,items:[{amount:5}]}"));
        assertFalse(UNOFGame.ParserRewardAds(0, "{status:1,items:[{amount:5}]}"));
        assertFalse(UNOFGame.ParserRewardAds(0, null));
    }

    @Test
    public void updateDialogOpensTheStorePageOnlyOnce() {
        UNOFGame game = GameLaunch.quickStart().get();
        // The last argument is true on the first call and false on the second; the message text
        // must become the dialog message, and the positive button must launch a view intent on
        // this package's store page.
        Game.ShowUpdateNotification("New version".toCharArray(), "Update".toCharArray(), "Later".toCharArray(), true);
        GameLaunch.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameLaunch.idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=" + game.getPackageName()));

        Game.ShowUpdateNotification("Again".toCharArray(), "u".toCharArray(), "l".toCharArray(), false);
        GameLaunch.idle();
        // Because the latest alert is still the first one, the second notification has shown
        // nothing new.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loadingIndicatorShowsAndHides() {
        GameLaunch.quickStart();
        // Argument 1 shows a ProgressDialog; loadingGravity must then be 17, and hideloading must
        // dismiss that same dialog.
        UNOFGame.showloading(1);
        GameLaunch.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        assertEquals(17, UNOFGame.loadingGravity);
        UNOFGame.hideloading();
        GameLaunch.idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void welcomeAndPromotionScreensOpenAndReportBack() {
        UNOFGame game = GameLaunch.quickStart().get();
        // Index -2 is expected to reach SplashScreenActivity as index 0 and to set the static
        // welcomeRequested flag.
        Game.launchWelcomeScreen(-2);
        Intent welcome = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(0, welcome.getIntExtra("index", -1));
        assertTrue(SplashScreenActivity.welcomeRequested);
        SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class, welcome).setup().get();
        // onLink returns true for game: links and false for an http link; only game:close finishes
        // the screen and clears welcomeRequested.
        assertTrue(screen.onLink("game:iap/coins"));
        assertFalse(screen.isFinishing());
        assertFalse(screen.onLink("http://127.0.0.1/page"));
        assertTrue(screen.onLink("game:close"));
        assertTrue(screen.isFinishing());
        assertFalse(SplashScreenActivity.welcomeRequested);

        // Language 3 reaches IGPFreemiumActivity as the language extra; the page must load with
        // lang=IT, and the static active flag stays true until back is pressed.
        Game.OpenIGPFreemium(3);
        Intent promotion = shadowOf(game).getNextStartedActivity();
        assertEquals(3, promotion.getIntExtra("language", -1));
        IGPFreemiumActivity igp = Robolectric.buildActivity(IGPFreemiumActivity.class, promotion).setup().get();
        assertTrue(IGPFreemiumActivity.active);
        // The page is taken as the first child of the activity's content frame.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) igp.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8080/igp?lang=IT", shadowOf(page).getLastLoadedUrl());
        igp.onBackPressed();
        assertFalse(IGPFreemiumActivity.active);
    }

    @Test
    public void credentialsAreEncodedForTheRewardServer() {
        // A colon becomes %3A, while a credential without one comes back unchanged.
        assertEquals("android%3Ax", Game.validateCredentilEx("android:x"));
        assertEquals("plain", Game.validateCredentilEx("plain"));
    }
}
