package com.Galrafen.MuteIt;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates its two tables. meetings holds one row per stored meeting,
 * with times kept as given (e.g. "9:5") and the date as yyyy-MM-dd. numbers holds the blocked
 * (mode 0) and allowed (mode 1) phone numbers.
 */
public class DatabaseActivity extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "muteit.db";
	static final int DATABASE_VERSION = 1;

	static final String TABLE_MEETINGS = "meetings";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_START = "starttime";
	static final String KEY_END = "endtime";
	static final String KEY_DATE = "date";
	static final String KEY_SETTING = "setting";
	static final String KEY_DAYS = "repeatdays";
	static final String KEY_SMS = "sms";

	static final String TABLE_NUMBERS = "numbers";
	static final String KEY_NUMBER = "number";
	/**
	 * 0 marks a blocked number and 1 an allowed one.
	 */
	static final String KEY_MODE = "mode";

	public DatabaseActivity(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MEETINGS + " ("
				+ KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_TITLE + " TEXT, "
				+ KEY_START + " TEXT, "
				+ KEY_END + " TEXT, "
				+ KEY_DATE + " TEXT, "
				+ KEY_SETTING + " TEXT, "
				+ KEY_DAYS + " TEXT, "
				+ KEY_SMS + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_NUMBERS + " ("
				+ KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_NUMBER + " TEXT, "
				+ KEY_MODE + " INTEGER)");
	}

	/**
	 * Only version 1 exists so far. A later version should migrate here rather than drop the
	 * stored meetings and numbers.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
