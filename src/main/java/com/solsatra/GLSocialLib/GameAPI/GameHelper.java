package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Runs the sign-in of the requested clients (GameAPIAndroidGLSocialLib.CLIENT_GAMES/CLIENT_PLUS)
 * and tells its listener how each attempt ended. setup must come before any sign-in. A failed
 * attempt that the player asked for keeps its error for getSignInError; an automatic one fails
 * quietly. Sign-in activities answer on FAILED_SIGN_IN (9001).
 */
public class GameHelper implements GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    Activity mActivity;
    GameHelperListener mListener = null;
    int mRequestedClients = 0;
    Games.GamesOptions mGamesOptions = null;
    Plus.PlusOptions mPlusOptions = null;
    GoogleApiClient mClient = null;

    /**
     * Set while the player is away installing Google Play services; the bridge decides the
     * sign-in on its return and clears it, as does the next attempt.
     */
    boolean mInstalling = false;
    boolean mInstallOffered = false;
    boolean mUserInitiated = false;
    boolean mCancelled = false;
    String mSignInError = null;

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void setGamesApiOptions(Games.GamesOptions options) {
        mGamesOptions = options;
    }

    public void setPlusApiOptions(Plus.PlusOptions options) {
        mPlusOptions = options;
    }

    public void setup(GameHelperListener listener, int clients) {
        mListener = listener;
        mRequestedClients = clients;
        mClient = new GoogleApiClient(this);
    }

    /**
     * A deferred start makes no attempt and reports a failure with neither error nor cancel.
     */
    public void onStart(Activity activity, boolean deferAutoLogIn) {
        mActivity = activity;
        mCancelled = false;
        mSignInError = null;
        if (deferAutoLogIn)
            new Handler(Looper.getMainLooper()).post(mListener::onSignInFailed);
        else
            connect(false);
    }

    void connect(boolean userInitiated) {
        mUserInitiated = userInitiated;
        mInstalling = false;
        mCancelled = false;
        mSignInError = null;
        mClient.connect();
    }

    /**
     * Without Google Play services the player is sent once to install them (OPEN_BROWSER); the
     * next attempt without them fails.
     */
    public void beginUserInitiatedSignIn() {
        if (isGooglePlayServicesAvailable() == 0) {
            if (!mInstallOffered) {
                try {
                    mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")), GameAPIAndroidGLSocialLib.OPEN_BROWSER);
                    mInstallOffered = mInstalling = true;
                    return;
                } catch (ActivityNotFoundException e) {
                    // no store: fail below
                }
            }
            mInstallOffered = mInstalling = false;
            mSignInError = "Google Play services are missing";
            mListener.onSignInFailed();
            return;
        }
        mInstallOffered = false;
        connect(true);
    }

    public void reconnect() {
        connect(false);
    }

    public void signOut() {
        if (mClient != null)
            mClient.disconnect();
    }

    public boolean isSignedIn() {
        return (mClient != null) && mClient.isConnected();
    }

    public boolean HasClient(int client) {
        return (mRequestedClients & client) != 0;
    }

    public void addClient(int client) {
        mRequestedClients |= client;
    }

    public void removeClient(int client) {
        mRequestedClients &= ~client;
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean hasSignInError() {
        return mSignInError != null;
    }

    public String getSignInError() {
        return mSignInError;
    }

    public boolean IsSignInCancelled() {
        return mCancelled;
    }

    /**
     * 1 when Google Play services are available, else 0.
     */
    public int isGooglePlayServicesAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) == 0 ? 1 : 0;
    }

    /**
     * A sign-in activity that succeeded is followed by a new attempt; any other answer fails the
     * sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GameAPIAndroidGLSocialLib.FAILED_SIGN_IN)
            return;
        if (resultCode == Activity.RESULT_OK) {
            connect(true);
            return;
        }
        mCancelled = resultCode == Activity.RESULT_CANCELED;
        if (!mCancelled)
            mSignInError = "Sign-in activity answered " + resultCode;
        mListener.onSignInFailed();
    }

    @Override
    public void onConnectionFailed(int errorCode) {
        if (mUserInitiated)
            mSignInError = "Sign-in failed, error " + errorCode;
        mUserInitiated = false;
        mListener.onSignInFailed();
    }
}
