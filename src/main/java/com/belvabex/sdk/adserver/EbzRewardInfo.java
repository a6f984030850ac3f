/*
 * Holds the user id and debug flag of a rewarded request and turns them into a JSON object with
 * "uid" and "debug"; a JSONException is logged and the object built so far is returned.
 */
package com.belvabex.sdk.adserver;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EbzRewardInfo{
    private String mUserId;
    private boolean mDebug;
    private static String LOG_TAG = "EbzRewardInfo";

    public EbzRewardInfo(String uid, boolean debug){
        mUserId = uid;
        mDebug = debug;
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("uid", mUserId);
            json.put("debug", mDebug);
        } catch (JSONException e){
            Log.e(LOG_TAG, e.toString());
        }
        return json;
    }
}
