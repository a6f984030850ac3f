// Stand-in for the Unity Ads SDK's PlayerMetaData (an outside ad service, not rebuilt).
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    String serverId;
    boolean committed;

    public PlayerMetaData(Context context) {}

    public void setServerId(String id) { serverId = id; }
    public void commit() { committed = true; }
}
