package com.Galrafen.MuteIt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the meetings and numbers tables. Each adapter keeps one DatabaseActivity made
 * in the constructor, and open() and getdata() take the helper's cached database, so calling them
 * on every timer tick does not open a new connection each time. Only close() closes it.
 */
public class Databaseadapter {

	DatabaseActivity helper;
	SQLiteDatabase db;

	public Databaseadapter(Context context) {
		helper = new DatabaseActivity(context);
	}

	/**
	 * Makes the writable database ready for the calls that follow.
	 */
	public void open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * Makes a database ready for reading. The helper hands back the same connection open() uses,
	 * so this is enough before the read calls even when open() was not called.
	 */
	public void getdata() {
		db = helper.getReadableDatabase();
	}

	/**
	 * Closes the database that open() and getdata() took.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * Every stored meeting, oldest first.
	 */
	public List<getset> getAllContacts() {
		List<getset> list = new ArrayList<getset>();
		Cursor c = db.query(DatabaseActivity.TABLE_MEETINGS, null, null, null, null, null,
				DatabaseActivity.KEY_ID + " ASC");
		try {
			while (c.moveToNext()) {
				getset g = new getset();
				g.setID(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_ID)));
				g.settitle(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_TITLE)));
				g.setstarttime(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_START)));
				g.setendtime(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_END)));
				g.setdate(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_DATE)));
				g.setsetting(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_SETTING)));
				g.setdays(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_DAYS)));
				g.setsms(c.getString(c.getColumnIndexOrThrow(DatabaseActivity.KEY_SMS)));
				list.add(g);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getContactsCount() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + DatabaseActivity.TABLE_MEETINGS, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Stores a new meeting and returns its row id, or -1 if the insert failed.
	 */
	public long insert(getset g) {
		ContentValues v = new ContentValues();
		v.put(DatabaseActivity.KEY_TITLE, g.gettitle());
		v.put(DatabaseActivity.KEY_START, g.getstarttime());
		v.put(DatabaseActivity.KEY_END, g.getendtime());
		v.put(DatabaseActivity.KEY_DATE, g.getdate());
		v.put(DatabaseActivity.KEY_SETTING, g.getsetting());
		v.put(DatabaseActivity.KEY_DAYS, g.getdays());
		v.put(DatabaseActivity.KEY_SMS, g.getsms());
		return db.insert(DatabaseActivity.TABLE_MEETINGS, null, v);
	}

	/**
	 * Rewrites every field of the meeting with this id and returns the number of rows changed.
	 */
	public int update(String id, String title, String starttime, String endtime, String date,
			String setting, String repeatdays, String sms) {
		ContentValues v = new ContentValues();
		v.put(DatabaseActivity.KEY_TITLE, title);
		v.put(DatabaseActivity.KEY_START, starttime);
		v.put(DatabaseActivity.KEY_END, endtime);
		v.put(DatabaseActivity.KEY_DATE, date);
		v.put(DatabaseActivity.KEY_SETTING, setting);
		v.put(DatabaseActivity.KEY_DAYS, repeatdays);
		v.put(DatabaseActivity.KEY_SMS, sms);
		return db.update(DatabaseActivity.TABLE_MEETINGS, v, DatabaseActivity.KEY_ID + " = ?",
				new String[] { id });
	}

	public int deletemeeting(String id) {
		return db.delete(DatabaseActivity.TABLE_MEETINGS, DatabaseActivity.KEY_ID + " = ?",
				new String[] { id });
	}

	/**
	 * Stores a number as blocked (mode 0) or allowed (mode 1). Returns the new row id, or -1 if
	 * the insert failed.
	 */
	public long listing(String number, int mode) {
		ContentValues v = new ContentValues();
		v.put(DatabaseActivity.KEY_NUMBER, number);
		v.put(DatabaseActivity.KEY_MODE, mode);
		return db.insert(DatabaseActivity.TABLE_NUMBERS, null, v);
	}

	public List<String> getBlockednumbers() {
		return numbers(0);
	}

	public List<String> getAllowednumbers() {
		return numbers(1);
	}

	/**
	 * Removes every row holding this number, whether blocked or allowed.
	 */
	public int delete(String number) {
		return db.delete(DatabaseActivity.TABLE_NUMBERS, DatabaseActivity.KEY_NUMBER + " = ?",
				new String[] { number });
	}

	private List<String> numbers(int mode) {
		List<String> list = new ArrayList<String>();
		Cursor c = db.query(DatabaseActivity.TABLE_NUMBERS,
				new String[] { DatabaseActivity.KEY_NUMBER },
				DatabaseActivity.KEY_MODE + " = ?", new String[] { Integer.toString(mode) },
				null, null, DatabaseActivity.KEY_ID + " ASC");
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
