package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

/**
 * Int callers index these by ordinal, so keep this order. AlertsTypeCount marks unknown codes.
 */
public enum Prefs$eAlertsType {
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
