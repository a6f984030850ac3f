package com.solsatra.android.ANMP.GloftUOHM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The KeyProvider's client: values the game shares under a key, for the engine.
 */
public class DataSharing {
	private static Context context;

	public static native void doNativeInit();

	public static Context getContext() {
		return context;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void setSharedValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		if (context.getContentResolver().update(KeyProvider.contentUri, values, "key = ?", new String[] { key }) == 0) {
			context.getContentResolver().insert(KeyProvider.contentUri, values);
		}
	}

	/** The value stored under the key, or "" when there is none. */
	public static String getSharedValue(String key) {
		Cursor cursor = context.getContentResolver().query(KeyProvider.contentUri, new String[] { "value" }, "key = ?", new String[] { key }, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
