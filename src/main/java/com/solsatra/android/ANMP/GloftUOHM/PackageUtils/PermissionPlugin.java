/*
 * Lets native code check and request Android runtime permissions as blocking calls. A request may
 * show an explanation dialog, start PermissionActivity for the system prompt and, after a denial,
 * show a follow-up dialog. Each UI step is posted to the UI thread while the caller sleeps in a
 * poll loop on a volatile field, which onActivityResult or the dialog tasks then set. Whether a
 * permission has been asked before is kept in the permissions preferences under a key built from
 * its alias; this is how a never-ask-again state is told apart from a first request.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.R;
import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

public class PermissionPlugin implements PluginHooks.PluginCallback {

    /**
     * Starts as UNOFGame.instance and is replaced by the Activity given to onPluginStart; dialogs,
     * string lookups and activity launches all go through it.
     */
    static Activity activity = UNOFGame.instance;
    /**
     * 0 means no answer yet; otherwise it holds the resultCode of request 700, which
     * PermissionActivity sets to 1 for granted and 2 for denied.
     */
    private static volatile int result = 0;
    /**
     * Stays 0 while a permission dialog is open; requestPermission acts on the values 1, 2 and 3
     * once it turns nonzero.
     */
    static volatile int dialogResult = 0;
    static volatile boolean dialogDismissed = false;

    /**
     * Maps a permission to the name used in its preference key. WRITE_EXTERNAL_STORAGE and any
     * permission not listed fall back to Storage, so they share one key.
     */
    public static String GetAliasOfPermission(String permission) {
        String alias = "Storage";
        if (permission.equals("android.permission.GET_ACCOUNTS")) {
            alias = "Contacts";
        } else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            alias = "Location";
        } else if (permission.equals("android.permission.SEND_SMS")) {
            alias = "Sms";
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            alias = "Microphone";
        } else if (permission.equals("android.permission.READ_PHONE_STATE")) {
            alias = "Phone";
        }

        return alias;
    }

    /**
     * True only while nothing is stored under the permission's key, which is read with a default
     * of -1; if the preference read throws, the result is false.
     */
    public static boolean IsFirstTimeAskingForPermission(String permission) {
        boolean bIsFirstTime = false;

        try {
            int firstTimeAskingForPermission = SUtils.getPreferenceInt("firstTimeAskingFor_" + GetAliasOfPermission(permission), -1, "permissions");

            if (firstTimeAskingForPermission == -1)
                bIsFirstTime = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bIsFirstTime;
    }

    public static boolean IsNeverAskAgainTicked(String permission) {
        boolean bIsNeverAskAgainTicked = false;

        // shouldShowRequestPermissionRationale returns false both for a permission never requested
        // and for one denied with never ask again, so the first-time check below clears that false
        // positive.
        bIsNeverAskAgainTicked = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (IsFirstTimeAskingForPermission(permission) == true)
            bIsNeverAskAgainTicked = false;

        return bIsNeverAskAgainTicked;
    }

    /**
     * Moves the stored value from absent (-1) to 1 on the first call, then to 0 on any later call.
     * After the first call, IsFirstTimeAskingForPermission turns false and stays false.
     */
    public static void SetAskedForPermission(String permission) {
        try {
            String key = "firstTimeAskingFor_" + GetAliasOfPermission(permission);
            if (SUtils.getPreferenceInt(key, -1, "permissions") == -1) {
                SUtils.setPreference(key, Integer.valueOf(1), "permissions");
            } else if (SUtils.getPreferenceInt(key, 0, "permissions") != 0) {
                SUtils.setPreference(key, Integer.valueOf(0), "permissions");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until PermissionActivity answers. It clears result, starts the activity with request
     * code 700, and checks result every 500 ms until onActivityResult stores a nonzero resultCode.
     * The calling thread must not be the one that delivers onActivityResult.
     */
    private static int requestPermissionFromActivity(String permissionType) {
        PermissionPlugin.result = 0;

        Intent intent = new Intent();
        intent.setClassName("com.solsatra.android.ANMP.GloftUOHM", "com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PermissionActivity");
        intent.putExtra("permissionType", permissionType);
        activity.startActivityForResult(intent, 700);

        // The result is set from onActivityResult
        while (PermissionPlugin.result == 0) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }

        return PermissionPlugin.result;
    }

    /**
     * Posts ShowMessageTask, then sleeps in 100 ms steps until dialogDismissed becomes true;
     * nothing in this class sets it to true, so ending the wait depends on the posted task.
     */
    private static void showMessageAndWait(String title, String msgText) {
        dialogDismissed = false;
        activity.runOnUiThread(new ShowMessageTask(title, msgText));
        while (!dialogDismissed) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    private static void showDialogAndWait(String title, String msgText, boolean showSettingsButton) {
        // Cleared before posting so an earlier answer cannot end this wait.
        dialogResult = 0;
        activity.runOnUiThread(new ShowPermissionDialogTask(title, msgText, showSettingsButton));
        while (dialogResult == 0) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isContactsPermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.GET_ACCOUNTS");
    }

    public static boolean isLocationPermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean isMicrophonePermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.RECORD_AUDIO");
    }

    public static boolean isPhonePermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.READ_PHONE_STATE");
    }

    public static boolean isSMSPermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.SEND_SMS");
    }

    public static boolean isStoragePermissionEnabled() {
        return AndroidUtils.isPermissionEnabled("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static int requestContactsPermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.GET_ACCOUNTS", R.string.request_contacts_permission_title, R.string.request_contacts_permission_message, R.string.request_contacts_permission_deny_all_message, R.string.request_contacts_permission_explanation, disablePlayHaven);
    }

    public static int requestLocationPermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.ACCESS_COARSE_LOCATION", R.string.request_location_permission_title, R.string.request_location_permission_message, R.string.request_location_permission_deny_all_message, R.string.request_location_permission_explanation, disablePlayHaven);
    }

    public static int requestMicrophonePermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.RECORD_AUDIO", R.string.request_mic_permission_title, R.string.request_mic_permission_message, R.string.request_mic_permission_deny_all_message, R.string.request_mic_permission_explanation, disablePlayHaven);
    }

    public static int requestPermission(String permission, int titleResId, int messageResId, int denyAllMessageResId, int explanationResId, boolean disablePlayHaven) {
        return requestPermission(permission, activity.getString(titleResId), activity.getString(messageResId), activity.getString(denyAllMessageResId), activity.getString(explanationResId), disablePlayHaven);
    }

    /**
     * Returns 1 if the permission is already granted or becomes granted, and 0 otherwise. Example:
     * on a first request that is denied while a rationale can still be shown, the message dialog
     * appears. A dialogResult of 2 loops back to the system prompt, while 1 or 3 ends with 0. If
     * that denial also ticked never ask again, the denyAllMessage dialog is shown with the
     * settings flag set instead.
     */
    public static int requestPermission(String permission, String title, String message, String denyAllMessage, String explanation, boolean disablePlayHaven) {
        int ret = 1;
        PermissionPlugin.result = 0;

        if (ContextCompat.checkSelfPermission(SUtils.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            int loopContinue = 0;
            // Read before SetAskedForPermission, because that call marks the permission as asked
            // and would make a first request look like never ask again.
            boolean neverAskAgainChecked = IsNeverAskAgainTicked(permission);

            SetAskedForPermission(permission);

            if (neverAskAgainChecked) {
                // With never ask again in force, the system prompt would not appear, so the method
                // returns 0 at once and shows the denyAllMessage dialog only when disablePlayHaven
                // is true.
                if (disablePlayHaven == true) {
                    showDialogAndWait(title, denyAllMessage, neverAskAgainChecked);
                }
                return 0;
            } else {
                showMessageAndWait(title, explanation);
                while (loopContinue == 0) {
                    dialogResult = 0;
                    // 2 is PermissionActivity's denial code; any other answer, including 1 for
                    // granted, ends the loop with ret still 1.
                    if (requestPermissionFromActivity(permission) == 2) {
                        // Checked again after this denial, since this prompt may be the one where
                        // never ask again was ticked.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                            neverAskAgainChecked = true;
                        else
                            neverAskAgainChecked = false;

                        dialogResult = 0;
                        showDialogAndWait(title, (neverAskAgainChecked ? denyAllMessage : message), neverAskAgainChecked);
                        if (dialogResult == 1) {
                            ret = 0;
                            loopContinue = 1;
                        }

                        // Any dialogResult other than 1 or 3 leaves loopContinue at 0, so the
                        // system prompt is requested again.
                        if (dialogResult == 2) {
                            loopContinue = 0;
                        }

                        if (dialogResult == 3) {
                            ret = 0;
                            loopContinue = 1;
                        }

                    } else {
                        loopContinue = 1;
                    }
                }

            }
        }

        return ret;
    }

    public static int requestPhonePermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.READ_PHONE_STATE", R.string.request_phone_permission_title, R.string.request_phone_permission_message, R.string.request_phone_permission_deny_all_message, R.string.request_phone_permission_explanation, disablePlayHaven);
    }

    public static int requestSMSPermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.SEND_SMS", R.string.request_sms_permission_title, R.string.request_sms_permission_message, R.string.request_sms_permission_deny_all_message, R.string.request_sms_permission_explanation, disablePlayHaven);
    }

    public static int requestStoragePermission(boolean disablePlayHaven) {
        return requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", R.string.request_storage_permission_title, R.string.request_storage_permission_message, R.string.request_storage_permission_deny_all_message, R.string.request_storage_permission_explanation, disablePlayHaven);
    }

    /**
     * Shows a dialog built from two string resources and blocks until it is answered, leaving the
     * answer in dialogResult.
     */
    public static void showPermissionsMessage(int titleId, int messageId, boolean neverAskAgain) {
        showDialogAndWait(activity.getString(titleId), activity.getString(messageId), neverAskAgain);
    }

    /**
     * Claims only request code 700, the code used to start PermissionActivity, and stores its
     * resultCode to release the wait in requestPermissionFromActivity.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 700) {
            PermissionPlugin.result = resultCode;
            return true;
        }

        return false;
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        // Replaces the initial UNOFGame.instance, so later calls use the Activity given here.
        PermissionPlugin.activity = activity;
        result = 0;
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPreNativeResume() {
    }
}
