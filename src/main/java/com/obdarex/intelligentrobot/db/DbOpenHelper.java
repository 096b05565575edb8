/*
 * Creates and opens robot_chat.db through one lazily made, synchronized helper, and builds the
 * chat table on first open from ChatDao's column names.
 */
package com.obdarex.intelligentrobot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database, one per process, holding the tb_chat table that ChatDao reads and writes.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "robot_chat.db";
	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the shared helper does not hold on to the first
			// caller's activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id autoincrements and resId is an integer; every other column, code and type included,
		// is text.
		db.execSQL("create table " + ChatDao.TABLE_NAME + " ("
				+ ChatDao.COLUMN_NAME_ID + " integer primary key autoincrement, "
				+ ChatDao.COLUMN_NAME_TEXT + " text, "
				+ ChatDao.COLUMN_NAME_URL + " text, "
				+ ChatDao.COLUMN_NAME_CODE + " text, "
				+ ChatDao.COLUMN_NAME_LIST + " text, "
				+ ChatDao.COLUMN_NAME_CHATUSER + " text, "
				+ ChatDao.COLUMN_NAME_CHATDATE + " text, "
				+ ChatDao.COLUMN_NAME_RESID + " integer, "
				+ ChatDao.COLUMN_NAME_TYPE + " text)");
	}

	/**
	 * Raising DATABASE_VERSION would call this empty method and leave the table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
