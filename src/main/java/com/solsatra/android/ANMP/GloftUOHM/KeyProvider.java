/*
 * Exposes one SQLite table of key/value rows through a content provider with a single path, key,
 * under its authority. Each operation first matches the URI and rejects any other with
 * IllegalArgumentException. It then runs against the glshare table with the caller's selection,
 * and the write operations notify observers of that URI afterwards. The nested helper creates the
 * table with a unique key column, and on a version change drops and recreates it.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class KeyProvider extends ContentProvider {

	/**
	 * Set in onCreate, which the platform calls before any query or write reaches this provider.
	 */
	private KeyDatabaseHelper dbHelper;

	public static final Uri contentUri = Uri
			.parse("content://com.solsatra.android.ANMP.GloftUOHM.KeyProvider/key");
	/**
	 * Match code for the key path; UriMatcher returns NO_MATCH for any other URI, and each
	 * operation treats that as an error.
	 */
	private static final int KEY = 1;

	static final String AUTHORITY = "com.solsatra.android.ANMP.GloftUOHM.KeyProvider";

	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "key", KEY);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int match = uriMatcher.match(uri);
		// The writable database is opened before the match is checked, so an unknown URI still
		// opens the file before throwing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		if (KEY == match)
			count = db.delete("glshare", selection, selectionArgs);
		else
			throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String retVal = null;
		int match = uriMatcher.match(uri);
		switch (match) {
		case KEY:
			// Only the key path has a MIME type; any other URI yields null rather than an
			// exception.
			retVal = "vnd.android.cursor.dir/mt-key";
			break;
		}
		return retVal;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;
		if (uriMatcher.match(uri) != KEY) {
			throw new IllegalArgumentException("Invalid URI for insert");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		long rowId = db.insert("glshare", null, values);
		// SQLiteDatabase.insert returns -1 on failure, for example when a duplicate key hits the
		// UNIQUE constraint, and that becomes an SQLException here. Row id 7 gives the URI
		// .../key/7.
		if (rowId > 0) {
			newUri = ContentUris.withAppendedId(uri, rowId);
		} else {
			throw new SQLException("Failed to insert row into " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return newUri;

	}

	@Override
	public boolean onCreate() {
		dbHelper = new KeyDatabaseHelper(getContext());
		// Returning true reports a successful start; the helper opens the database lazily on first
		// access.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		int match = 0;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("glshare");
		match = uriMatcher.match(uri);

		Cursor cursor = null;
		// No grouping or having clause is used; projection, selection and sort order pass straight
		// to SQLite.
		if (match == KEY)
			cursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection,
					selectionArgs, null, null, sortOrder);
		else
			throw new IllegalArgumentException("Unknown URI");
		// Binding the cursor to this URI lets the notifyChange calls in the write methods signal
		// its observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		if (KEY == match) {
			count = db.update("glshare", values, selection, selectionArgs);
		} else
			throw new IllegalArgumentException("Unknown URI");

		// Observers are notified even when zero rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}

	/**
	 * The shared key store: one row per key.
	 */
	static final class KeyDatabaseHelper extends SQLiteOpenHelper {

		KeyDatabaseHelper(Context context) {
			// Version 1 of keyprovider.db; raising the number triggers onUpgrade.
			super(context, "keyprovider.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because key is UNIQUE, inserting an existing key fails instead of adding a second
			// row.
			db.execSQL("CREATE TABLE glshare (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored key and value instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS glshare");
			onCreate(db);
		}
	}
}
