/*
 * Robolectric tests of GameAPIAndroidGLSocialLib, the static Play Games and Google+ bridge, run
 * against the engine's native library. Each test starts from a fresh activity with Play services
 * faked as installed, static state reset, and a new bridge object. It then calls the static entry
 * points, and onActivityResult as the platform would. What the engine was told is read back in
 * order from log entries under the "engine" tag, so each test asserts the exact message sequence.
 * Work posted to the main looper runs through idle(), and REST replies are checked against a local
 * HTTP server and a self-signed HTTPS server.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.belvabex.sdk.LoopbackAdServer;
import com.belvabex.sdk.adserver.EbzAdServerClient;
import com.google.android.gms.plus.PlusShare;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAPIAndroidGLSocialLibTest {

    Activity activity;
    RelativeLayout layout;
    GameAPIAndroidGLSocialLib gameApi;

    @BeforeClass
    public static void loadEngine() {
        // Loaded once for the class, before any test, so the bridge's native methods can link.
        System.loadLibrary("UnoFriends");
    }

    /**
     * Package name under which Play services are faked as installed in setUp; tests that need them
     * missing remove it.
     */
    static final String PLAY_SERVICES = "com.google.android.gms";

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A PackageInfo with an ApplicationInfo of the same package name is what the package
        // manager shadow installs.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = PLAY_SERVICES;
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = PLAY_SERVICES;
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        layout = new RelativeLayout(activity);
        // The bridge keeps its state in static fields, so they are reset before each test;
        // otherwise one test's helper, button or flags would leak into the next.
        GameAPIAndroidGLSocialLib.mHelper = null;
        GameAPIAndroidGLSocialLib.mPlusOneButton = null;
        GameAPIAndroidGLSocialLib.mAchievementManager = null;
        GameAPIAndroidGLSocialLib.mLeaderboardManager = null;
        GameAPIAndroidGLSocialLib.mRequestedClients = 0;
        GameAPIAndroidGLSocialLib.canViewOneButton = false;
        GameAPIAndroidGLSocialLib.isSharingGoogle = 0;
        GameAPIAndroidGLSocialLib.sLoginRequestIsCalling = false;
        GameAPIAndroidGLSocialLib.sIsInitDone = false;
        // Built after the reset, so it binds to this test's activity and layout.
        gameApi = new GameAPIAndroidGLSocialLib(activity, layout);
    }

    /** What the engine was told, in order ("<native method>: <message>"). */
    static List<String> engine() {
        // Entries come in the order they were logged; ShadowLog.reset() between steps lets a test
        // see only what came after.
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine"))
            told.add(item.msg);
        return told;
    }

    static void idle() {
        // Runs what was posted to the main looper; tests call it after steps whose answers the
        // bridge posts there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void init(boolean games, boolean plus) {
        // games and plus choose which clients are requested; the first and last flags are false
        // here.
        GameAPIAndroidGLSocialLib.InitGameAPI(false, games, plus, false);
        idle();
    }

    @Test
    public void initEndsWithTheEngineToldTheSignInFailed() {
        // Called first, so the list below starts with nativeInit's own message.
        GameAPIAndroidGLSocialLib.nativeInit();
        init(true, true);

        assertTrue(GameAPIAndroidGLSocialLib.sIsInitDone);
        // The tests use 1 for the games client and 2 for Plus, so asking for both gives 3.
        assertEquals(3, GameAPIAndroidGLSocialLib.mRequestedClients);
        assertFalse(GameAPIAndroidGLSocialLib.sInitRequestIsCalling);
        assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
        // An automatic sign-in fails quietly: completion with no auth change.
        assertEquals(List.of("nativeInit: ", "nativeGameAPIComplete: "), engine());

        // Init again asks for fewer clients but keeps the earlier ones.
        ShadowLog.reset();
        // Games only now, with the last flag true; the mask stays 3, and the Plus client from
        // before is kept.
        GameAPIAndroidGLSocialLib.InitGameAPI(false, true, false, true);
        idle();
        // The second init just completes, with no further nativeInit message.
        assertEquals(List.of("nativeGameAPIComplete: "), engine());
        assertEquals(3, GameAPIAndroidGLSocialLib.mRequestedClients);
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().HasClient(2));
    }

    @Test
    public void signInAskedForFailsWithAnErrorAndCancelIsReported() {
        init(true, false);
        ShadowLog.reset();

        // The login is marked as calling at once; its result only arrives after idle.
        GameAPIAndroidGLSocialLib.ConnectToService();
        assertTrue(GameAPIAndroidGLSocialLib.IsLoginRequestIsCalling());
        idle();
        assertFalse(GameAPIAndroidGLSocialLib.IsLoginRequestIsCalling());
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().hasSignInError());
        // An asked-for sign-in that fails keeps an error on the helper and tells the engine "Sign
        // In Failed!".
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!"), engine());

        // The sign-in screen answers cancel on 9001.
        ShadowLog.reset();
        // A cancel here marks the sign-in as cancelled, and the engine hears the failure again
        // followed by SetCanceled.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.FAILED_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().IsSignInCancelled());
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!", "nativeGameAPISetCanceled: "), engine());

        // A sign-in screen that succeeded is followed by a new attempt.
        ShadowLog.reset();
        // RESULT_OK clears the cancelled mark and starts a new attempt, which fails again in this
        // environment.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.FAILED_SIGN_IN, Activity.RESULT_OK, null);
        idle();
        assertFalse(GameAPIAndroidGLSocialLib.GetGameHelper().IsSignInCancelled());
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!"), engine());

        // A silent sign-in fails with no error; signing out tells the engine nothing.
        ShadowLog.reset();
        // A silent attempt leaves no sign-in error, yet still sends one failure message.
        GameAPIAndroidGLSocialLib.TryAutoConnectToService();
        idle();
        assertFalse(GameAPIAndroidGLSocialLib.GetGameHelper().hasSignInError());
        GameAPIAndroidGLSocialLib.DisconnectFromService();
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!"), engine());
    }

    @Test
    public void resumeAndBrowserReturnDecideAPendingLogin() {
        init(true, false);
        ShadowLog.reset();
        // Fakes a login in progress while Play services are being installed.
        GameAPIAndroidGLSocialLib.sLoginRequestIsCalling = true;
        GameAPIAndroidGLSocialLib.GetGameHelper().mInstalling = true;

        // Resuming ends both the install wait and the pending login, and reports one failure.
        gameApi.onResume();
        assertFalse(GameAPIAndroidGLSocialLib.GetGameHelper().mInstalling);
        assertFalse(GameAPIAndroidGLSocialLib.IsLoginRequestIsCalling());
        // The browser's return adds a second failure, so each of the two calls answers once.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.OPEN_BROWSER, Activity.RESULT_OK, null);

        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!",
                "nativeGameAPIDidNotComplete: Sign In Failed!"), engine());
    }

    @Test
    public void aLoginAfterPlayServicesWereInstalledGetsOneAnswer() throws Exception {
        // Kept so the package can be installed again partway through the test.
        PackageInfo playServices = activity.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
        shadowOf(activity.getPackageManager()).removePackage(PLAY_SERVICES);
        init(true, false);
        // Without Play services this login waits on the install.
        GameAPIAndroidGLSocialLib.ConnectToService();
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        // The browser's answer ends the first login; the reset below drops its messages.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.OPEN_BROWSER, Activity.RESULT_OK, null);
        ShadowLog.reset();

        // A pause and resume before the answer of the next login.
        GameAPIAndroidGLSocialLib.ConnectToService();
        // The resume comes while the second login is in progress; that login must still get
        // exactly one answer.
        gameApi.onResume();
        idle();
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!"), engine());
    }

    @Test
    public void aDeferredInitAfterAFailedLoginReportsNoOldError() {
        init(true, false);
        GameAPIAndroidGLSocialLib.ConnectToService();
        idle();
        ShadowLog.reset();

        // A fresh init with the last flag true after a failed login; the engine hears only
        // completion, not the earlier failure again.
        GameAPIAndroidGLSocialLib.InitGameAPI(false, true, false, true);
        idle();
        assertEquals(List.of("nativeGameAPIComplete: "), engine());
    }

    @Test
    public void withoutPlayServicesThePlayerIsSentOnceToInstallThem() {
        shadowOf(activity.getPackageManager()).removePackage(PLAY_SERVICES);
        init(true, false);
        ShadowLog.reset();
        // 0 means unavailable; with the package installed, another test sees 1.
        assertEquals(0, GameAPIAndroidGLSocialLib.isGooglePlayServicesAvailable());

        GameAPIAndroidGLSocialLib.ConnectToService();
        // The player is sent out with OPEN_BROWSER as the request code, and the helper waits on
        // the install.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameAPIAndroidGLSocialLib.OPEN_BROWSER, store.requestCode);
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().mInstalling);
        // Nothing reaches the engine while the install is pending.
        assertTrue(engine().isEmpty());

        // Back from the store still without them, the login fails.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.OPEN_BROWSER, Activity.RESULT_CANCELED, null);
        // The resume after a cancelled store visit does not send the player out again; it ends the
        // wait and reports one failure.
        gameApi.onResume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(GameAPIAndroidGLSocialLib.GetGameHelper().mInstalling);
        assertEquals(List.of("nativeGameAPIDidNotComplete: Sign In Failed!"), engine());
    }

    @Test
    public void plusClientNeedsTheContactsPermission() {
        init(false, true);
        ShadowLog.reset();

        GameAPIAndroidGLSocialLib.ConnectToService();

        // The login is refused before it starts, so no login is marked as calling.
        assertFalse(GameAPIAndroidGLSocialLib.IsLoginRequestIsCalling());
        // The message itself begins with a space, hence two after the colon.
        assertEquals(List.of("nativeGameAPIDidNotComplete:  GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS"), engine());
    }

    @Test
    public void signedOutProfileAndTokensAnswerTheEngine() {
        init(true, true);
        ShadowLog.reset();

        // Each getter answers through the engine, not through a return value.
        GameAPIAndroidGLSocialLib.GetPlayerID();
        GameAPIAndroidGLSocialLib.GetPlayerName();
        GameAPIAndroidGLSocialLib.GetPlayerAvatar();
        GameAPIAndroidGLSocialLib.GetGamerId();
        GameAPIAndroidGLSocialLib.GetFriendsData(true, true, 0, 1);
        GameAPIAndroidGLSocialLib.GetUserData("a,b");
        GameAPIAndroidGLSocialLib.GetAuthorizationToken();
        // The access token is returned directly, empty when signed out.
        assertEquals("", GameAPIAndroidGLSocialLib.GetAccessToken());
        // 1 here because setUp installed Play services.
        assertEquals(1, GameAPIAndroidGLSocialLib.isGooglePlayServicesAvailable());

        assertEquals(List.of(
                "nativeGameAPIDidNotComplete: Not logged in!",
                "nativeGameAPIDidNotComplete: Not logged in!",
                "nativeGameAPIDidNotComplete: No Avatar could be retrieved",
                "nativeGameAPIDidNotComplete: GamerId cannot be retrieved!",
                "nativeGameAPIDidNotComplete: Not logged in!",
                "nativeGameAPIDidNotComplete: Not logged in!",
                "nativeGameAPIDidNotComplete: Authorization Code cannot be retrieved!"), engine());

        // Without the Plus client, friends are refused before any sign-in check.
        ShadowLog.reset();
        // 1 keeps only the games client.
        GameAPIAndroidGLSocialLib.SetRequestedClients(1);
        // A null argument is enough, since the Plus check comes first.
        GameAPIAndroidGLSocialLib.GetFriends(null);
        assertEquals(List.of("nativeGameAPIDidNotComplete: No Plus Client"), engine());
    }

    @Test
    public void achievementsAndLeaderboardsAnswerNotLoggedIn() {
        // Called before any init, it still turns on UNOFGame's orientation listener.
        GameAPIAndroidGLSocialLib.ShowAchievements();
        assertTrue(UNOFGame.IsOrientationListenerEnable());
        init(true, false);
        ShadowLog.reset();

        GameAPIAndroidGLSocialLib.ShowAchievements();
        GameAPIAndroidGLSocialLib.ShowAllLeadearboards();
        GameAPIAndroidGLSocialLib.ShowLeadearboardWithId("board");
        GameAPIAndroidGLSocialLib.UnlockAchievement("ach");
        GameAPIAndroidGLSocialLib.IncrementAchievement("ach", 2);
        GameAPIAndroidGLSocialLib.SubmitScore("board", 10);
        GameAPIAndroidGLSocialLib.ResetAchievements();

        List<String> told = engine();
        // Each of the seven calls answers exactly once.
        assertEquals(7, told.size());
        // Every failure names an IllegalStateException, and none of the calls starts a screen.
        for (String t : told)
            assertTrue(t, t.startsWith("nativeGameAPIDidNotComplete: Not logged in! Exception: java.lang.IllegalStateException"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The screens' answers complete the request and turn the orientation listener off.
        ShadowLog.reset();
        // An answer from the achievements screen completes the request and turns the listener off.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS, Activity.RESULT_OK, null);
        assertFalse(UNOFGame.IsOrientationListenerEnable());
        // The leaderboard answer with code 10001 gives the second completion and then the
        // auth-change notice, and the games client is kept.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.REQUEST_LEADERBOARD, 10001, null);
        assertTrue(GameAPIAndroidGLSocialLib.GetGameHelper().HasClient(1));
        assertEquals(List.of("nativeGameAPIComplete: ", "nativeGameAPIComplete: ",
                "nativeGameAPINotifyAuthChanges: "), engine());
    }

    @Test
    public void restRepliesReachTheEngineAsDataAndErrorStatusesAsRestErrors() throws Exception {
        LoopbackAdServer server = new LoopbackAdServer();
        try {
            // The reply body is passed to the engine verbatim.
            server.body = "{\"kind\":\"games#achievementResetAllResponse\"}";
            // The loopback server's address is read back from EbzAdServerClient, where
            // LoopbackAdServer put it.
            new RestManager(activity).getRest(EbzAdServerClient.getBaseUrl() + "/reset", "token");
            // The reply reaches the engine through the looper, so await idles until one message is
            // there.
            LoopbackAdServer.await(() -> engine().size() == 1);
            // The token goes out as a Bearer Authorization header.
            assertEquals("Bearer token", server.authorization);
            // A 500 answer is reported as a Rest Error that carries the status line.
            server.status = 500;
            new RestManager(activity).getRest(EbzAdServerClient.getBaseUrl() + "/reset", "token");
            LoopbackAdServer.await(() -> engine().size() == 2);
        } finally {
            server.stop();
        }
        assertEquals(List.of("nativeGameAPICompleteWithData: " + server.body,
                "nativeGameAPIDidNotComplete: Rest Error:HTTP/1.1 500 Internal Server Error"), engine());
    }

    @Test
    public void restRepliesComeOverHttpsToo() throws Exception {
        // A TLS server on 127.0.0.1 with a self-signed certificate that this test trusts.
        File store = File.createTempFile("rest", ".p12");
        // The empty temp file is deleted so that keytool creates the keystore itself.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1").inheritIO().start();
        // Exit code 0 means the keystore was made.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore doubles as trust store, so only this context trusts the self-signed
        // certificate.
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Echoes the Authorization header as the body, so the engine's message shows what was
        // sent.
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestHeaders().getFirst("Authorization").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The change is JVM-wide, so the old factory is saved here and restored in finally for
        // later tests.
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // New HTTPS connections in this JVM now use the test context and trust its certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            new RestManager(activity).getRest("https://127.0.0.1:" + server.getAddress().getPort() + "/reset", "token");
            LoopbackAdServer.await(() -> engine().size() == 1);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop(0);
            store.delete();
        }
        assertEquals(List.of("nativeGameAPICompleteWithData: Bearer token"), engine());
    }

    @Test
    public void postToWallStartsAShareIntentAndItsAnswerCompletes() {
        // 2 asks for the Plus client, which sharing needs.
        GameAPIAndroidGLSocialLib.SetRequestedClients(2);

        GameAPIAndroidGLSocialLib.PostToWall("Hi", "http://x");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameAPIAndroidGLSocialLib.POST_ON_PAGE, started.requestCode);
        assertEquals("com.google.android.gms.plus.action.SHARE_GOOGLE", started.intent.getAction());
        // The text is the message, a blank line, then the URL; the URL also goes in as the content
        // URL.
        assertEquals("Hi\n\nhttp://x", started.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://x", started.intent.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
        // 1 while the share is out; its answer sets it back to 0.
        assertEquals(1, GameAPIAndroidGLSocialLib.isSharingGoogle);

        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.POST_ON_PAGE, Activity.RESULT_OK, null);
        assertEquals(0, GameAPIAndroidGLSocialLib.isSharingGoogle);
        // A cancel gives SetCanceled and then a USER CANCELED failure; 10006 gives the network
        // failure.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.POST_ON_PAGE, Activity.RESULT_CANCELED, null);
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.POST_ON_PAGE, 10006, null);
        assertEquals(List.of("nativeGameAPIComplete: ", "nativeGameAPISetCanceled: ",
                "nativeGameAPIDidNotComplete: USER CANCELED!",
                "nativeGameAPIDidNotComplete: RESULT_NETWORK_FAILURE!"), engine());
    }

    @Test
    public void photosAndGameRequestsAreSentOnlyWithWhatTheyNeed() throws Exception {
        // Before the Plus client is requested, a post is refused with "No Plus Client" and starts
        // nothing.
        GameAPIAndroidGLSocialLib.PostToWall("Hi", "http://x");
        GameAPIAndroidGLSocialLib.SetRequestedClients(2);
        File photo = File.createTempFile("shot", ".png");
        // An existing file is shared as ACTION_SEND with its image type and a stream extra.
        GameAPIAndroidGLSocialLib.PostPhotoToWall(photo.getPath(), "m");
        // A missing file is refused, and nothing is started.
        GameAPIAndroidGLSocialLib.PostPhotoToWall(photo.getPath() + ".gone", "m");
        // Empty recipients are refused.
        GameAPIAndroidGLSocialLib.sendGameRequestToFriends("", "m", null, "");
        // With ids given, the request goes to the Google+ package with its message and URL.
        GameAPIAndroidGLSocialLib.sendGameRequestToFriends("1,2", "Join", "Ann,Bob", "http://x");

        // Started intents are read back last first.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlusShare.PLUS_PACKAGE, request.getPackage());
        assertEquals("Join", request.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://x", request.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
        Intent photoShare = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, photoShare.getAction());
        assertEquals("image/png", photoShare.getType());
        assertNotNull(photoShare.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the two intents above were started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("nativeGameAPIDidNotComplete: No Plus Client",
                "nativeGameAPIDidNotComplete: File not found!",
                "nativeGameAPIDidNotComplete: You didn't select any user to get your invitation!"), engine());
    }

    @Test
    public void withoutGooglePlusTheInstallDialogIsOffered() {
        GameAPIAndroidGLSocialLib.SetRequestedClients(2);
        // The prompt's language comes from UNOFGame.languageCode, so "fr" gives the French title.
        UNOFGame.languageCode = "fr";
        // Starting an activity that nothing resolves now fails, so Google+ counts as missing.
        shadowOf(activity.getApplication()).checkActivities(true);

        GameAPIAndroidGLSocialLib.PostToWall("Hi", "http://x");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Obtenir Google+", shadowOf(dialog).getTitle().toString());
        assertEquals(List.of("nativeGameAPIDidNotComplete: Google+ is not installed"), engine());
        // Turned off again so the store intent from the button can start.
        shadowOf(activity.getApplication()).checkActivities(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.plus",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A Turkish code gets the Turkish prompt.
        GooglePlusDialogs.showDialog(activity, "tr");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The Turkish title is the string the class keeps for its button.
        assertEquals(GooglePlusDialogs.LANG_TR_STR_BTN, shadowOf(dialog).getTitle().toString());
        assertEquals(GooglePlusDialogs.LANG_TR_STR, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void plusOneButtonShowsAtItsPlaceCountsItsVoteAndHides() {
        // x and y become the left and top margins in the layout.
        GameAPIAndroidGLSocialLib.ShowPlusOneButton(10, 20, 0, 0);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) GameAPIAndroidGLSocialLib.mPlusOneButton.getLayoutParams();
        assertEquals(layout, GameAPIAndroidGLSocialLib.mPlusOneButton.getParent());
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        // The status stays unknown until the button is used.
        assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_UNKNOWN, GameAPIAndroidGLSocialLib.GetPlusOneButtonStatus());

        // A click opens the +1 screen; its answer tells the engine.
        GameAPIAndroidGLSocialLib.getPlusOneButtonView(GameAPIAndroidGLSocialLib.mPlusOneButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE, started.requestCode);
        // The +1 target is a URL ending in the app's package name.
        assertTrue(started.intent.getDataString().endsWith(activity.getPackageName()));
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE, Activity.RESULT_OK, null);
        // Only RESULT_OK tells the engine; a cancelled +1 adds nothing.
        gameApi.onActivityResult(GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("nativeGameAPIDidPlusOneButton: "), engine());

        GameAPIAndroidGLSocialLib.HidePlusOneButton();
        // Hiding removes the button from the layout, not only from view.
        assertEquals(0, layout.getChildCount());
        assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_INVISIBLE, GameAPIAndroidGLSocialLib.GetPlusOneButtonStatus());
    }
}
