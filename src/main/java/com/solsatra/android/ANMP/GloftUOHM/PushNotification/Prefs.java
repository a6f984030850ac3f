/*
 * Stores push-notification settings in one private SharedPreferences file and turns incoming
 * notification codes into alert types and localized text. init fills in a default for each missing
 * key and records the context that the ordinal-based isAlertAvailable and setAlertAvailable use
 * later, so init must run before them. The other getters and setters each read or commit a single
 * key. An absent flag defaults to true, and the do-not-disturb times default to the values init
 * writes. Text lookup maps a fixed set of keys to R.string entries, either in the device locale or
 * in the language the game reports.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.R;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

import java.util.Locale;

public final class Prefs {
    /**
     * Declaration order fixes the ordinals that the int overloads index through values(), so
     * reordering or inserting constants changes which alert an existing caller's number refers to.
     * AlertsTypeCount is last, at ordinal 8, and getAlertType returns it for an unknown code.
     * Neither availability switch gives AlertsTypeCount or leaderboard_clear a key.
     */
    public enum eAlertsType {
        NewDailyActivity,
        ReminderToPlay,
        FriendNotifications,
        NewContentAvailable,
        NewSalesAndOffers,
        leaderboard_clear,
        JackpotSpinActivity,
        MegaEventActivity,
        AlertsTypeCount
    }

    /**
     * Set by init and read by the two ordinal-based methods, which take no context of their own.
     * Before init it is null, and those calls then throw a NullPointerException inside get.
     */
    private static Context appContext;

    public static SharedPreferences get(Context context) {
        // Every key in this class lives in this one file, so renaming it drops all saved settings.
        return context.getSharedPreferences("GLPN", Context.MODE_PRIVATE);
    }

    /**
     * Matching is case-sensitive, so "gift" falls through while "Gift" gives FriendNotifications.
     * Ten codes share FriendNotifications, and each other known code names one type. Anything
     * else, including an empty string, gives AlertsTypeCount. A null type throws
     * NullPointerException on the first equals.
     */
    public static eAlertsType getAlertType(String type) {
        return (type.equals("a") || type.equals("g") || type.equals("sendInvite") || type.equals("FRReceived") || type.equals("AutoFriend") || type.equals("Gift") || type.equals("startplay") || type.equals("GameStartInvite") || type.equals("t") || type.equals("launch")) ? eAlertsType.FriendNotifications : type.equals("reminderToPlay") ? eAlertsType.ReminderToPlay : type.equals("newDailyActivity") ? eAlertsType.NewDailyActivity : type.equals("jackpotSpinActivity") ? eAlertsType.JackpotSpinActivity : type.equals("megaEventActivity") ? eAlertsType.MegaEventActivity : type.equals("newContent") ? eAlertsType.NewContentAvailable : type.equals("newSalesAndOffers") ? eAlertsType.NewSalesAndOffers : type.equals("leaderboard_clear") ? eAlertsType.leaderboard_clear : eAlertsType.AlertsTypeCount;
    }

    /**
     * Resolves through the context's own Resources, so the text follows the device locale, not the
     * game language. Keys match ignoring case, so "PN_HEY" and "pn_hey" both give R.string.pn_hey.
     * A key not in the list, such as a literal message, comes back unchanged. It holds the same
     * keys as getBodyLocalized.
     */
    public static String getBodyLocalizedOld(String str, Context context) {
        if (str.equalsIgnoreCase("pn_hey")) {
            str = context.getResources().getString(R.string.pn_hey);
        } else if (str.equalsIgnoreCase("pn_areyou")) {
            str = context.getResources().getString(R.string.pn_areyou);
        } else if (str.equalsIgnoreCase("pn_heyits")) {
            str = context.getResources().getString(R.string.pn_heyits);
        } else if (str.equalsIgnoreCase("pn_itsbeen")) {
            str = context.getResources().getString(R.string.pn_itsbeen);
        } else if (str.equalsIgnoreCase("pn_those")) {
            str = context.getResources().getString(R.string.pn_those);
        } else if (str.equalsIgnoreCase("pn_itsbeenalong")) {
            str = context.getResources().getString(R.string.pn_itsbeenalong);
        } else if (str.equalsIgnoreCase("pn_afreescratch")) {
            str = context.getResources().getString(R.string.pn_afreescratch);
        } else if (str.equalsIgnoreCase("pn_remote_youhave")) {
            str = context.getResources().getString(R.string.pn_remote_youhave);
        } else if (str.equalsIgnoreCase("pn_remote_friendinvite")) {
            str = context.getResources().getString(R.string.pn_remote_friendinvite);
        } else if (str.equalsIgnoreCase("pn_outofroom")) {
            str = context.getResources().getString(R.string.pn_outofroom);
        } else if (str.equalsIgnoreCase("pn_remote_gameinvite")) {
            str = context.getResources().getString(R.string.pn_remote_gameinvite);
        } else if (str.equalsIgnoreCase("prg")) {
            str = context.getResources().getString(R.string.prg);
        } else if (str.equalsIgnoreCase("prt")) {
            str = context.getResources().getString(R.string.prt);
        } else if (str.equalsIgnoreCase("pn_remote_friendinvite_accepted")) {
            str = context.getResources().getString(R.string.pn_remote_friendinvite_accepted);
        } else if (str.equalsIgnoreCase("pn_weeklyleaderboard_clear")) {
            str = context.getResources().getString(R.string.pn_weeklyleaderboard_clear);
        } else if (str.equalsIgnoreCase("pn_push_hasstarted")) {
            str = context.getResources().getString(R.string.pn_push_hasstarted);
        } else if (str.equalsIgnoreCase("pra")) {
            str = context.getResources().getString(R.string.pra);
        } else if (str.equalsIgnoreCase("pn_winstreak_ending")) {
            str = context.getResources().getString(R.string.pn_winstreak_ending);
        } else if (str.equalsIgnoreCase("pn_tle_end")) {
            str = context.getResources().getString(R.string.pn_tle_end);
        } else if (str.equalsIgnoreCase("pn_tourny_ending")) {
            str = context.getResources().getString(R.string.pn_tourny_ending);
        } else if (str.equalsIgnoreCase("pn_new_tourny")) {
            str = context.getResources().getString(R.string.pn_new_tourny);
        } else if (str.equalsIgnoreCase("pn_new_tle_tourny")) {
            str = context.getResources().getString(R.string.pn_new_tle_tourny);
        }
        return str;
    }

    // Resolves the string in the game's selected language, then restores the original configuration
    public static String getBodyLocalized(String str, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The locale change is made on this copy, so the configuration object read from the
        // context is left untouched.
        Configuration localizedConfiguration = new Configuration(configuration);
        // The game's own code picks the language, and several codes differ from the ISO ones: SP
        // gives es, BR gives pt, JP gives ja, and both CN and ZT give zh. ID maps to "in", the
        // older Java code for Indonesian. EN and any code not listed give English. getLanguage is
        // called again in each branch, so UNOFGame.instance must be non-null here.
        if (UNOFGame.instance.getLanguage().equals("EN")) {
            localizedConfiguration.locale = new Locale("en", "en");
        } else if (UNOFGame.instance.getLanguage().equals("FR")) {
            localizedConfiguration.locale = new Locale("fr", "fr");
        } else if (UNOFGame.instance.getLanguage().equals("DE")) {
            localizedConfiguration.locale = new Locale("de", "de");
        } else if (UNOFGame.instance.getLanguage().equals("IT")) {
            localizedConfiguration.locale = new Locale("it", "it");
        } else if (UNOFGame.instance.getLanguage().equals("SP")) {
            localizedConfiguration.locale = new Locale("es", "es");
        } else if (UNOFGame.instance.getLanguage().equals("JP")) {
            localizedConfiguration.locale = new Locale("ja", "ja");
        } else if (UNOFGame.instance.getLanguage().equals("KR")) {
            localizedConfiguration.locale = new Locale("ko", "ko");
        } else if (UNOFGame.instance.getLanguage().equals("CN") || UNOFGame.instance.getLanguage().equals("ZT")) {
            localizedConfiguration.locale = new Locale("zh", "zh");
        } else if (UNOFGame.instance.getLanguage().equals("BR")) {
            localizedConfiguration.locale = new Locale("pt", "pt");
        } else if (UNOFGame.instance.getLanguage().equals("RU")) {
            localizedConfiguration.locale = new Locale("ru", "ru");
        } else if (UNOFGame.instance.getLanguage().equals("TR")) {
            localizedConfiguration.locale = new Locale("tr", "tr");
        } else if (UNOFGame.instance.getLanguage().equals("AR")) {
            localizedConfiguration.locale = new Locale("ar", "ar");
        } else if (UNOFGame.instance.getLanguage().equals("ID")) {
            localizedConfiguration.locale = new Locale("in", "in");
        } else {
            localizedConfiguration.locale = new Locale("en", "en");
        }
        // A separate Resources over the same assets carries the chosen locale, so lookups through
        // it return that language's text.
        Resources localizedResources = new Resources(resources.getAssets(), displayMetrics, localizedConfiguration);
        // Keys match ignoring case. Each matched branch looks the string up and then reapplies the
        // saved configuration and metrics to the context's Resources. An unknown key skips both
        // steps and is returned unchanged.
        if (str.equalsIgnoreCase("pn_hey")) {
            str = localizedResources.getString(R.string.pn_hey);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_areyou")) {
            str = localizedResources.getString(R.string.pn_areyou);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_heyits")) {
            str = localizedResources.getString(R.string.pn_heyits);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_itsbeen")) {
            str = localizedResources.getString(R.string.pn_itsbeen);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_those")) {
            str = localizedResources.getString(R.string.pn_those);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_itsbeenalong")) {
            str = localizedResources.getString(R.string.pn_itsbeenalong);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_afreescratch")) {
            str = localizedResources.getString(R.string.pn_afreescratch);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_remote_youhave")) {
            str = localizedResources.getString(R.string.pn_remote_youhave);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_remote_friendinvite")) {
            str = localizedResources.getString(R.string.pn_remote_friendinvite);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_outofroom")) {
            str = localizedResources.getString(R.string.pn_outofroom);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_remote_gameinvite")) {
            str = localizedResources.getString(R.string.pn_remote_gameinvite);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("prg")) {
            str = localizedResources.getString(R.string.prg);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("prt")) {
            str = localizedResources.getString(R.string.prt);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_remote_friendinvite_accepted")) {
            str = localizedResources.getString(R.string.pn_remote_friendinvite_accepted);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_weeklyleaderboard_clear")) {
            str = localizedResources.getString(R.string.pn_weeklyleaderboard_clear);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_push_hasstarted")) {
            str = localizedResources.getString(R.string.pn_push_hasstarted);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pra")) {
            str = localizedResources.getString(R.string.pra);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_winstreak_ending")) {
            str = localizedResources.getString(R.string.pn_winstreak_ending);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_tle_end")) {
            str = localizedResources.getString(R.string.pn_tle_end);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_tourny_ending")) {
            str = localizedResources.getString(R.string.pn_tourny_ending);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_new_tourny")) {
            str = localizedResources.getString(R.string.pn_new_tourny);
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (str.equalsIgnoreCase("pn_new_tle_tourny")) {
            str = localizedResources.getString(R.string.pn_new_tle_tourny);
            resources.updateConfiguration(configuration, displayMetrics);
        }
        return str;
    }

    /**
     * Defaults to 8 * 60 = 480, the end value init writes, which is 08:00 in the hours * 60 +
     * minutes form.
     */
    public static int getDontDisturbEndTime(Context context) {
        return get(context).getInt("pn_dont_disturbe_end", 8 * 60);
    }

    /**
     * Defaults to 23 * 60 + 0 = 1380, or 23:00, matching init. Because the start of 1380 is
     * greater than the end of 480, the default window crosses midnight.
     */
    public static int getDontDisturbStartTime(Context context) {
        return get(context).getInt("pn_dont_disturbe_start", (23 * 60) + 0);
    }

    /**
     * Only absent keys are written, so values a player has changed survive every later call, and
     * every default flag is true. The start and end times are written only when
     * pn_dont_disturbe_enable is missing. If that flag already exists, missing times stay missing
     * and the getters fall back to 1380 and 480. commit saves synchronously, so the defaults are
     * stored when init returns.
     */
    public static void init(Context context) {
        SharedPreferences sharedPreferences = get(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Each call replaces the stored context, so the ordinal-based methods use the one passed
        // most recently.
        appContext = context;
        if (!sharedPreferences.contains("pn_keyPNsRegistered")) {
            edit.putBoolean("pn_keyPNsRegistered", true);
        }
        if (!sharedPreferences.contains("pn_keyNewDailyActivity")) {
            edit.putBoolean("pn_keyNewDailyActivity", true);
        }
        if (!sharedPreferences.contains("pn_keyJackpotSpinActivity")) {
            edit.putBoolean("pn_keyJackpotSpinActivity", true);
        }
        if (!sharedPreferences.contains("pn_keyMegaEventActivity")) {
            edit.putBoolean("pn_keyMegaEventActivity", true);
        }
        if (!sharedPreferences.contains("pn_keyReminderToPlay")) {
            edit.putBoolean("pn_keyReminderToPlay", true);
        }
        if (!sharedPreferences.contains("pn_keyFriendNotification")) {
            edit.putBoolean("pn_keyFriendNotification", true);
        }
        if (!sharedPreferences.contains("pn_keyNewContentAvailable")) {
            edit.putBoolean("pn_keyNewContentAvailable", true);
        }
        if (!sharedPreferences.contains("pn_keyNewSalesAndOffers")) {
            edit.putBoolean("pn_keyNewSalesAndOffers", true);
        }
        if (!sharedPreferences.contains("enablePushNotification")) {
            edit.putBoolean("enablePushNotification", true);
        }
        if (!sharedPreferences.contains("pn_local_enable")) {
            edit.putBoolean("pn_local_enable", true);
        }
        if (!sharedPreferences.contains("pn_remote_enable")) {
            edit.putBoolean("pn_remote_enable", true);
        }
        if (!sharedPreferences.contains("pn_dont_disturbe_enable")) {
            edit.putBoolean("pn_dont_disturbe_enable", true);
            edit.putInt("pn_dont_disturbe_start", (23 * 60) + 0);
            edit.putInt("pn_dont_disturbe_end", 8 * 60);
        }
        edit.commit();
    }

    public static boolean isAlertAvailable(int ordinal) {
        // A value outside the ordinals 0..8 of eAlertsType throws
        // ArrayIndexOutOfBoundsException.
        return isAlertAvailable(eAlertsType.values()[ordinal], appContext);
    }

    /**
     * Reads the type's key with a default of true, so a missing key counts as available.
     * leaderboard_clear and AlertsTypeCount have no case, get the empty key and skip the read, so
     * they always return true. NewDailyActivity, JackpotSpinActivity and MegaEventActivity read
     * the same key, so they always agree. This switch must match the one in setAlertAvailable, or
     * a stored choice would be read back from another key.
     */
    public static boolean isAlertAvailable(eAlertsType type, Context context) {
        String key;
        SharedPreferences sharedPreferences = get(context);
        boolean available = true;
        switch (type) {
            case NewDailyActivity:
                key = "pn_keyPNsRegistered";
                break;
            case JackpotSpinActivity:
                key = "pn_keyPNsRegistered";
                break;
            case MegaEventActivity:
                key = "pn_keyPNsRegistered";
                break;
            case ReminderToPlay:
                key = "pn_keyNewDailyActivity";
                break;
            case FriendNotifications:
                key = "pn_keyReminderToPlay";
                break;
            case NewContentAvailable:
                key = "pn_keyFriendNotification";
                break;
            case NewSalesAndOffers:
                key = "pn_keyNewSalesAndOffers";
                break;
            default:
                key = "";
                break;
        }
        if (!key.isEmpty()) {
            available = sharedPreferences.getBoolean(key, true);
        }
        return available;
    }

    public static boolean isDontDisturbEnable(Context context) {
        return get(context).getBoolean("pn_dont_disturbe_enable", true);
    }

    /**
     * Defaults to true when absent, as init writes.
     */
    public static boolean isEnableLocal(Context context) {
        return get(context).getBoolean("pn_local_enable", true);
    }

    public static boolean isEnableRemote(Context context) {
        return get(context).getBoolean("pn_remote_enable", true);
    }

    /**
     * Master flag, defaulting to true. The local and remote flags are stored separately, and none
     * of these getters combines them.
     */
    public static boolean isEnabled(Context context) {
        return get(context).getBoolean("enablePushNotification", true);
    }

    /**
     * Uses the same type-to-key switch as isAlertAvailable, so setting any of NewDailyActivity,
     * JackpotSpinActivity or MegaEventActivity changes all three. It writes through appContext
     * from init. An ordinal outside 0..8 throws ArrayIndexOutOfBoundsException before any write.
     */
    public static void setAlertAvailable(int ordinal, boolean available) {
        String key;
        eAlertsType type = eAlertsType.values()[ordinal];
        switch (type) {
            case NewDailyActivity:
                key = "pn_keyPNsRegistered";
                break;
            case JackpotSpinActivity:
                key = "pn_keyPNsRegistered";
                break;
            case MegaEventActivity:
                key = "pn_keyPNsRegistered";
                break;
            case ReminderToPlay:
                key = "pn_keyNewDailyActivity";
                break;
            case FriendNotifications:
                key = "pn_keyReminderToPlay";
                break;
            case NewContentAvailable:
                key = "pn_keyFriendNotification";
                break;
            case NewSalesAndOffers:
                key = "pn_keyNewSalesAndOffers";
                break;
            default:
                key = "";
                break;
        }
        // An empty key means the type has no stored setting, so nothing is written.
        if (!key.isEmpty()) {
            SharedPreferences.Editor edit = get(appContext).edit();
            edit.putBoolean(key, available);
            edit.commit();
        }
    }

    /**
     * Only the flag changes; the stored start and end times stay as they are.
     */
    public static void setDontDisturbEnable(Context context, boolean enabled) {
        SharedPreferences.Editor edit = get(context).edit();
        edit.putBoolean("pn_dont_disturbe_enable", enabled);
        edit.commit();
    }

    /**
     * Like the other setters, it commits one key synchronously on the calling thread.
     */
    public static void setEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor edit = get(context).edit();
        edit.putBoolean("enablePushNotification", enabled);
        edit.commit();
    }

    public static void setEnabledLocal(Context context, boolean enabled) {
        SharedPreferences.Editor edit = get(context).edit();
        edit.putBoolean("pn_local_enable", enabled);
        edit.commit();
    }

    public static void setEnabledRemote(Context context, boolean enabled) {
        SharedPreferences.Editor edit = get(context).edit();
        edit.putBoolean("pn_remote_enable", enabled);
        edit.commit();
    }

    /**
     * Stores the three strings under fixed keys for GetExtrasPNBundle. It uses the application
     * context from SUtils rather than one from a caller, so it needs no init call. A null argument
     * removes that key.
     */
    public static void AddExtrasPNBundle(String subject, String title, String body) {
        SharedPreferences.Editor edit = get(SUtils.getApplicationContext()).edit();
        edit.putString("extras_pn_bundle_subject", subject);
        edit.putString("extras_pn_bundle_title", title);
        edit.putString("extras_pn_bundle_body", body);
        edit.commit();
    }

    /**
     * The key is the full stored name, for example extras_pn_bundle_title. A key never written
     * reads as the default empty string.
     */
    public static String GetExtrasPNBundle(String key) {
        String value = get(SUtils.getApplicationContext()).getString(key, "");
        return value == "" ? SUtils.getApplicationContext().getString(R.string.app_name) : value;
    }
}
