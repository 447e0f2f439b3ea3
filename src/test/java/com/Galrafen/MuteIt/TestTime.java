package com.Galrafen.MuteIt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time zones for the tests. The app compares times of day as java.sql.Time values, which are
 * 0 at 00:00 UTC and break at local midnight.
 */
final class TestTime {

	/** UTC: fixed times such as "10:00:00" compare as the app expects at any hour of the run. */
	static void utc() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	/** A zone where it is now about noon, so a window of an hour or two around now never crosses midnight. */
	static void noon() {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
	}

	/** Now plus the given minutes, as "HH:mm:ss" in the default zone. */
	static String at(int minutes) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	/** Now plus the given minutes with the seconds at 30, so no stored bound is ever exactly 0 ms. */
	static String sec30(int minutes) {
		return at(minutes).substring(0, 6) + "30";
	}

	/** Today as the meetings store it, "yyyy-MM-dd". */
	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
