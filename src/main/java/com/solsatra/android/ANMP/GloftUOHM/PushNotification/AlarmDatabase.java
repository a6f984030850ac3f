package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scheduled local pushes (id, time due in ms, content as JSON), kept so that they can be set
 * again after a reboot, and the GCM endpoints this device registered.
 */
public class AlarmDatabase {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public AlarmDatabase(Context context) {
        helper = new SQLiteOpenHelper(context, "pn_alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE alarms (pn_alarm_id TEXT PRIMARY KEY, pn_time INTEGER, pn_content TEXT)");
                database.execSQL("CREATE TABLE endpoints (endpoint TEXT PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    public AlarmDatabase open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /** Adds the alarm, or replaces the one with the same id. */
    public void putEntry(String id, long time, String content) {
        ContentValues values = new ContentValues();
        values.put("pn_alarm_id", id);
        values.put("pn_time", time);
        values.put("pn_content", content);
        db.insertWithOnConflict("alarms", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The alarm's content, or null when there is no such alarm. */
    public String getContent(String id) {
        Cursor cursor = db.query("alarms", new String[] {"pn_content"}, "pn_alarm_id = ?", new String[] {id}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every alarm as pn_alarm_id, pn_time, pn_content; the caller closes the cursor. */
    public Cursor getEntries() {
        return db.query("alarms", new String[] {"pn_alarm_id", "pn_time", "pn_content"}, null, null, null, null, null);
    }

    /** Deletes the alarms whose column holds the value; the column name is the caller's own. */
    public void deleteEntry(String column, String value) {
        db.delete("alarms", column + " = ?", new String[] {value});
    }

    public void addEndpoint(String endpoint) {
        ContentValues values = new ContentValues();
        values.put("endpoint", endpoint);
        db.insertWithOnConflict("endpoints", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
