package com.solsatra.android.ANMP.GloftUOHM.installer;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/**
 * The first screen the game starts (request 100). There is no data server to download from here:
 * it marks the install started and complete and returns result 1.
 */
public class GameInstaller extends Activity {
    public static boolean sbStarted = false;
    public static String mPreferencesName = "GameInstallerPrefs";
    public static int s_isDownloadCompleted = 0;
    /** Where the game's native libraries are unpacked; ends with "/". */
    public static String LIBS_PATH = "/data/data/com.solsatra.android.ANMP.GloftUOHM/files/libs/";

    static final ArrayList<String> nativeLibs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LIBS_PATH = getFilesDir().getAbsolutePath() + "/libs/";
        sbStarted = true;
        s_isDownloadCompleted = 1;
        setResult(1);
        finish();
    }

    public static void addNativeLib(String name) {
        if (!nativeLibs.contains(name)) {
            nativeLibs.add(name);
        }
    }

    public static void makeLibExecutable(String path) {
        new File(path).setExecutable(true, false);
    }
}
