/*
 * Bridges native game code to the Play Games and Plus clients. Static entry points called from
 * native code check which clients are set in mRequestedClients, hand view and sign-in work to the
 * activity's UI thread as Runnable tasks, and report outcomes through the native callbacks. The
 * constructor must run first, because it stores the activity, the layout and s_instance that later
 * calls rely on. InitGameAPI then builds the shared GameHelper, the achievement and leaderboard
 * managers and the +1 button. Sign-in results arrive through the GameHelperListener methods, and
 * activity results arrive through onActivityResult. Flags shared with InitGameAPITask and
 * ResumeTask decide whether a result is reported as an init, a login, or not at all.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;
import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PermissionPlugin;
import com.solsatra.android.ANMP.GloftUOHM.R;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class GameAPIAndroidGLSocialLib implements GameHelper.GameHelperListener
{
    /**
     * Share-resume state read by ResumeTask. PostToWall sets isSharingGoogle to 1, and a
     * POST_ON_PAGE result clears it unless isInterrupted is 1. ResumeTask repeats the last post
     * only when sharing is 1, interrupted is 1 and reopen is 2. It then resets isInterrupted and
     * needReOpenGoogleShare to 0.
     */
    public static int isInterrupted = 0;
    public static int isSharingGoogle = 0;
    public static int needReOpenGoogleShare = 0;
    /**
     * Message and link of the latest PostToWall call, kept so ResumeTask can post them again with
     * the same content.
     */
    public static String lastPost_msg = "";
    public static String lastPost_link = "";
    public static String lastPost_actionLabel = "";

    private static boolean isAvatarRequest = false;

    /**
     * Bit flags tested against mRequestedClients and passed to GameHelper client checks;
     * CLIENT_ALL is 1 | 2 = 3.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS;

    /**
     * Request codes matched in onActivityResult. Only FAILED_SIGN_IN is forwarded to GameHelper's
     * own onActivityResult.
     */
    public static final int FAILED_SIGN_IN = 9001;
    public static final int RC_UNUSED = 9002;
    public static final int REQUEST_ACHIEVEMENTS = 1001;
    public static final int REQUEST_LEADERBOARD = 1002;

    public static final int POST_ON_PAGE = 1004;
    /**
     * Client bitmask of CLIENT_GAMES and CLIENT_PLUS. The init runnable only ORs bits in;
     * SetRequestedClients replaces the whole mask.
     */
    protected static int mRequestedClients = 0;    
    public static boolean isLogged = false;
    /**
     * Parent for the +1 button. The constructor casts the given ViewGroup to RelativeLayout, so
     * any other ViewGroup type throws ClassCastException there.
     */
    public static RelativeLayout sFrameLayout = null;
    public static final int PLUS_ONE_REQUEST_CODE = 1005;
    public static final int OPEN_BROWSER = 1006;
    /**
     * canViewOneButton becomes true once insideShowPlusOneButton has initialized the button. Until
     * then GetPlusOneButtonStatus reports PLUS_ONE_STATUS_INVISIBLE, and ResumeTask skips
     * reinitializing. sOneButtonLink keeps the link so a resume reinitializes with the same
     * target.
     */
    public static boolean canViewOneButton = false;
    public static String sOneButtonLink = "";
    public static String sGetAccountsPermission = "android.permission.GET_ACCOUNTS";
    /**
     * Status values returned to native code. mPlusButtonState starts as not checked and is set to
     * UNKNOWN each time the button is shown, resumed, or returns from its activity.
     */
    public static final int PLUS_ONE_STATUS_NOT_CHECKED = -1;
    public static final int PLUS_ONE_STATUS_NOT_LIKED = 0;
    public static final int PLUS_ONE_STATUS_LIKED = 1;
    public static final int PLUS_ONE_STATUS_INVISIBLE = 2;
    public static final int PLUS_ONE_STATUS_UNKNOWN = 3;
    public static int mPlusButtonState = PLUS_ONE_STATUS_NOT_CHECKED;
    /**
     * Delay in milliseconds between refreshPlusOneButtonStatus and the PlusOneStatusCheckTask it
     * posts.
     */
    public static int mDefaultRetryTime = 500; // 500 ms

    /**
     * Created lazily by GetGameHelper. IsLoggedIn and onActivityResult read the field directly, so
     * they never create a helper.
     */
    protected static GameHelper mHelper = null;
    static Activity mGameActivity = null;
    /**
     * Bytes set by SetData and passed back unchanged with every nativeGameAPICompleteWithData call
     * in this class.
     */
    static byte[] mRawData = null;
    /**
     * Cached by onSignInSucceeded when the helper has the Plus client, and cleared by
     * DisconnectFromService. The Plus-based getters report failure while it is null.
     */
    private static Person currentPerson = null;

    static PlusOneButton mPlusOneButton = null;
    static AchievementManager mAchievementManager = null;
    static LeaderboardManager mLeaderboardManager = null;

    /**
     * GetFriends replaces this with an empty array when the page token is null. GetUserData
     * replaces it on each request that gets past its client check.
     */
    static JSONArray s_userData = null;

    /**
     * While true, the next sign-in result outside an init is swallowed and the flag cleared, so
     * native code gets no callback for it.
     */
    private static boolean sIsConnectingOnResume = false;

    /**
     * Request-in-flight flags. InitGameAPITask sets the auth and init flags. Both sign-in
     * callbacks clear auth, clear init when it was set and otherwise clear login. ResumeTask reads
     * the login flag.
     */
    static boolean sAuthRequestIsCalling = false;
    static boolean sInitRequestIsCalling = false;
    static boolean sLoginRequestIsCalling = false;

    /**
     * Last constructed instance; InitGameAPITask registers it as the GameHelper listener, and
     * ResumeTask calls its listener methods.
     */
    public static GameAPIAndroidGLSocialLib s_instance;

    /**
     * Static native callbacks into the game; the native library must be loaded before any of them
     * runs, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void nativeInit();
    public static native void nativeGameAPIComplete();
    public static native void nativeGameAPIDidNotComplete(String msg);
    public static native void nativeGameAPICompleteWithData(String msg, boolean val, byte[] data);
    public static native void nativeGameAPINotifyAuthChanges(boolean isInitRequest, String errorMessage);
    public static native void nativeGameAPIDidPlusOneButton();
    public static native void nativeGameAPISetCanceled();

    /**
     * Must run before any static entry point, since they all dereference mGameActivity. A second
     * construction replaces the activity, the layout and s_instance.
     */
    public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup layout) {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");
        mGameActivity = activity;
        s_instance = this;
        sFrameLayout = (RelativeLayout)layout;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public void SetData(byte[] data){
        mRawData = data;
    }

    /**
     * Builds the helper on first use with the current activity. Later calls return that same
     * helper even if mGameActivity has since changed.
     */
    public static GameHelper GetGameHelper() {
        if(mHelper == null) {
            ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
            mHelper = new GameHelper(mGameActivity);
        }
        return mHelper;
    }

    /**
     * Returns false when no helper exists yet, without creating one.
     */
    public static boolean IsLoggedIn() {
        return (mHelper != null) && mHelper.isSignedIn();
    }

    public static boolean IsLoginRequestIsCalling() {
        return sLoginRequestIsCalling;
    }

    /**
     * Only queues InitGameAPITask on the UI thread and returns; reserved is ignored. The task ORs
     * client bits into the mask, so repeated init can only widen it.
     */
    public static void InitGameAPI(boolean reserved, boolean inClientGames, boolean inClientPlus, boolean deferAutoLogIn) {
        ConsoleAndroidGLSocialLib.Log_Debug("Setting up Game Services & Plus Client");
        mGameActivity.runOnUiThread(new InitGameAPITask(inClientGames, inClientPlus, deferAutoLogIn));
    }

    /**
     * Builds the button once and reuses it, returning true when it already exists. If construction
     * throws, it returns false and leaves mPlusOneButton null.
     */
    public static boolean TryCreatePlusOneButton() {
        boolean success = true;

        if(mPlusOneButton == null)
        {
            try {
                mPlusOneButton = new PlusOneButton(mGameActivity.getApplicationContext());
            } catch (Exception e) {
                ConsoleAndroidGLSocialLib.Log_Debug("Failed to init PlusOneButton, exception: "
                        + e.toString() );
                success = false;
            }        
        }

        return success;
    }

    /**
     * Changes which getters use the Plus person or the Games player, and whether the contacts
     * permission gate in ConnectToService applies.
     */
    public static void SetRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    public static void ConnectToService() {
        // On API 23 and later with the Plus client requested, the contacts permission must already
        // be granted. Otherwise native code gets a failure and no sign-in task is queued.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (mRequestedClients & CLIENT_PLUS) != 0 &&
            !PermissionPlugin.isContactsPermissionEnabled()) {
            nativeGameAPIDidNotComplete(" GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS");
            return;
        }

        mGameActivity.runOnUiThread(new SignInTask());
    }

    /**
     * Same permission gate as ConnectToService, but queues AutoSignInTask instead of SignInTask.
     */
    public static void TryAutoConnectToService() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (mRequestedClients & CLIENT_PLUS) != 0 &&
            !PermissionPlugin.isContactsPermissionEnabled()) {
            nativeGameAPIDidNotComplete(" GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS");
            return;
        }

        mGameActivity.runOnUiThread(new AutoSignInTask());
    }

    public static void DisconnectFromService() {
        ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");
        // Cleared at once on the calling thread, before SignOutTask runs, so Plus getters fail
        // immediately after this call.
        currentPerson = null;
        mGameActivity.runOnUiThread(new SignOutTask());
    }

    /**
     * Any exception, including a NullPointerException when InitGameAPI has not yet created the
     * managers, is reported to native code as not logged in.
     */
    public static void ShowLeadearboardWithId(String leaderboardId) {
        try {
            // Enabled before the screen opens; onActivityResult disables it again when the result
            // comes back.
            UNOFGame.SetOrientationListenerEnable(true);
            mLeaderboardManager.showLeaderboard(leaderboardId);
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    /**
     * Same error handling as ShowLeadearboardWithId, but opens the list of all leaderboards.
     */
    public static void ShowAllLeadearboards() {
        try {
            UNOFGame.SetOrientationListenerEnable(true);
            mLeaderboardManager.showAllLeaderboards();
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    /**
     * Same error handling as the leaderboard calls; the orientation listener is again reset in
     * onActivityResult.
     */
    public static void ShowAchievements() {
        try {
            UNOFGame.SetOrientationListenerEnable(true);
            mAchievementManager.showAchievements();
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    /**
     * Asynchronous; the auth code comes back through AuthCodeCallback. Requires the Games client.
     */
    public static void GetAuthorizationToken() {
        ConsoleAndroidGLSocialLib.Log_Debug("GetAuthorizationToken");

        // Needs a signed-in helper that holds the Games client. The server client id is read from
        // the game_api_server_client_id string resource.
        if( IsLoggedIn() && GetGameHelper().HasClient(CLIENT_GAMES) ) {
            PendingResult<Games.GetServerAuthCodeResult> pendingAuthCode = Games.getGamesServerAuthCode(GetGameHelper().getApiClient(),
                                        mGameActivity.getString(R.string.game_api_server_client_id));

            pendingAuthCode.setResultCallback(new AuthCodeCallback());
        } else {
            nativeGameAPIDidNotComplete("Authorization Code cannot be retrieved!");
        }
    }

    /**
     * Blocks the calling thread for up to 10 seconds waiting for the server auth code. It returns
     * the code when status.e() is true, and null when it is not. It returns an empty string when
     * not signed in or without the Games client, so callers must handle both null and empty.
     */
    public static String GetAccessToken() {
        ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken");
        String oauthCode = null;
        
        if( IsLoggedIn() && GetGameHelper().HasClient(CLIENT_GAMES) ) {            
            PendingResult<Games.GetServerAuthCodeResult> pendingAuthCode = Games.getGamesServerAuthCode(GetGameHelper().getApiClient(),
                                        mGameActivity.getString(R.string.game_api_server_client_id));

            Games.GetServerAuthCodeResult authCodeResult = pendingAuthCode.await(10, TimeUnit.SECONDS);

            Status status = authCodeResult.a();
            if (status.e()) 
            {
                oauthCode = authCodeResult.b();
                
            }
        } else {
            ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken Authorization Code cannot be retrieved!");
            oauthCode = "";
        }

        return oauthCode;
    }

    /**
     * Requires login, the Plus client and a cached person whose k() is true. Each name part is
     * only logged when its paired check passes; nothing is sent to native code.
     */
    public static void GetFirstName() {
        if(IsLoggedIn()) {
            if(((mRequestedClients & CLIENT_PLUS) != 0) &&
                    (currentPerson != null) &&
                    (currentPerson.k())) {
                Person.Name name = currentPerson.j();
                if(name.i())
                    ConsoleAndroidGLSocialLib.Log_Debug("GetFirstName: firstName = " + name.h());
                if(name.g())
                    ConsoleAndroidGLSocialLib.Log_Debug("GetFirstName: familyName = " + name.f());
            }
		}
    }

    public static void PostPhotoToWall(String filePath, String message) 
    {
        // The Plus client check comes first. A missing file is reported before any intent is
        // built, and an existing one is shared with type image/png through ShareTask on the UI
        // thread.
        if ((mRequestedClients & CLIENT_PLUS) == 0) {
            nativeGameAPIDidNotComplete("No Plus Client");
		} else {
            File imageFile = new File(filePath);
            Uri imageUri = Uri.fromFile(imageFile);
            if (imageFile.exists()) {
                PlusShare.Builder shareBuilder = new PlusShare.Builder(mGameActivity);
                Intent share = shareBuilder.a(imageUri).setText(message).a("image/png").a();

                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mGameActivity.runOnUiThread(new ShareTask(share));
            }
            else {
                nativeGameAPIDidNotComplete("File not found!");
            }
        }
    }

    public static void PostToWall(String msg, String url) 
    {
        // The post is recorded and sharing is marked before the client check, so these fields hold
        // the last request even when it is rejected. ResumeTask reads them to repeat the post.
        isSharingGoogle = 1;
        lastPost_msg = msg;
        lastPost_link = url;
        ConsoleAndroidGLSocialLib.Log_Info("postToWall()");
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() msg: " + msg);
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() link: " + url);
    
        if((mRequestedClients & CLIENT_PLUS) == 0) {
            nativeGameAPIDidNotComplete("No Plus Client");
        } else {
            PlusShare.Builder builder = new PlusShare.Builder(mGameActivity);
            builder.setText(msg).a("text/plain");
            builder.b(Uri.parse(url));
            builder.addCallToAction("PLAY", Uri.parse(url), "");
            Intent intent = builder.a();
    
            // Set after builder.a() has produced the intent, so they replace what the builder put
            // there. The text joins message and link with a blank line, e.g. msg "Hi" and url "u"
            // give "Hi\n\nu".
            intent.setAction("com.google.android.gms.plus.action.SHARE_GOOGLE");
            intent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + url);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mGameActivity.runOnUiThread(new ShareTask(intent));
        }
    }

    /**
     * Estimates whether +1 was given by rendering the button's inner Button and counting gray
     * pixels, where red, green and blue are equal. Under 40 percent gray means liked, otherwise
     * not liked. For example, a 100x40 bitmap with 1200 gray pixels gives 30 percent and reports
     * liked. If no view is found or any step throws, the result is PLUS_ONE_STATUS_UNKNOWN.
     */
    public static int IsButtonVoted() {
        int toReturn = PLUS_ONE_STATUS_UNKNOWN;
        try 
        {
            // Searches inside mPlusOneButton; a null result means unknown, with no logging.
            View buttonView = GameAPIAndroidGLSocialLib.getPlusOneButtonView(mPlusOneButton);
            if(buttonView != null) 
            {
                Bitmap bmp;
                try
                {
                    // If the drawing cache comes back null, bmp.getHeight() below throws and the
                    // inner catch keeps the result unknown.
                    buttonView.buildDrawingCache();
                    bmp = buttonView.getDrawingCache();
                }
                catch (Exception e)
                {
                    return toReturn;
                }

                try 
                {
                    int imageHeight = bmp.getHeight();
                    int imageWidth = bmp.getWidth();
                    int imagePixelsTotal = imageWidth*imageHeight;
                    float grayAreaPercentage = 0;
                    // imagePixelsGrayscale is the number of pixels that
                    // are gray (r = g = b)
                    int imagePixelsGrayscale = 0;
        
                    // Reads every pixel one getPixel call at a time, so the cost grows with width
                    // times height and runs on the calling thread.
                    for (int y = 0; y < imageHeight; y++) {
                        for (int x = 0; x < imageWidth; x++) {
                            int pixel = bmp.getPixel(x, y);
                            int red = Color.red(pixel);
                            int green = Color.green(pixel);
                            int blue = Color.blue(pixel);
        
                            if (red == green && red == blue) {
                                imagePixelsGrayscale++;
                            }
        
                        }
                    }
        
                    // With zero total pixels this is 0f/0f, which is NaN; NaN < 40 is false, so an
                    // empty bitmap reports not liked.
                    grayAreaPercentage = ((float) imagePixelsGrayscale / (float) imagePixelsTotal) * 100f;
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: " + " IsVoted 7 " + grayAreaPercentage + "%");
                    // if only a small % of the surface is gray, then PlusOne was already given
                    if (grayAreaPercentage < 40f) {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("Google: " + " IsVoted status = PLUS_ONE_STATUS_LIKED");
                        toReturn = GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_LIKED;
                    } else {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("Google: " + " IsVoted status = PLUS_ONE_STATUS_NOT_LIKED");
                        toReturn = GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_NOT_LIKED;
                    }
                } 
                catch (Exception e) 
                {
                    ConsoleAndroidGLSocialLib.Log_Major_Error("Google: " + " IsVoted 8");
                }
            }
            else
            {
                return toReturn;
            }
        }
        catch(Exception e)
        {
            ConsoleAndroidGLSocialLib.Log_Major_Error("Google: " + " IsVoted 8");
        }

        return toReturn;
    }

    /**
     * Returns 0 whatever the button state, which equals PLUS_ONE_STATUS_NOT_LIKED.
     */
    public static int IsVoted() {
        return 0;
    }

    public static void HidePlusOneButton() 
    {
        mGameActivity.runOnUiThread(new HidePlusOneButtonTask());
    }


    /**
     * Reports INVISIBLE until insideShowPlusOneButton has set canViewOneButton, and after that
     * whatever mPlusButtonState holds.
     */
    public static int GetPlusOneButtonStatus ()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: " + "GameAPIAndroidGLSocialLib timestamp = "
                + System.currentTimeMillis() + " IsVoted = " + mPlusButtonState);

        int toReturn = GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_INVISIBLE;

        if(canViewOneButton)
            toReturn = mPlusButtonState;

        return toReturn;
    }


    /**
     * Depth-first search that stops at the first child that is either a ViewGroup or a Button. For
     * a ViewGroup it returns whatever the recursion finds, even null, and looks at no later
     * siblings. A null group throws in getChildCount, which is caught and gives null.
     */
    static View getPlusOneButtonView(ViewGroup group) {
        View toRet = null;
        try 
        {
            int childCount = group.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = group.getChildAt(j);
                if (child instanceof ViewGroup) {
                    toRet = getPlusOneButtonView((ViewGroup) child);
                    break;
                }

                if (child instanceof Button) {
                    toRet = child;
                    break;
                }
            }
        } catch (Exception e) {
            toRet = null;
        }
        return toRet;
    }


    public static void ShowPlusOneButton(int x, int y, int width, int height) {
        mGameActivity.runOnUiThread(new ShowPlusOneButtonTask(x, y, width, height));
    }

    /**
     * Must run on the UI thread, since it adds a view and refreshPlusOneButtonStatus creates a
     * Handler on the current Looper. Any exception, including a failed margin cast when the parent
     * is not a RelativeLayout, is only logged.
     */
    public static void insideShowPlusOneButton(int leftMargin, int topMargin) {
        try 
        {
            // The same shared listener is set for clicks and passed to initialize; ResumeTask
            // reuses it.
            mPlusOneButton.setOnPlusOneClickListener(sPlusOneListener);
            String packageName = mGameActivity.getPackageName();
           
            // The link is built from the running app's package name, so the button points at this
            // package's store listing.
            sOneButtonLink = "https://market.android.com/details?id=" + packageName;
            ConsoleAndroidGLSocialLib.Log_Debug("Google: " + " mPlusOneButton.initialize - link = " + sOneButtonLink);
            mPlusOneButton.initialize(sOneButtonLink, sPlusOneListener);

            ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib ShowPlusOneButton");
            canViewOneButton = true;

            if (sFrameLayout != null) {
                // Removed before being added, so showing the button again does not add it twice to
                // the layout.
                sFrameLayout.removeViewInLayout(mPlusOneButton);
                sFrameLayout.addView(mPlusOneButton);
            } else {
                ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib - insideShowPlusOneButton: sFrameLayout is null!");
            }
            
            // Position is set as left and top margins in RelativeLayout parameters, which exist
            // only once the view has been added to a parent.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlusOneButton.getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            mPlusOneButton.setLayoutParams(lp);

            // Reset before the delayed recheck, so GetPlusOneButtonStatus reports unknown until
            // the state is updated again.
            mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
            refreshPlusOneButtonStatus();

        } catch (Exception e) {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: Error on initialize mPlusOneButton: "
                    + e.toString());
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one. The
     * task runs on that Looper after mDefaultRetryTime ms, so no thread is started.
     */
    public static void refreshPlusOneButtonStatus() {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib refreshPlusOneButtonStatus");

        Handler handler = new Handler();
        handler.postDelayed(new PlusOneStatusCheckTask(handler), mDefaultRetryTime);
    }

    /**
     * One listener instance shared by insideShowPlusOneButton and ResumeTask.
     */
    public static PlusOneButton.OnPlusOneClickListener sPlusOneListener =
            new PlusOneClickListener();

    /**
     * As with the show calls, a missing manager or any other exception is reported as not logged
     * in.
     */
    public static void SubmitScore(String leaderboardId, int score) {
        try {
            mLeaderboardManager.submitScore(score, leaderboardId);
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    public static void IncrementAchievement(String achId, int value) {
        try {
            mAchievementManager.incrementAchievement(achId, value);
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    /**
     * Passes "all" as the id, together with the activity.
     */
    public static void ResetAchievements() {
        try {
            mAchievementManager.resetAchievement("all", mGameActivity);
        } catch (Exception e) {
            String msg = "Not logged in! Exception: " + e.toString();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    public static void UnlockAchievement(String achId) {
        try {
            mAchievementManager.unlockAchievement(achId);
        } catch (Exception e) {
            // Unlike the other manager calls, this message also appends the exception message
            // after its string form.
            String msg = "Not logged in! Exception: " + e.toString() + " " + e.getMessage();
            nativeGameAPIDidNotComplete(msg);
        }
    }

    /**
     * With both clients requested, the Plus person takes priority, so the value comes from
     * currentPerson.g() rather than from the Games API. With Games only, it comes from
     * Games.Players.a. Without login, native code gets "Not logged in!".
     */
    public static void GetPlayerID() {
        if(IsLoggedIn())
        {
            try
            {
                // Plus Client gets highest priority
                if ((mRequestedClients & CLIENT_PLUS) != 0) {
                    if(currentPerson != null)
                        nativeGameAPICompleteWithData(currentPerson.g(), false, mRawData );
                    else
                        nativeGameAPIDidNotComplete("No Id could be retrieved");
                }
                // Games Client gets second priority
                else if ((mRequestedClients & CLIENT_GAMES) != 0) {
                    nativeGameAPICompleteWithData(Games.Players.a(GetGameHelper().getApiClient()), false, mRawData);
                }
                else
                {
                    nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
                }
            }
            catch (Exception e)
            {
                nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user id: "+ e.toString());
            }
        }
        else{
            nativeGameAPIDidNotComplete("Not logged in!");
        }
    }

    public static void GetPlayerName() {
        if(IsLoggedIn())
        {
            try {
                // The order is the reverse of GetPlayerID: the Games player is used whenever the
                // Games client was requested, and the Plus person only without it.
                if((mRequestedClients & CLIENT_GAMES) != 0) 
                    {
                    Player currentPlayer = Games.Players.b(GetGameHelper().getApiClient());
                    if(currentPlayer != null)
                    {
                                nativeGameAPICompleteWithData(currentPlayer.c(), false, mRawData);
                    }
                    else{
                                nativeGameAPIDidNotComplete("No player could be retrieved\n");
                    }
                } 
                else if((mRequestedClients & CLIENT_PLUS) != 0) 
                {
                    if(currentPerson != null)
                        nativeGameAPICompleteWithData(currentPerson.f(), false, mRawData);
                    else
                        nativeGameAPIDidNotComplete("No person could be retrieved");
                }
                else 
                {
                    nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
                }
            } 
            catch(Exception e) 
            {
                nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user name: "+ e.toString());
            }
        } 
        else{
            nativeGameAPIDidNotComplete("Not logged in!");
        }
    }
 
    /**
     * Uses the Plus person first, then the Games player. For the Games icon URL the text "=s96" is
     * replaced by "=s256", e.g. "x=s96" becomes "x=s256"; a URL without it is passed through
     * unchanged. Any exception, such as a null URL, is reported as not logged in.
     */
    public static void GetPlayerAvatar() {
        try {
            ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetPlayerAvatar");

            if ((mRequestedClients & CLIENT_PLUS) != 0) {
                ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetCurrentPerson");
                if ((currentPerson != null) && currentPerson.i() &&
                        currentPerson.h().g()) {
                    nativeGameAPICompleteWithData(
                            currentPerson.h().f(), false, mRawData);
                } else {
                    nativeGameAPIDidNotComplete("No Avatar could be retrieved");
                }
            }
            else if ((mRequestedClients & CLIENT_GAMES) != 0) {
                ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetCurrentPlayer");
                Player currentPlayer = Games.Players.b(GetGameHelper().getApiClient());
                if (currentPlayer == null) {
                    nativeGameAPIDidNotComplete("No player was retrieved");
                } else if (currentPlayer.g()) {
                    nativeGameAPICompleteWithData(currentPlayer.getIconImageUrl().replace("=s96", "=s256"), false, mRawData);
                } else {
                    nativeGameAPIDidNotComplete("The User's games profile has no image ");
                }
            } else {
                nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
            }
        } catch (Exception e) {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }
    
    /**
     * A null token starts a fresh listing and clears s_userData. Any other token leaves the buffer
     * from earlier pages in place. The result comes back through FriendsPageCallback.
     */
    public static void GetFriends(String nextPageToken) {
        ConsoleAndroidGLSocialLib.Log_Debug("GetFriends - pageToken = " + nextPageToken);

        try {
            if ((mRequestedClients & CLIENT_PLUS) == 0) {
                ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
                nativeGameAPIDidNotComplete("No Plus Client");
            } else {
                if (nextPageToken == null) {
                    ConsoleAndroidGLSocialLib.Log_Debug("nextPageToken = null -> clear friends buffer");
                    s_userData = new JSONArray();
                }

                // GetGameHelper creates a helper when none exists, so this check comes down to the
                // signed-in test.
                GameHelper helper = GetGameHelper();
                if ((helper != null) && helper.isSignedIn()) {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: GetFriends - IsSignedIn");
                    
                    // The token is passed unchanged to Plus.PeopleApi.a, and the page is handled
                    // later in FriendsPageCallback.
                    PendingResult<Plus.LoadPeopleResult> pendingResult = Plus.PeopleApi.a(
                        helper.getApiClient(), nextPageToken);
                    pendingResult.setResultCallback(new FriendsPageCallback());
                } else {
                    nativeGameAPIDidNotComplete("Not logged in!");
                }
            }
        } catch (Exception e) {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * playerID is a comma-separated id list, e.g. "a,b" gives two ids. A null playerID throws in
     * split, and the outer catch reports that as not logged in.
     */
    public static void GetUserData(String playerID) {
        try {
            if ((mRequestedClients & CLIENT_PLUS) == 0) {
                nativeGameAPIDidNotComplete("No Plus Client");
            } else {
                String[] userIds = playerID.split(",");

                if ((mRequestedClients & CLIENT_PLUS) == 0) {
                    ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
                    nativeGameAPIDidNotComplete("No Plus Client");
                } else {
                    s_userData = new JSONArray();

                    GameHelper helper = GetGameHelper();
                    if ((helper != null) && helper.isSignedIn())
                    {
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData - IsSignedIn");
                        PendingResult<Plus.LoadPeopleResult> pendingResult = Plus.PeopleApi.a(
                                helper.getApiClient(), userIds);
                        // Results are handled asynchronously in UserDataCallback after this method
                        // returns.
                        pendingResult.setResultCallback(new UserDataCallback());
                    } else {
                        nativeGameAPIDidNotComplete("Not logged in!");
                    }
                }
            }
        } catch (Exception e) {
            nativeGameAPIDidNotComplete("Not logged in! Exception: "
                    + e.toString());
        }
    }

    /**
     * Unlike GetPlayerID, this checks the helper's own client set rather than mRequestedClients.
     */
    public static void GetGamerId() {
        if(IsLoggedIn() && GetGameHelper().HasClient(CLIENT_GAMES)) 
        {
            nativeGameAPICompleteWithData(Games.Players.a(GetGameHelper().getApiClient()), false, mRawData);
        } else {
            nativeGameAPIDidNotComplete("GamerId cannot be retrieved!");
        }
    }

    /**
     * All parameters are ignored; each call starts a fresh friends listing with a null token.
     */
    public static void GetFriendsData(boolean getAvatars, boolean getGameIds, int unused, int provideFullList) {
        try {
            GetFriends(null);
        } catch (Exception e) {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }
    
    /**
     * userIDs and names are parallel comma-separated lists, e.g. ids "1,2" with names "Ann,Bo"
     * give two recipients. With no names, the ids double as display names. names must have at
     * least as many entries as ids, and url must not be null; an empty url adds no link.
     */
    public static void sendGameRequestToFriends(String userIDs, String msg, String names, String url){
    	if (userIDs == null || userIDs.isEmpty()) 
    	{
			nativeGameAPIDidNotComplete("You didn't select any user to get your invitation!");
    	}
    	else{
    		if(msg != null){
    			ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() message: " + msg);
    		}
    		ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() uids: " + userIDs);
    		
    		if ((mRequestedClients & CLIENT_PLUS) == 0) {
                nativeGameAPIDidNotComplete("No Plus Client");
    		} else {
    			ArrayList<Person> recipients = new ArrayList<>();
    			String[] ids = userIDs.split(",");
    			String[] recipientNames = new String[ids.length];
                
                if (names != null && !names.equals("")) {
                    recipientNames = names.split(",");
                } else {
                    recipientNames = ids;
                }
    			for (int ix = 0; ix < ids.length; ix++) {
                    recipients.add(PlusShare.createPerson(ids[ix], recipientNames[ix]));
                }
    
    			PlusShare.Builder share = new PlusShare.Builder(mGameActivity);
    			if (url.length()>0)
                    share.b(Uri.parse(url));
                share.setText(msg).a("text/plain");
                // Recipients are attached only when a person is cached, so without one the share
                // opens with no preset recipients.
                if(currentPerson != null)
                    share.setRecipients(currentPerson, recipients);
    
    			Intent intent = share.a();
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			mGameActivity.runOnUiThread(new ShareTask(intent));
    		}
    	}
	}

    /**
     * Must be forwarded from the activity's onActivityResult. Each result first disables the
     * orientation listener that the leaderboard and achievement calls turned on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UNOFGame.SetOrientationListenerEnable(false);
        ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode=" + requestCode
                + " and resultCode=" + resultCode);

        switch (requestCode) {
            // Lets GameHelper finish its resolution flow, then also reports a cancel to native
            // code.
            case FAILED_SIGN_IN: {
                if (mHelper == null) {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                } else {
                    mHelper.onActivityResult(requestCode, resultCode, data);
                }

                if(resultCode == Activity.RESULT_CANCELED)
                    nativeGameAPISetCanceled();

                break;
            }
            case REQUEST_LEADERBOARD:
            case REQUEST_ACHIEVEMENTS: {
                // Completion is reported before the result check. On result 10001 the Games client
                // is taken out of the helper, signed out, added back, and native code is told auth
                // changed with no error.
                nativeGameAPIComplete();
                if (resultCode == 10001) {
                    GetGameHelper().removeClient(CLIENT_GAMES);
                    DisconnectFromService();
                    GetGameHelper().addClient(CLIENT_GAMES);
                    nativeGameAPINotifyAuthChanges(false, "");
                }
                break;
            }
            case POST_ON_PAGE: {

                // Sharing stays marked while interrupted so ResumeTask can reopen it.
                // needReOpenGoogleShare only moves from 0 to 1 here, while ResumeTask reopens only
                // at 2.
                if (GameAPIAndroidGLSocialLib.isInterrupted != 1) {
                    GameAPIAndroidGLSocialLib.isSharingGoogle = 0;
                }
                if (GameAPIAndroidGLSocialLib.needReOpenGoogleShare == 0) {
                    GameAPIAndroidGLSocialLib.needReOpenGoogleShare = 1;
                }
                if (resultCode == Activity.RESULT_OK) {
                    nativeGameAPIComplete();
                }
                else {
                    switch (resultCode) {
                        // A cancel is reported both as canceled and as a failure.
                        case Activity.RESULT_CANCELED: {
                            // User cancellation
                            nativeGameAPISetCanceled();
                            // The remaining cases map 10006, 10002 and 10007 to named failures,
                            // and any other code to UNKNOWN_ERROR!.
                            nativeGameAPIDidNotComplete("USER CANCELED!");
                            break;
                        }
                        case 10006:
                            nativeGameAPIDidNotComplete("RESULT_NETWORK_FAILURE!");
                            break;
                        case 10002:
                            nativeGameAPIDidNotComplete("RESULT_SIGN_IN_FAILED!");
                            break;
                        case 10007:
                            nativeGameAPIDidNotComplete("RESULT_SEND_REQUEST_FAILED!");
                            break;
                        default: {
                            nativeGameAPIDidNotComplete("UNKNOWN_ERROR!");
                        }
                    }
                }
                break;
            }
            case PLUS_ONE_REQUEST_CODE: {
                ConsoleAndroidGLSocialLib.Log_Debug("PLUS_ONE_REQUEST_CODE: resultCode="
                        + resultCode);
                // The status is rechecked after every +1 result. Any result other than a cancel
                // counts as a +1 and is reported to native code.
                mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
                refreshPlusOneButtonStatus();

                if (resultCode != Activity.RESULT_CANCELED) {
                    ConsoleAndroidGLSocialLib
                            .Log_Debug("onPlusOneButton: You set +1 for this app!");
                    nativeGameAPIDidPlusOneButton();
                }

                break;
            }
            case OPEN_BROWSER: {
                ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode=" + resultCode);

                if(mHelper == null) {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                    onSignInFailed();
                } else {
                    // The helper's result counts as available when non-zero. Then login together
                    // with RESULT_OK leads to onSignInSucceeded, and anything else to
                    // onSignInFailed; otherwise sign-in is started again through ConnectToService.
                    boolean isServicesAvailable = GetGameHelper().isGooglePlayServicesAvailable() != 0;
                
                    if(isServicesAvailable) {
                        if(IsLoggedIn() && resultCode == Activity.RESULT_OK)
                            onSignInSucceeded();
                        else
                            onSignInFailed();
                    } else {
                        ConnectToService();
                    
                    }
                }
            } 
        }
    }

    public static int isGooglePlayServicesAvailable() {
        int availabilityStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mGameActivity.getApplicationContext());
		// Turns the library status into a flag: 0, ConnectionResult.SUCCESS, gives 1, and any
		// other status gives 0.
		return availabilityStatus == 0 ? 1 : 0;
	}

    // GameHelperListener class implementation
    @Override
    public void onSignInFailed() {
        // During init, the failure is sent as an auth change carrying the helper's error text or
        // "USER CANCELED!", followed by completion, so native init still finishes; with neither an
        // error nor a cancel, only completion is sent. Outside init, a resume attempt is
        // swallowed; otherwise the login flag is cleared and a failure reported.
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = false;

        ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");

        if(sInitRequestIsCalling == true) {
            GameAPIAndroidGLSocialLib.sInitRequestIsCalling = false;
 
            if(GetGameHelper().hasSignInError())
               GameAPIAndroidGLSocialLib.nativeGameAPINotifyAuthChanges(true, GetGameHelper().getSignInError().toString());
            else
               if(GetGameHelper().IsSignInCancelled())
                  GameAPIAndroidGLSocialLib.nativeGameAPINotifyAuthChanges(true, "USER CANCELED!");

            nativeGameAPIComplete();
        } else {
            if(sIsConnectingOnResume == true) {
                sIsConnectingOnResume = false;
                return;
            } else {
                sLoginRequestIsCalling = false;
                nativeGameAPIDidNotComplete("Sign In Failed!");
            }
        }
    }
    
    @Override
    public void onSignInSucceeded() {
        // The Plus person is fetched once after sign-in and kept until DisconnectFromService
        // clears it. Reporting mirrors onSignInFailed: init gets an auth change with an empty
        // error and then completion, a resume attempt is silent, and a login is completed.
        if(GetGameHelper().HasClient(CLIENT_PLUS) &&
           currentPerson == null ) {
            currentPerson = Plus.PeopleApi.a(
                GetGameHelper().getApiClient());
        }
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = false;

        ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");

        if(sInitRequestIsCalling == true) {
            GameAPIAndroidGLSocialLib.sInitRequestIsCalling = false;
            GameAPIAndroidGLSocialLib.nativeGameAPINotifyAuthChanges(true, "");
             nativeGameAPIComplete();
        } else {
            if(sIsConnectingOnResume == true) {
                sIsConnectingOnResume = false;
                return;
            } else {
                sLoginRequestIsCalling = false;
                nativeGameAPIComplete();
            }
        }
    }
    // End of GameHelperListener class implementation

    public static boolean sIsInitDone = false;
    // Activity interruptions
    public void onResume() {
        mGameActivity.runOnUiThread(new ResumeTask(this));
    }
}
