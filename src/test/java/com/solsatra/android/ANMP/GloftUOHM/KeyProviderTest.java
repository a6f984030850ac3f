/*
 * Checks that DataSharing stores values through KeyProvider. An unset key reads as an empty
 * string, and a second write to the same key replaces the first and leaves a single row. Inserting
 * at the other path under the provider's authority throws IllegalArgumentException.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyProviderTest {

    @Test
    public void sharedValuesGoThroughTheProvider() {
        // setupContentProvider registers the provider under AUTHORITY, so DataSharing's reads and
        // writes land in this instance, whose row count is checked below.
        KeyProvider provider = Robolectric.setupContentProvider(KeyProvider.class, KeyProvider.AUTHORITY);
        DataSharing.init(RuntimeEnvironment.getApplication());
        assertEquals("", DataSharing.getSharedValue("token"));
        DataSharing.setSharedValue("token", "a1");
        DataSharing.setSharedValue("token", "b2");
        assertEquals("b2", DataSharing.getSharedValue("token"));
        assertEquals(1, provider.query(KeyProvider.contentUri, null, null, null, null).getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherUrisAreRefused() {
        KeyProvider provider = Robolectric.setupContentProvider(KeyProvider.class, KeyProvider.AUTHORITY);
        provider.insert(Uri.parse("content://" + KeyProvider.AUTHORITY + "/other"), new ContentValues());
    }
}
