/*
 * Opens download.db at schema version 1, and builds both tables only when the file is first
 * created. onUpgrade is empty, so raising the version number keeps the existing tables and rows as
 * they are, with no new columns.
 */
package com.tencent.lightapp.Tencent.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the download table and the tab table that DownloadDatabase reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is assigned by SQLite; url is an ordinary column, so nothing at this level stops two
		// rows from sharing a url.
		db.execSQL("CREATE TABLE DownloadFileTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, fileName TEXT, packageName TEXT, "
				+ "savePath TEXT, receivedSize INTEGER, totalSize INTEGER, contentType TEXT, state INTEGER, downloadSpeed REAL)");
		db.execSQL("CREATE TABLE TabInfoTable (url TEXT, name TEXT, isdefault INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
