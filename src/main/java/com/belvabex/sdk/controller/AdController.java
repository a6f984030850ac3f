/*
 * Carries the video player's two settings across the Intent into the full-screen activity as a
 * Parcelable; each flag crosses as an int, 1 for true and 0 for false.
 */
package com.belvabex.sdk.controller;

import android.os.Parcel;
import android.os.Parcelable;

public class AdController {
    /**
     * How EbzClassicPlayer plays a creative's video; passed to EbzFullscreenActivity as
     * "player_properties" in its video bundle.
     */
    public static class PlayerProperties implements Parcelable {
        /**
         * The defaults give visible controls and sound on, which is what a creative's playVideo
         * command always gets.
         */
        public boolean showControl = true;
        public boolean audioMuted = false;

        public PlayerProperties() {
        }

        PlayerProperties(Parcel in) {
            // Reads back in the order writeToParcel wrote, showControl first; swapping the two
            // reads would exchange the flags.
            showControl = in.readInt() != 0;
            audioMuted = in.readInt() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(showControl ? 1 : 0);
            out.writeInt(audioMuted ? 1 : 0);
        }

        public static final Parcelable.Creator<PlayerProperties> CREATOR = new Parcelable.Creator<PlayerProperties>() {
            @Override
            public PlayerProperties createFromParcel(Parcel in) {
                return new PlayerProperties(in);
            }

            @Override
            public PlayerProperties[] newArray(int size) {
                return new PlayerProperties[size];
            }
        };
    }
}
