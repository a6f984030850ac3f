/*
 * Handles alarm broadcasts for local push notifications and the device boot broadcast. On boot it
 * either fires one alarm named in the intent extras or reloads stored alarm information through
 * LocalPushManager. For any other action it unpacks the alarm content bundle and copies its string
 * entries into a JSON object. It then shows a notification only when type, block list and alert
 * preferences allow it, after writing icon, picture and sound choices into shared static fields of
 * SimplifiedAndroidUtils. After showing, it cancels the alarm, deletes its database row, backs up
 * the database and rebroadcasts the payload inside the app; a reminderToPlay outside 09:00 to
 * 14:00 is also rescheduled and shown without sound.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftUOHM.R;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class LocalPushReceiver extends BroadcastReceiver {
	
	/**
     * Calculates the number of seconds from now until the next reminder window start (09:00).
     * Returns -1 if currently inside the window (09:00-14:00), or a positive delay in seconds if outside.
     */
    static int secondsUntilWindowStart() {
        // Date getters read the local time zone, so the window follows the device clock.
        Date now = new Date();
        int hour = now.getHours();
        int minute = now.getMinutes();
        int second = now.getSeconds();
        
        // Inside the window [9, 14)
        if (hour >= 9 && hour < 14) {
            // Hour 14 is the first hour outside the window, so 14:00:00 already falls through to
            // the next-day case, where 20:45:00 gives (24-20+9)*3600 - 2700 = 44100 seconds.
            return -1;
        }
        
        // Time until today 09:00
        if (hour < 9) {
            // At 07:30:15 this gives (9-7)*3600 - 30*60 - 15 = 5385 seconds.
            return (9 - hour) * 3600 - minute * 60 - second;
        }
        
        // After window end, wait until tomorrow 09:00
        return ((24 - hour + 9) * 3600) - minute * 60 - second;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every exception in the handler, including one from LocalPushManager.init, is swallowed
        // by the outer catch, so a failure part way leaves the later steps undone without any
        // report.
        try
        {
            // init runs on every broadcast, before any other LocalPushManager call.
            LocalPushManager.init();
            String action = intent.getAction();

            if (Intent.ACTION_BOOT_COMPLETED.equals(action))
            {
                boolean alarmFired =false;
                try {
                    Bundle intentExtras = intent.getExtras();
                    // A missing flag, a value other than "1", or a null flag string that throws
                    // inside this try all fall through to reloading the stored alarms.
                    if (intentExtras != null && intentExtras.containsKey("pn_ddms_flag") && intentExtras.getString("pn_ddms_flag").equals("1")) {
                        // Set before TriggerAlarm, so if that call throws, the check below still
                        // returns instead of also reloading every alarm.
                        alarmFired = true;
                        LocalPushManager.TriggerAlarm(context, intentExtras.getString("pn_alarm_id"));
                        return;
                    }
                } catch (Exception e) {
                }

                if (alarmFired) {
                    return;
                }

                // Without the flag, a boot reloads the saved alarm information.
                LocalPushManager.LoadAlarmInfo(context);
            }
            else
            {
                Bundle extras = intent.getExtras();
                JSONObject jsonObject = new JSONObject();
                if (extras != null) {
                    // The payload is a nested Bundle stored under the package name plus
                    // ".alarm_content"; without it nothing is shown or broadcast.
                    Bundle originalBundle = extras.getBundle(context.getPackageName()+ ".alarm_content");

                    if(originalBundle != null) {
                        Iterator<String> it = originalBundle.keySet().iterator();
                        String message = null;
                        String title = null;
                        String type = null;
                        String alarmId = null;
                        String url = null;
                        // Each key is matched against the five known fields, and separately every
                        // entry is offered to the JSON object.
                        while (it.hasNext()) {
                            String key = it.next();

                            if (key.equals("body")) {
                                message = originalBundle.getString("body");
                            } else if (key.equals("subject")) {
                                title = originalBundle.getString("subject");
                            } else if (key.equals("type")) {
                                type = originalBundle.getString("type");
                            } else if (key.equals("url")) {
                                url = originalBundle.getString("url");
                            } else if (key.equals("lID")) {
                                alarmId = originalBundle.getString("lID");
                            }

                            try {
                                // extract data
                                if ( originalBundle.getString(key) != null )
                                {
                                    // Bundle.getString returns null for non-string values, so only
                                    // string entries reach the JSON; a failing put is skipped
                                    // without stopping the loop.
                                    jsonObject.put(key, originalBundle.getString(key));
                                }
                            } catch (Exception e) {
                            }
                        }
                        
                        // reminderToPlay outside the allowed hours is rescheduled and its sound flag cleared
                        boolean silent = false;
                        // type is null when the bundle has no "type" key, and calling equals on
                        // the literal keeps that case from throwing.
                        if ("reminderToPlay".equals(type)) {
                            int delaySeconds = secondsUntilWindowStart();
                            if (delaySeconds != -1) {
                                // Outside 09:00-14:00, reschedule for 09:00
                                LocalPushManager.CancelAlarm(context, alarmId);
                                // The alarm is cancelled by id and scheduled again from the same
                                // bundle, so one handled at 20:45 comes back 44100 seconds later
                                // at 09:00.
                                LocalPushManager.scheduleAlarm(originalBundle, delaySeconds);
                                
                                // Skip audio by resetting flag
                                silent = true;
                                // These clears happen even if the notification below ends up not
                                // shown; silent makes the later sound branch clear them again.
                                if (originalBundle.containsKey("sound")) {
                                    SimplifiedAndroidUtils.hasSound = false;
                                    SimplifiedAndroidUtils.soundName = null;
                                }
                            }
                        }

                        // Check if the type is allowed to show
                        if (type != null && message != null && !SimplifiedAndroidUtils.isTypeBlock(type) && Prefs.isAlertAvailable(Prefs.getAlertType(type), context))
                        {
                            // se analizeaza daca a fost trimis titlul (subjectul) pentru alarma. daca nu a fost trimis , se foloseste titlul aplicatiei
                            if (title == null || title.length() == 0)
                            {
                                title = context.getString(R.string.app_name);
                            }
                            // EXTENDED NATIVE PUSH FUNCTIONALITY
                            if ( originalBundle.containsKey("customIcon") )
                            {
                                // These static fields are shared state written for each shown
                                // notification; each branch resets its pair so values from an
                                // earlier alarm never carry over.
                                SimplifiedAndroidUtils.hasCustomIcon = true;
                                SimplifiedAndroidUtils.customIconName = originalBundle.getString("customIcon");
                            }
                            else
                            {
                                SimplifiedAndroidUtils.hasCustomIcon = false;
                                SimplifiedAndroidUtils.customIconName = null;
                            }
                            if ( originalBundle.containsKey("image") )
                            {
                                SimplifiedAndroidUtils.hasBigPicture = true;
                                SimplifiedAndroidUtils.bigPictureName = originalBundle.getString("image");
                            }
                            else
                            {
                                SimplifiedAndroidUtils.hasBigPicture = false;
                                SimplifiedAndroidUtils.bigPictureName = null;
                            }
                            // A reminderToPlay handled outside the window is still displayed now,
                            // only without sound.
                            if ( originalBundle.containsKey("sound") && !silent )
                            {
                                SimplifiedAndroidUtils.hasSound = true;
                                SimplifiedAndroidUtils.soundName = originalBundle.getString("sound");
                            }
                            else
                            {
                                SimplifiedAndroidUtils.hasSound = false;
                                SimplifiedAndroidUtils.soundName = null;
                            }
                            // generateNotification is called only after all three feature flags
                            // are set; the launch intent gets message, type, url and the full
                            // bundle.
                            SimplifiedAndroidUtils.generateNotification(context, message, title, type, SimplifiedAndroidUtils.getLaunchIntent(context, message, type, url, originalBundle), originalBundle);

                            // Cleanup runs only when the payload has a non-empty lID, and only
                            // after display.
                            if ( alarmId != null && alarmId.length() > 0 )
                            {
                                LocalPushManager.CancelAlarm(context, alarmId);
                                // The database is opened once and kept in the static field for
                                // later broadcasts.
                                if ( SimplifiedAndroidUtils.database == null )
                                {
                                    SimplifiedAndroidUtils.database = new AlarmDatabase(context);
                                    SimplifiedAndroidUtils.database.open();
                                }
                                // Rows are matched by the pn_alarm_id column against lID, and
                                // BackupDatabase runs after the delete.
                                SimplifiedAndroidUtils.database.deleteEntry("pn_alarm_id", alarmId);
                                SimplifiedAndroidUtils.BackupDatabase();
                            }

                            if(jsonObject != null) {
                                final String gloftAction = "com.solsatra.android.ANMP.GloftUOHM_pushbroadcast";
                                Intent  broadcastIntent = new Intent(gloftAction);

                                if(broadcastIntent != null) {
                                    // The push content stays inside the app
                                    broadcastIntent.setPackage(context.getPackageName());

                                    // Receivers read the payload as a JSON string under
                                    // "get_broadcast_push", holding every string entry of the
                                    // alarm bundle.
                                    broadcastIntent.putExtra("get_broadcast_push", jsonObject.toString() );
                                    context.sendBroadcast(broadcastIntent);
                                }
                            }
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
        }
    }

}
