// Stand-in for the Google Mobile Ads SDK's AdRequest (an outside ad service, not rebuilt).
// `fill` is the stand-in's switch: false (the default) answers every load "no fill", true "loaded".
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static boolean fill = false;

    final Location location;
    final int gender;
    final Date birthday;
    final boolean childDirected;

    AdRequest(Builder b) {
        location = b.location;
        gender = b.gender;
        birthday = b.birthday;
        childDirected = b.childDirected;
    }

    /** Runs a load's answer later on the main looper, as the SDK answers. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        Location location;
        int gender;
        Date birthday;
        boolean childDirected;

        public Builder setLocation(Location l) { location = l; return this; }
        public Builder setGender(int g) { gender = g; return this; }
        public Builder setBirthday(Date d) { birthday = d; return this; }
        public Builder tagForChildDirectedTreatment(boolean b) { childDirected = b; return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
