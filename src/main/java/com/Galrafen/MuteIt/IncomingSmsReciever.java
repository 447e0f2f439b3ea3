/*
 * Reacts to a broadcast by briefly muting the ring stream when the current local time falls inside
 * a configured quiet window. It first reads a master switch and five named start and end windows,
 * each with a setting, from the "donotdisturb" preferences, then reads the meeting, blocked and
 * allowed lists through Databaseadapter. One if/else chain then decides in a fixed order: the
 * master switch and allowed list, then the blocked list, then the five named windows in turn, and
 * finally the meetings. All times are reduced to milliseconds on one common day, so only the time
 * of day is compared. A match mutes STREAM_RING, sleeps one second on the calling thread and
 * unmutes it, and the incoming Intent itself is never read.
 */
package com.Galrafen.MuteIt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registered as a broadcast receiver, so a new instance may serve each broadcast; nothing is
 * carried between calls except through preferences and the database.
 */
public class IncomingSmsReciever extends BroadcastReceiver {

	Intent changeprofilemanager;
	/**
	 * Assigned anew at the start of every onReceive, and opened and closed within that same call.
	 */
	Databaseadapter dbadapter;
	/**
	 * Built from the receiver's context on each broadcast; only the assignment is made here.
	 */
	Preferences p;

	/**
	 * Runs its steps in a fixed order, gathering everything first and acting second. It reads
	 * today's weekday name, the current time, the preference windows and the database lists. It
	 * then turns the window strings into millisecond bounds, and finally takes at most one branch
	 * of the decision chain, or loops over the meetings.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {

		dbadapter = new Databaseadapter(context);
		p = new Preferences(context);

		// Only one slot of days is filled per call. dayOfWeek ends as the lowercase English name
		// of today, which is later matched against each meeting's repeat-day list.
		Calendar c = Calendar.getInstance();
		String[] days = new String[7];
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		String dayOfWeek = "";
		if (Calendar.MONDAY == weekday) {
			days[0] = "monday";
			dayOfWeek = days[0];
		} else if (Calendar.TUESDAY == weekday) {
			days[1] = "tuesday";
			dayOfWeek = days[1];
		} else if (Calendar.WEDNESDAY == weekday) {
			days[2] = "wednesday";
			dayOfWeek = days[2];
		} else if (Calendar.THURSDAY == weekday) {
			days[3] = "thursday";
			dayOfWeek = days[3];
		} else if (Calendar.FRIDAY == weekday) {
			days[4] = "friday";
			dayOfWeek = days[4];
		} else if (Calendar.SATURDAY == weekday) {
			days[5] = "saturday";
			dayOfWeek = days[5];

		} else if (Calendar.SUNDAY == weekday) {
			days[6] = "sunday";
			dayOfWeek = days[6];
		}

		Log.w("", "Today is " + dayOfWeek);

		ArrayList<String> mArrayList = new ArrayList();
		ArrayList<String> mArrayList2 = new ArrayList();
		ArrayList<String> mArrayList3 = new ArrayList();

		// The yyyy-MM-dd pattern matters because todaysdate is compared to each meeting's date by
		// exact string equality. A stored date in any other pattern never matches.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

		Date d1 = new Date();

		String todaysdate = sdformat.format(d1);

		Log.w("Current Date", "Date: " + todaysdate);

		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		Date currentLocalTime = cal.getTime();

		// Both the calendar and this formatter use the default zone, so the HH:mm:ss string is the
		// local wall-clock time.
		DateFormat date = new SimpleDateFormat("HH:mm:ss");

		date.setTimeZone(TimeZone.getDefault());

		String currentSystemTime = date.format(currentLocalTime);

		// The current time is formatted and parsed back so that it sits on the same fixed day as
		// the configured times, which also go through Time.valueOf. A plain
		// System.currentTimeMillis would include the date and never fall inside those bounds.
		Time currentTime = Time.valueOf(currentSystemTime);

		// In a UTC default zone, "13:05:00" gives 13×3,600,000 + 5×60,000 = 47,100,000 ms. Because
		// both sides are parsed in the same zone, the comparisons hold in any zone even where the
		// numbers differ.
		long system_Current_Time = currentTime.getTime();

		// Zero marks a window that was left unconfigured; most branches below also require both
		// bounds to be nonzero before they can match.
		long fajrstart_long = 0;
		long fajrend_long = 0;
		long duhrstart_long = 0;
		long duhrend_long = 0;
		long asarstart_long = 0;
		long asarend_long = 0;
		long maghribstart_long = 0;
		long maghribend_long = 0;
		long ishaastart_long = 0;
		long ishaaend_long = 0;

		// Each named window is a start, an end and a setting under its own
		// keys, and an empty string default means not configured.
		final SharedPreferences prefs = context.getSharedPreferences(
				"donotdisturb", Context.MODE_PRIVATE);

		// The value "Disable" makes the first branch of the chain win, so no muting happens at
		// all.
		String disturbset = prefs.getString("dontnotify", "");

		Log.w("", "suppress  " + disturbset);

		// Each named window is read as three keys: a start, an end and a setting. For example,
		// "fstart", "fend" and "f" belong together.
		String fstarttime = prefs.getString("fstart", "");

		String fendtime = prefs.getString("fend", "");

		String fset = prefs.getString("f", "");

		Log.w("", "Fajr " + fstarttime + fendtime + fset);

		String dstarttime = prefs.getString("dstart", "");
		String dendtime = prefs.getString("dend", "");
		String dset = prefs.getString("d", "");

		Log.w("", "Duhr " + dstarttime + dendtime + dset);

		String astarttime = prefs.getString("astart", "");
		String aendtime = prefs.getString("aend", "");
		String aset = prefs.getString("a", "");

		Log.w("", "Asar " + astarttime + aendtime + aset);

		String mstarttime = prefs.getString("mstart", "");
		String mendtime = prefs.getString("mend", "");
		String mset = prefs.getString("m", "");

		Log.w("", "Maghrib " + mstarttime + mendtime + mset);

		String istarttime = prefs.getString("istart", "");
		String iendtime = prefs.getString("iend", "");
		String iset = prefs.getString("i", "");

		Log.w("", "Ishaa " + istarttime + iendtime + iset);

		// Get the meeting list

		dbadapter.open();

		dbadapter.getdata();

		// All three lists are read before the adapter is closed, so the decision chain below works
		// only from these in-memory results.
		List<getset> meetings = dbadapter.getAllContacts();

		// The raw List is only tested with contains, so its element type does not matter here.
		List blocked = dbadapter.getBlockednumbers();

		List<String> allowed = dbadapter.getAllowednumbers();

		// The lists are all read, so this broadcast's connection is closed.
		dbadapter.close();

		Log.w("", "Blocked numbers  " + blocked);

		Log.w("", " " + mArrayList + " " + mArrayList2 + " " + mArrayList3);

		// These meeting preferences are only logged; the meeting checks below use the database
		// rows instead.
		String startmeetingtime = prefs.getString("meetingstart", "");

		String endmeetingtime = prefs.getString("meetingend", "");

		String meetingprofile = prefs.getString("meeting", "");

		Log.w("", "Meeting " + startmeetingtime + endmeetingtime + meetingprofile);

		// A window is parsed only when both its start and end are present; otherwise its bounds
		// stay zero. Time.valueOf needs the form HH:mm:ss. These parses run before the try block,
		// so a malformed stored value throws out of onReceive rather than reaching the catch.
		if (!fstarttime.equals("") && !fendtime.equals("")) {

			Time t1 = Time.valueOf(fstarttime);
			Time t2 = Time.valueOf(fendtime);

			fajrstart_long = t1.getTime();
			fajrend_long = t2.getTime();
		}

		if (!dstarttime.equals("") && !dendtime.equals("")) {

			Time t1 = Time.valueOf(dstarttime);
			Time t2 = Time.valueOf(dendtime);

			duhrstart_long = t1.getTime();
			duhrend_long = t2.getTime();
		}

		if (!astarttime.equals("") && !aendtime.equals("")) {

			Time t1 = Time.valueOf(astarttime);
			Time t2 = Time.valueOf(aendtime);

			asarstart_long = t1.getTime();
			asarend_long = t2.getTime();
		}

		if (!mstarttime.equals("") && !mendtime.equals("")) {

			Time t1 = Time.valueOf(mstarttime);
			Time t2 = Time.valueOf(mendtime);

			maghribstart_long = t1.getTime();
			maghribend_long = t2.getTime();
		}

		if (!istarttime.equals("") && !iendtime.equals("")) {

			Time t1 = Time.valueOf(istarttime);
			Time t2 = Time.valueOf(iendtime);

			ishaastart_long = t1.getTime();
			ishaaend_long = t2.getTime();
		}

		// Everything from here on runs inside one try. Any exception, from a sleep or a meeting
		// parse, ends handling for this broadcast at the catch.
		try {

			// This is the first test, so it outranks every window. When the master switch is
			// "Disable", or the allowed list holds the given entry, only a log line is written.
			if (disturbset.equals("Disable") || allowed.contains("fnkjfn")) {

				Log.w("", "No Action");

			} else if (blocked.contains("nfgmn")) {

				// The blocked list is tested second and returns at once, so none of the window or
				// meeting checks run for that case.
				return;

			} else if (system_Current_Time >= fajrstart_long
					&& system_Current_Time <= fajrend_long
					&& fset.equals("Reject and send sms")
					&& fajrstart_long != 0 && fajrend_long != 0) {

				// All four setting values for a window lead to the same action here: mute the ring
				// stream, wait, then unmute. The bounds are inclusive, so a window whose end is
				// earlier than its start matches no time at all.
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				// The sleep is what holds the mute for about one second, and it blocks the thread
				// that runs onReceive. If it is interrupted, the catch takes over and the unmute
				// that follows is never reached.
				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				// Unmuting right after the pause returns the ring stream to audible, so the effect
				// lasts only about one second per broadcast.
				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= fajrstart_long
					&& system_Current_Time <= fajrend_long
					&& fset.equals("Reject only") && fajrstart_long != 0
					&& fajrend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= fajrstart_long
					&& system_Current_Time <= fajrend_long
					&& fset.equals("Silent Profile") && fajrstart_long != 0
					&& fajrend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= fajrstart_long
					&& system_Current_Time <= fajrend_long
					&& fset.equals("Vibrate Only")) {

				// The "Vibrate Only" branches test only the bounds and the setting, not that the
				// bounds are nonzero. With empty times the window is [0, 0].
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= duhrstart_long
					&& system_Current_Time <= duhrend_long
					&& dset.equals("Reject and send sms") && duhrstart_long != 0
					&& duhrend_long != 0) {

				// The duhr window is reached only when no fajr branch matched. Where windows
				// overlap, the earlier one in this chain decides.
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= duhrstart_long
					&& system_Current_Time <= duhrend_long
					&& dset.equals("Reject only") && duhrstart_long != 0
					&& duhrend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= duhrstart_long
					&& system_Current_Time <= duhrend_long
					&& dset.equals("Silent Profile") && duhrstart_long != 0
					&& duhrend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= duhrstart_long
					&& system_Current_Time <= duhrend_long
					&& dset.equals("Vibrate Only")) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= asarstart_long
					&& system_Current_Time <= asarend_long
					&& aset.equals("Reject and send sms")
					&& asarstart_long != 0 && asarend_long != 0) {

				// The asar branches follow the same pattern and apply only when neither fajr nor
				// duhr matched.
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= asarstart_long
					&& system_Current_Time <= asarend_long
					&& aset.equals("Reject only") && asarstart_long != 0
					&& asarend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= asarstart_long
					&& system_Current_Time <= asarend_long
					&& aset.equals("Silent Profile") && asarstart_long != 0
					&& asarend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= asarstart_long
					&& system_Current_Time <= asarend_long
					&& aset.equals("Vibrate Only")) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			}

			else if (system_Current_Time >= maghribstart_long
					&& system_Current_Time <= maghribend_long
					&& mset.equals("Reject and send sms")
					&& maghribstart_long != 0 && maghribend_long != 0) {

				// The maghrib checks come after all asar branches, so asar wins any overlap with
				// maghrib.
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= maghribstart_long
					&& system_Current_Time <= maghribend_long
					&& mset.equals("Reject only") && maghribstart_long != 0
					&& maghribend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= maghribstart_long
					&& system_Current_Time <= maghribend_long
					&& mset.equals("Silent Profile") && maghribstart_long != 0
					&& maghribend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= maghribstart_long
					&& system_Current_Time <= maghribend_long
					&& mset.equals("Vibrate Only")) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			}

			else if (system_Current_Time >= ishaastart_long
					&& system_Current_Time <= ishaaend_long
					&& iset.equals("Reject and send sms")
					&& ishaastart_long != 0 && ishaaend_long != 0) {

				// The ishaa branches are the last of the named windows; if none of them matches
				// either, control moves on to the meetings.
				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= ishaastart_long
					&& system_Current_Time <= ishaaend_long
					&& iset.equals("Reject only") && ishaastart_long != 0
					&& ishaaend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= ishaastart_long
					&& system_Current_Time <= ishaaend_long
					&& iset.equals("Silent Profile") && ishaastart_long != 0
					&& ishaaend_long != 0) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			} else if (system_Current_Time >= ishaastart_long
					&& system_Current_Time <= ishaaend_long
					&& iset.equals("Vibrate Only")) {

				AudioManager mobilemode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mobilemode.setStreamMute(AudioManager.STREAM_RING, true);

				Thread.sleep(1000);

				AudioManager mode = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);

				mode.setStreamMute(AudioManager.STREAM_RING, false);

				Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

			}

			else if (meetings.equals("")) {

			}

			else {

				// The meetings loop runs only when no named window matched. Every meeting is
				// checked with no break, so two meetings matching now each produce a one-second
				// mute in turn, about two seconds in all.
				for (getset cn : meetings) {

					// Stored meeting times are expected without seconds, so appending ":00" turns
					// "14:30" into "14:30:00", the form Time.valueOf takes. Any other form throws
					// into the catch and ends the loop.
					String starttimemeeting = cn.getstarttime() + ":00";

					String endtimemeeting = cn.getendtime() + ":00";

					String meetingsetting = cn.getsetting();

					String meetingdate = cn.getdate();

					String meetingdays = cn.getdays();

					String sms = cn.getsms();

					if (sms.equals("")) {

						prefs.getString("defaultsms", "");

					}

					// The split drops spaces around commas, so "monday , friday" gives [monday,
					// friday]. Entries must match the lowercase day names set above exactly, since
					// contains is case-sensitive.
					final List<String> daysarray = Arrays.asList(meetingdays
							.split("\\s*,\\s*"));

					long meetingstart_long = 0;
					long meetingend_long = 0;

					// Meeting bounds are parsed on the same fixed day as the current time, so only
					// the time of day is compared.
					Time t1 = Time.valueOf(starttimemeeting);
					Time t2 = Time.valueOf(endtimemeeting);

					meetingstart_long = t1.getTime();
					meetingend_long = t2.getTime();

					// The dated checks come first. A meeting whose date equals today's yyyy-MM-dd
					// string matches here and is not tested again by weekday.
					if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Reject and send sms")
							&& meetingdate.equals(todaysdate)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Reject only")
							&& meetingdate.equals(todaysdate)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Silent Profile")
							&& meetingdate.equals(todaysdate)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Vibrate Only")
							&& meetingdate.equals(todaysdate)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					}
					// ************* Repeat days meetings condition checkings
					// ******************************

					else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Reject and send sms")
							&& daysarray.contains(dayOfWeek)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						// The repeat-day checks ignore the meeting date. Today's name must be in
						// the meeting's day list, and the current time must lie within its
						// inclusive bounds.
						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Reject only")
							&& daysarray.contains(dayOfWeek)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Silent Profile")
							&& daysarray.contains(dayOfWeek)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					} else if (system_Current_Time >= meetingstart_long
							&& system_Current_Time <= meetingend_long
							&& meetingsetting.equals("Vibrate Only")
							&& daysarray.contains(dayOfWeek)
							&& meetingstart_long != 0 && meetingend_long != 0) {

						AudioManager mobilemode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mobilemode.setStreamMute(AudioManager.STREAM_RING,
								true);

						Thread.sleep(1000);

						AudioManager mode = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);

						mode.setStreamMute(AudioManager.STREAM_RING, false);

						Log.w("Matched ", "herrrreeeeeeeeeeeeeeee");

					}

					// The summary is built after the checks for every meeting, whether or not it
					// matched, so the log lists all stored meetings.
					String log = "Name: " + cn.gettitle() + "Meeting date "
							+ cn.getdate() + " ,Start Time : "
							+ cn.getstarttime() + " ,End Time : "
							+ cn.getendtime() + " ,Setting : "
							+ cn.getsetting() + " Repeat Days" + daysarray;

					// Writing meetings to log
					Log.w("", "All Meetings " + log);

				}

			}

		} catch (Exception e) {
			// Only a fixed message is logged; the exception itself and its type are discarded.
			Log.e("Sms ERROR", "errorrrr");

		}

	}

}
