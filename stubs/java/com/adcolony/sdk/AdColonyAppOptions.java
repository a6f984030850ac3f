// Stand-in for the AdColony SDK's AdColonyAppOptions (an outside ad service, not rebuilt).
package com.adcolony.sdk;

public class AdColonyAppOptions {
    String userId;

    /** b(String) stands for setUserID(String). */
    public AdColonyAppOptions b(String id) { userId = id; return this; }
}
