/*
 * Tests GLUtils helpers against a temporary folder and Robolectric views. It covers ZipFile
 * extraction and unpacking, ResLoader's answers for missing assets, TopLayer keeping a presented
 * view on top of its container, and the ids Device reads. zip writes a test archive from
 * alternating name and content strings, and the archive tests put "../" entries into it and check
 * that nothing lands outside the target. setUp gives SUtils the application before each test.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftUOHM.installer.utils.ArchiveInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
    }

    /**
     * The arguments alternate name and content, so their count must be even; a name ending in "/"
     * with empty content becomes a folder entry.
     */
    private File zip(File file, String... namesAndContents) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void extractWritesEntriesAndRefusesOnesThatClimbOut() throws Exception {
        File target = tmp.newFolder("target");
        // "src/" is also a folder of the working directory.
        File archive = zip(tmp.newFile("a.zip"), "good.txt", "ok", "../evil.txt", "bad", "src/", "", "src/a.txt", "a", "sub/", "", "sub/deep/b.txt", "b");

        // extract still returns true although "../evil.txt" is refused, so refusing one entry does
        // not fail the archive.
        assertTrue(ZipFile.extract(archive.getPath(), target.getPath()));

        assertEquals("ok", new String(Files.readAllBytes(new File(target, "good.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(target, "src/a.txt").isFile());
        assertTrue(new File(target, "sub/deep/b.txt").isFile());
        // "../evil.txt" would land in the temporary root, the parent of target, had the "../" been
        // followed.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(ZipFile.extract(new File(tmp.getRoot(), "missing.zip").getPath(), target.getPath()));
    }

    @Test
    public void unZipPlacesDataAndLibrariesThenDeletesTheArchive() throws Exception {
        File root = tmp.newFolder("game");
        File folder = new File(root, "data");
        folder.mkdirs();
        // The trailing slash matters, because the library's path is built by plain string
        // concatenation below.
        GameInstaller.LIBS_PATH = tmp.newFolder("libs").getPath() + "/";
        // Unpacked into game/data, the entry "../../escape.txt" would climb data → game → the
        // temporary root, which is where the test looks for it.
        File archive = zip(new File(folder, "pack.zip"), "sub/", "", "sub/level.bin", "level", "libgame.so", "elf", "../../escape.txt", "x");

        // The folder ".\\data", with its leading dot and backslash, resolves under root to
        // game/data, where the entries are then found; "libgame.so" goes to LIBS_PATH instead and
        // is made executable.
        assertTrue(ZipFile.unZip(new ArchiveInfo(".\\data", "pack.zip"), root.getPath()));

        assertTrue(new File(folder, "sub/level.bin").exists());
        File lib = new File(GameInstaller.LIBS_PATH + "libgame.so");
        assertTrue(lib.exists());
        assertTrue(lib.canExecute());
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        // The archive is deleted once unpacking succeeds.
        assertFalse(archive.exists());
        assertFalse(ZipFile.unZip(new ArchiveInfo("data", "missing.zip"), root.getPath()));
    }

    @Test
    public void resLoaderAnswersNothingForAMissingAsset() {
        // Two spellings of the same missing path ("./" and ".//") both give nothing: a null array
        // and a length of 0.
        assertNull(ResLoader.getBytes("./missing.bin"));
        assertEquals(0, ResLoader.getLength(".//missing.bin"));
        assertNull(ResLoader.getBytes(0));
    }

    @Test
    public void topLayerKeepsThePresentedViewOnTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View presented = new View(app);
        View other = new View(app);
        container.addView(presented);
        TopLayer.SetContainer(container);

        TopLayer.Present(presented);
        container.addView(other);
        // The reordering happens only once the main looper runs, so the presented view is last,
        // and thus drawn on top, only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(presented, container.getChildAt(container.getChildCount() - 1));

        // After Dismiss the view is no longer raised, and a view added later stays last.
        TopLayer.Dismiss(presented);
        View later = new View(app);
        container.addView(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(later, container.getChildAt(container.getChildCount() - 1));
    }

    @Test
    public void deviceIdsWithoutPlayServices() throws Exception {
        Device.init();
        shadowOf(Looper.getMainLooper()).idle();
        // AdIdFetcher runs on its own thread; the stand-in has no Play services.
        for (int i = 0; i < 100 && Device.getGoogleAdIdStatus() != 2; i++) {
            Thread.sleep(10);
        }
        // The loop waits up to 100 × 10 ms, about one second, for status 2; the ad id then reads
        // as an empty string.
        assertEquals(2, Device.getGoogleAdIdStatus());
        assertEquals("", Device.getGoogleAdId());
        assertFalse(Device.getUserAgent().isEmpty());
        // The HDIDFV is persisted in the "DevicePrefs" preferences under "hdidfv", and the getter
        // returns that same value.
        assertEquals(Device.getHDIDFV(), SUtils.getPreferenceString("hdidfv", "DevicePrefs"));
    }
}
