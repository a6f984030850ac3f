package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * The people asked for by id, sent to the engine as a JSON array, in the form of FriendsPageCallback.
 */
class UserDataCallback implements ResultCallback<Plus.LoadPeopleResult> {

    @Override
    public void onResult(Plus.LoadPeopleResult result) {
        if (!result.a().e()) {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("User data could not be retrieved");
            return;
        }
        for (Person person : result.b())
            GameAPIAndroidGLSocialLib.s_userData.put(FriendsPageCallback.toJson(person));

        GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(GameAPIAndroidGLSocialLib.s_userData.toString(),
                false, GameAPIAndroidGLSocialLib.mRawData);
    }
}
