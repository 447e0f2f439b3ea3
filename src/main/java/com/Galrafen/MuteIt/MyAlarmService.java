/*
 * Runs a started background service that, once a second, compares the current time of day with
 * scheduled start and end times and switches the phone's ringer mode when one is reached.
 * Schedules come from two places: rows returned by the database adapter, each with its own times,
 * setting, date and weekday list, and five fixed slots stored as key groups in the "donotdisturb"
 * shared preferences. At a start time the ringer goes to silent or vibrate according to that
 * schedule's setting. At an end time the ring stream is unmuted and the ringer is set from the
 * "profile" preference. onStartCommand must run before the first tick, since it creates the
 * adapter that the timer task uses.
 */
package com.Galrafen.MuteIt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Offers no binding interface: it is driven by start requests and by the timer it owns, and it
 * stops itself from inside the timer task when no schedule remains.
 */
public class MyAlarmService extends Service {
	/**
	 * Initialised at construction so startTimer and onDestroy can call cancel on it even before
	 * the first start request; each start replaces it with a new instance.
	 */
	Timer dataSyncTimer = new Timer();
	String endtime;
	/**
	 * Every check compares times to the whole second, so ticks spaced 1000 ms apart give each
	 * scheduled second about one chance to match.
	 */
	int interval = 1000; // milliseconds
	/**
	 * Created in onStartCommand rather than onCreate, and read by the timer task on the Timer's
	 * own thread, which opens it again on every tick.
	 */
	Databaseadapter dbadapter;

	@Override
	public void onCreate() {
		// Nothing is prepared here; the adapter and the timer wait for onStartCommand.
		super.onCreate();
		
	}

	/**
	 * Cancels the Timer held in dataSyncTimer, the only one still running.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stop SyncTimer
		dataSyncTimer.cancel();
		Log.w("Message:", "DataSync Service Stoped");
	}

	/**
	 * Runs on every start request. It opens a fresh database adapter and a fresh Timer in place of
	 * the previous one, so one once-per-second polling runs however often the service is started.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w("SERVICE :", "Service Started ");
		dbadapter = new Databaseadapter(this);
		// start SyncTimer
		startTimer();

		// With START_STICKY the system may recreate the service after killing it and call this
		// method again with a null intent; the intent is never read here, so such a restart simply
		// resumes polling.
		return Service.START_STICKY;
	}

	/**
	 * A cancelled Timer accepts no new tasks, so a new instance is built rather than rescheduling
	 * on the old one. The delay of 0 runs the first check at once, and scheduleAtFixedRate aims
	 * each later run at a whole multiple of interval after that.
	 */
	private void startTimer() {

		dataSyncTimer.cancel();
		dataSyncTimer = new Timer();
		dataSyncTimer.scheduleAtFixedRate(new dateSyncTimerTask(), 0,
				interval);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so clients can only start and stop this service.
		return null;
	}

	/**
	 * Inner and not static, so each run reaches the service's dbadapter, dataSyncTimer and context
	 * directly. One run makes a full pass: it reads the preferences, checks every database row,
	 * then checks each of the five preference slots in a fixed order.
	 */
	class dateSyncTimerTask extends TimerTask {
		public void run() {
			// Calendar.getInstance uses the default time zone, the same zone the HH:mm:ss
			// formatters below are set to, so the weekday and the time of day agree.
			Calendar cal = Calendar.getInstance();
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			// DAY_OF_WEEK is always one of the seven constants, so exactly one branch sets day.
			// The names are lowercase English and are matched case-sensitively against each row's
			// day list, so a row storing "Monday" would not match.
			String day = "";

			if (Calendar.MONDAY == dayOfWeek) {
				day = "monday";
			} else if (Calendar.TUESDAY == dayOfWeek) {
				day = "tuesday";
			} else if (Calendar.WEDNESDAY == dayOfWeek) {
				day = "wednesday";
			} else if (Calendar.THURSDAY == dayOfWeek) {
				day = "thursday";
			} else if (Calendar.FRIDAY == dayOfWeek) {
				day = "friday";
			} else if (Calendar.SATURDAY == dayOfWeek) {
				day = "saturday";
			} else if (Calendar.SUNDAY == dayOfWeek) {
				day = "sunday";
			}

			// Today's date as zero-padded year-month-day text; a row fires on its date only when
			// getdate() returns exactly this text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());

			// The preferences are read again on every tick, so changes to them take effect within
			// about a second without restarting the service.
			SharedPreferences sp = getApplicationContext().getSharedPreferences(
					"donotdisturb", Context.MODE_PRIVATE);

			// The five slots share one key pattern: the letter alone holds the setting, and the
			// letter plus "start" or "end" holds the time. A missing key reads as "", which
			// switches that half of the slot off.
			String fstarttime = sp.getString("fstart", "");

			String dstarttime = sp.getString("dstart", "");

			String astarttime = sp.getString("astart", "");

			String mstarttime = sp.getString("mstart", "");

			String istarttime = sp.getString("istart", "");

			String fendtime = sp.getString("fend", "");

			String dendtime = sp.getString("dend", "");

			String aendtime = sp.getString("aend", "");

			String mendtime = sp.getString("mend", "");

			String iendtime = sp.getString("iend", "");

			String fsetting = sp.getString("f", "");

			String dsetting = sp.getString("d", "");

			String asetting = sp.getString("a", "");

			String msetting = sp.getString("m", "");

			String isetting = sp.getString("i", "");

			// Fetched from the application context on each tick and shared by every row and slot
			// check below.
			AudioManager manager = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// open() runs on every tick, and getdata() and getContactsCount() are both called
			// before the row list is fetched.
			dbadapter.open();
			dbadapter.getdata();

			// nothing scheduled at all: stop the service
			if (dbadapter.getContactsCount() == 0 && fstarttime.equals("")
					&& dstarttime.equals("") && astarttime.equals("")
					&& mstarttime.equals("") && istarttime.equals("")) {
				// The method does not return here, so after cancel and stopSelf the rest of this
				// tick still checks the rows and slots. Only start times are tested, so a slot
				// holding just an end time does not keep the service running.
				dataSyncTimer.cancel();
				stopSelf();
			}

			// Rows are handled in list order, with the start check before the end check in each
			// row; if both fall in the same second, the end's restore runs last and wins.
			List<getset> contacts = dbadapter.getAllContacts();
			if (!contacts.equals("")) {
				for (getset cn : contacts) {
					// Row times carry hours and minutes only, so ":00" is appended; for example
					// "09:30" becomes "09:30:00", which parses with the HH:mm:ss pattern below.
					String stime = cn.getstarttime() + ":00";
					String etime = cn.getendtime() + ":00";
					String set = cn.getsetting();
					String meetingdate = cn.getdate();

					String daynames = cn.getdays();
					// Splits on commas together with any spaces around them, so "monday , friday"
					// gives ["monday", "friday"]. An empty string gives one empty item, which
					// never equals a day name.
					List<String> items = Arrays.asList(daynames.split("\\s*,\\s*"));

					// && binds tighter than ||, so a row qualifies when its date equals today's or
					// its day list contains today's name; either one is enough.
					if (!stime.equals("") && meetingdate.equals(date) || !stime.equals("") && items.contains(day)) {
						try {
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"HH:mm:ss");
							Date now = Calendar.getInstance(
									TimeZone.getDefault()).getTime();
							sdf1.setTimeZone(TimeZone.getDefault());
							String timeText1 = sdf1.format(now);
							// Formatting drops the date and the milliseconds, so Time.valueOf
							// yields that time of day on the epoch date in the default zone; any
							// tick within the same second produces the same number.
							Time crntime = Time.valueOf(timeText1);
							long crntime1 = crntime.getTime();

							// scheduled hour and minute
							java.util.Date before = sdf1.parse(stime);
							// getHours and getMinutes read the parsed value in the default zone,
							// the zone sdf1 was set to, so "09:30:00" yields 9 and 30.
							int hours = before.getHours();
							int minutes = before.getMinutes();

							// today at the scheduled time
							Calendar c = Calendar.getInstance();
							// Setting today's calendar to that hour and minute with seconds at 0,
							// then formatting it with the same pattern, puts the scheduled time in
							// the same HH:mm:ss form as the current time; 9 and 30 become
							// "09:30:00".
							c.set(Calendar.HOUR_OF_DAY, hours);
							c.set(Calendar.MINUTE, minutes);
							c.set(Calendar.SECOND, 0);

							String time = sdf1.format(c.getTime());

							Time scheduledTime = Time.valueOf(time);
							// Both numbers come from Time.valueOf on HH:mm:ss text, so they are
							// equal only for the same hour, minute and second. At 09:30:00.400
							// with a start of "09:30", both sides are "09:30:00" and the ringer
							// changes.
							long time2 = scheduledTime.getTime();

							Log.w("", "five before " + time2);

							Log.w("", "current " + crntime1 + " five left " + time2);

							// act only in the second the scheduled time is reached
							if (crntime1 == time2) {
								Log.w("", "Time Started");
								// Any setting other than these two strings leaves the ringer
								// untouched at the start time.
								if (set.equals("Silent Profile")) {
									manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								} else if (set.equals("Vibrate Only")) {
									manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								}
							}

						} catch (Exception e) {
							// A parse or conversion failure is logged and skipped, so a bad row
							// loses only this one check on this tick; the loop continues with the
							// end check and the later rows.
							Log.w(" ", "exception ped");
						}
					}
					// The end, like the start, acts only when the row's date is today or its day
					// list contains today.
					if (!etime.equals("") && meetingdate.equals(date) || !etime.equals("") && items.contains(day)) {
						try {

							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"HH:mm:ss");
							Date now = Calendar.getInstance(
									TimeZone.getDefault()).getTime();
							sdf1.setTimeZone(TimeZone.getDefault());
							String timeText1 = sdf1.format(now);
							Time crntime = Time.valueOf(timeText1);

							long crntime1 = crntime.getTime();

							// scheduled hour and minute
							java.util.Date before = sdf1.parse(etime);
							int hours = before.getHours();
							int minutes = before.getMinutes();

							// today at the scheduled time
							Calendar c = Calendar.getInstance();
							c.set(Calendar.HOUR_OF_DAY, hours);
							c.set(Calendar.MINUTE, minutes);
							c.set(Calendar.SECOND, 0);

							String time = sdf1.format(c.getTime());
							Time scheduledTime = Time.valueOf(time);
							long time2 = scheduledTime.getTime();

							Log.w("", "five before " + time2);

							Log.w("", "current " + crntime1 + " five left " + time2);
							// act only in the second the scheduled time is reached
							if (crntime1 == time2) {
								Log.w("", "Time Ended");

								// Clears the ring stream's mute before the ringer mode is restored.
								manager.setStreamMute(AudioManager.STREAM_RING, false);

								// The value to restore is read when the end is reached, not when
								// the start fired. "0", "1" and "2" select silent, vibrate and
								// normal; any other value, including a missing key, leaves the
								// ringer mode as it is after unmuting.
								String profile = sp.getString("profile",
										"");

								if (profile.equals("0")) {
									manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

								} else if (profile.equals("1")) {
									manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								} else if (profile.equals("2")) {
									manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
								}
							}

						} catch (Exception e) {
							Log.w(" ", "exception ped");
						}

					}
				}
			}

			// Preference slots carry no date or day list, so a non-empty slot fires every day at
			// its time. The stored text gets no ":00" appended, so it must already be in HH:mm:ss
			// form; otherwise the parse throws and the catch below skips the slot for this tick.
			if (!fstarttime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(fstarttime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Started");
						// As with rows, only "Silent Profile" and "Vibrate Only" change the
						// ringer.
						if (fsetting.equals("Silent Profile")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} else if (fsetting.equals("Vibrate Only")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}
			// The end is checked on its own, after the start in the same tick, so a slot whose
			// start and end are the same second ends with the restored profile in place.
			if (!fendtime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(fendtime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Ended");

						manager.setStreamMute(AudioManager.STREAM_RING, false);

						String profile = sp.getString("profile", "");

						if (profile.equals("0")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						} else if (profile.equals("1")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else if (profile.equals("2")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}

			// The same pair of checks repeats for each slot in the order f, d, a, m, i, so when
			// two slots act in the same second, the later slot's ringer change is the one left in
			// effect.
			if (!dstarttime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(dstarttime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Started");
						if (dsetting.equals("Silent Profile")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} else if (dsetting.equals("Vibrate Only")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}
			if (!dendtime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(dendtime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Ended");

						manager.setStreamMute(AudioManager.STREAM_RING, false);

						String profile = sp.getString("profile", "");

						if (profile.equals("0")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						} else if (profile.equals("1")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else if (profile.equals("2")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}

			// Behaves like the other start checks, but writes no "Time Started" log line when it
			// fires.
			if (!astarttime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(astarttime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						if (asetting.equals("Silent Profile")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} else if (asetting.equals("Vibrate Only")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}
			if (!aendtime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(aendtime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Ended");

						manager.setStreamMute(AudioManager.STREAM_RING, false);

						String profile = sp.getString("profile", "");

						if (profile.equals("0")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						} else if (profile.equals("1")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else if (profile.equals("2")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}

			if (!mstarttime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(mstarttime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Started");
						if (msetting.equals("Silent Profile")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} else if (msetting.equals("Vibrate Only")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}
			if (!mendtime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(mendtime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Ended");

						manager.setStreamMute(AudioManager.STREAM_RING, false);

						String profile = sp.getString("profile", "");

						if (profile.equals("0")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						} else if (profile.equals("1")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else if (profile.equals("2")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}

			if (!istarttime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(istarttime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Started");
						if (isetting.equals("Silent Profile")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} else if (isetting.equals("Vibrate Only")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}
			// The last check of the tick, so when it fires, its restored profile overrides any
			// change made earlier in the same tick.
			if (!iendtime.equals("")) {

				try {

					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
					Date now = Calendar.getInstance(TimeZone.getDefault())
							.getTime();
					sdf1.setTimeZone(TimeZone.getDefault());
					String timeText1 = sdf1.format(now);
					Time crntime = Time.valueOf(timeText1);

					long crntime1 = crntime.getTime();

					// scheduled hour and minute
					java.util.Date before = sdf1.parse(iendtime);
					int hours = before.getHours();
					int minutes = before.getMinutes();

					// today at the scheduled time
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, hours);
					c.set(Calendar.MINUTE, minutes);
					c.set(Calendar.SECOND, 0);

					String time = sdf1.format(c.getTime());
					Time scheduledTime = Time.valueOf(time);
					long time2 = scheduledTime.getTime();

					Log.w("", "five before " + time2);

					Log.w("", "current " + crntime1 + " five left " + time2);

					// act only in the second the scheduled time is reached
					if (crntime1 == time2) {
						Log.w("", "Time Ended");

						manager.setStreamMute(AudioManager.STREAM_RING, false);

						String profile = sp.getString("profile", "");

						if (profile.equals("0")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						} else if (profile.equals("1")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else if (profile.equals("2")) {
							manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						}
					}

				} catch (Exception e) {
					Log.w(" ", "exception ped");
				}

			}

			// Reached on every tick that gets this far, even after failed checks, because each
			// check catches its own exceptions.
			Log.w("DataSync After: ", interval + "seconds");
		}
	}

}
