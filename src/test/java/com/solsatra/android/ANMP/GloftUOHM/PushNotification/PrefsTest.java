/*
 * Checks Prefs, which stores the push choices: a second init keeps choices already made, and
 * several alert categories read and write one setting. getAlertType maps a type string to a
 * category and falls back to AlertsTypeCount, which counts as available. Body keys are resolved
 * against the given Context's locale, and text that is not a key is returned unchanged.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        // init runs here once; the first test runs it a second time to show that it keeps earlier
        // choices.
        Prefs.init(app);
    }

    @Test
    public void initKeepsChoicesAndCategoriesShareKeys() {
        Prefs.setEnabled(app, false);
        Prefs.setAlertAvailable(Prefs.eAlertsType.JackpotSpinActivity.ordinal(), false);
        // A second init after both changes; the asserts below read what survived it.
        Prefs.init(app);

        assertFalse(Prefs.isEnabled(app));
        // JackpotSpinActivity was switched off, yet NewDailyActivity and MegaEventActivity read
        // false as well, while ReminderToPlay stays on: they share one key.
        assertFalse(Prefs.isAlertAvailable(Prefs.eAlertsType.NewDailyActivity.ordinal()));
        assertFalse(Prefs.isAlertAvailable(Prefs.eAlertsType.MegaEventActivity, app));
        assertTrue(Prefs.isAlertAvailable(Prefs.eAlertsType.ReminderToPlay, app));
        assertEquals(Prefs.eAlertsType.FriendNotifications, Prefs.getAlertType("t"));
        // Any unknown type string maps to AlertsTypeCount, which the next line shows is treated as
        // available.
        assertEquals(Prefs.eAlertsType.AlertsTypeCount, Prefs.getAlertType("other"));
        assertTrue(Prefs.isAlertAvailable(Prefs.getAlertType("other"), app));
    }

    @Test
    public void keysAreLocalisedAndOtherTextPasses() {
        Configuration french = new Configuration(app.getResources().getConfiguration());
        french.setLocale(Locale.FRENCH);
        // A French-configured Context, so resource lookups made through it return the French
        // strings.
        Context context = app.createConfigurationContext(french);

        assertEquals("Un nouveau tournoi a commencé !", Prefs.getBodyLocalizedOld("PN_NEW_TOURNY", context));
        // A string that is not a known key comes back unchanged.
        assertEquals("Just text", Prefs.getBodyLocalizedOld("Just text", context));
        assertEquals(app.getString(com.solsatra.android.ANMP.GloftUOHM.R.string.app_name), Prefs.GetExtrasPNBundle("extras_pn_bundle_title"));
    }
}
