/*
 * Builds the installer activity through Robolectric and checks that onCreate alone marks the
 * installer started and the download complete, sets result code 1, finishes the activity and keeps
 * its libs path ending in "/libs/".
 */
package com.solsatra.android.ANMP.GloftUOHM.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {
    @Test
    public void installerMarksTheInstallCompleteAndReturnsOne() {
        // Only create is run, so every check below rests on what onCreate did.
        GameInstaller installer = Robolectric.buildActivity(GameInstaller.class).create().get();

        assertTrue(GameInstaller.sbStarted);
        assertEquals(1, GameInstaller.s_isDownloadCompleted);
        assertEquals(1, shadowOf(installer).getResultCode());
        assertTrue(installer.isFinishing());
        assertTrue(GameInstaller.LIBS_PATH.endsWith("/libs/"));
    }
}
