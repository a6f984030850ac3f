package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of friends: each is added to s_userData, and the next page is asked for. After the
 * last page the engine gets the whole list as a JSON array of {"id","name","avatar"}.
 */
class FriendsPageCallback implements ResultCallback<Plus.LoadPeopleResult> {

    @Override
    public void onResult(Plus.LoadPeopleResult result) {
        if (!result.a().e()) {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Friends could not be retrieved");
            return;
        }
        for (Person person : result.b())
            GameAPIAndroidGLSocialLib.s_userData.put(toJson(person));

        if (result.c() != null)
            GameAPIAndroidGLSocialLib.GetFriends(result.c());
        else
            GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(GameAPIAndroidGLSocialLib.s_userData.toString(),
                    false, GameAPIAndroidGLSocialLib.mRawData);
    }

    static JSONObject toJson(Person person) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", person.g());
            json.put("name", person.f());
            if (person.i() && person.h().g())
                json.put("avatar", person.h().f());
        } catch (JSONException e) {
            // put fails only on a null key or a non-finite number.
        }
        return json;
    }
}
