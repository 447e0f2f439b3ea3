/*
 * Edits the Duhr quiet period: a start time, an end time and a profile chosen from a spinner, all
 * kept in the "donotdisturb" preferences file. onCreate fills the screen from saved Duhr values
 * or, when none are saved, from the prayer time in the "duhrtime" extra. saveduhrtime checks that
 * the start is before the end, stores the three values through Preferences, switches the ringer at
 * once when now falls inside the range, then starts beforeservice and MyAlarmService before going
 * back to Settingtabs. resetd clears the stored values and restarts the screen.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Setduhrtime extends Activity implements Timepicker.TimeWatcher {

	/**
	 * Set in onCreate; saveduhrtime and the reset dialog both write through it.
	 */
	Preferences preferences;
	
	PendingIntent pendingIntent;
	public String choosen="Change Profile";

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setduhrtime);

		// Opened by name; Preferences uses this same file, so the reads below see what
		// saveduhrtime wrote.
		SharedPreferences prefs = getSharedPreferences("donotdisturb",
				MODE_PRIVATE);
		Intent i = getIntent();

		String dduhr = i.getStringExtra("duhrtime");

		// set duhr timings

		TextView duhrtime = (TextView) findViewById(R.id.setd);
		// for start time

		TextView dfro = (TextView) findViewById(R.id.dfro);
		TextView dto = (TextView) findViewById(R.id.dto);

		// Change Settings Textview to ttf

		Typeface amiri = Typeface.createFromAsset(getAssets(),
				"fonts/prayer.otf");
		TextView dhuhr = (TextView) findViewById(R.id.dst);
		Spinner dprofile = (Spinner) findViewById(R.id.dsv);
		dhuhr.setTypeface(amiri);

		// Key "d" holds the Duhr profile name, empty before the first save and after a reset.
		String dsilent = prefs.getString(Preferences.settingflag2, "");
		Button reset = (Button) findViewById(R.id.rd);
		// Nothing has been saved yet, so there is nothing to reset and the button is hidden.
		if (dsilent.equals("")) {
			reset.setVisibility(View.GONE);
		}

		try {
			// Each known profile name selects spinner position 0 to 3; any other name keeps the
			// default selection, and if setSelection throws, position 0 is used.
			if (dsilent.equals("Silent Profile")) {
				dprofile.setSelection(0);
			}
			if (dsilent.equals("Vibrate Only")) {
				dprofile.setSelection(1);
			}
			if (dsilent.equals("Reject only")) {
				dprofile.setSelection(2);
			}
			if (dsilent.equals("Reject and send sms")) {
				dprofile.setSelection(3);
			}

		} catch (Exception e) {
			dprofile.setSelection(0);
		}

		// Set duhrtimings
		duhrtime.setText(dduhr);
		duhrtime.setTypeface(amiri);

		dfro.setTypeface(amiri);
		dto.setTypeface(amiri);

		Timepicker from = (Timepicker) findViewById(R.id.startduhrtime);
		Timepicker to = (Timepicker) findViewById(R.id.endduhrtime);

		from.setTimeChangedListener(this);
		// Set the time format
		from.setCurrentTimeFormate(24);
		to.setTimeChangedListener(this);
		// Set the time format
		to.setCurrentTimeFormate(24);

		preferences = new Preferences(getApplicationContext());

		String start = prefs.getString(Preferences.DSTART_TIME, "");
		String end = prefs.getString(Preferences.DEND_TIME, "");

		// When no range is stored but a prayer time was passed in, both pickers start at that
		// prayer time; when both stored values exist, they are restored; otherwise the pickers
		// keep their defaults. A reset stores both as empty, which leads back to the first case.
		if (!dduhr.equals("") && start.equals("") && end.equals("")) {

			// Separate time from start time
			String givenDateString = dduhr;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

			try {
				// Parsing with HH:mm reads only the leading hour and minute, so "13:15" and
				// "13:15:00" both set hour 13 and minute 15; a parse failure is swallowed and
				// leaves the picker as it was.
				Date mDate = sdf.parse(givenDateString);
				int hours = mDate.getHours();
				int min = mDate.getMinutes();
				String shour = Integer.toString(hours);
				String smin = Integer.toString(min);
				from.setCurrentHour(shour);
				from.setCurrentMinute(smin);
				from.setCurrentTimeFormate(24);

			} catch (Exception h) {

			}

			// Separate time from end time
			String givenDateStringe = dduhr;

			SimpleDateFormat sdfe = new SimpleDateFormat("HH:mm");

			try {
				Date mDatee = sdfe.parse(givenDateStringe);
				int hourse = mDatee.getHours();
				int mine = mDatee.getMinutes();
				String shoure = Integer.toString(hourse);
				String smine = Integer.toString(mine);
				to.setCurrentHour(shoure);
				to.setCurrentMinute(smine);
				to.setCurrentTimeFormate(24);

			} catch (Exception h) {

			}

		} else if (!start.equals("") && !end.equals("")) {

			// Separate time from start time
			String givenDateString = start;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

			// Stored values look like "13:5:00", as built in saveduhrtime, and parse to hour 13
			// and minute 5.
			try {
				Date mDate = sdf.parse(givenDateString);
				int hours = mDate.getHours();
				int min = mDate.getMinutes();
				String shour = Integer.toString(hours);
				String smin = Integer.toString(min);
				from.setCurrentHour(shour);
				from.setCurrentMinute(smin);
				from.setCurrentTimeFormate(24);

			} catch (Exception h) {

			}

			// Separate time from end time
			String givenDateStringe = end;
			SimpleDateFormat sdfe = new SimpleDateFormat("HH:mm");

			try {
				Date mDatee = sdfe.parse(givenDateStringe);
				int hourse = mDatee.getHours();
				int mine = mDatee.getMinutes();
				String shoure = Integer.toString(hourse);
				String smine = Integer.toString(mine);
				to.setCurrentHour(shoure);
				to.setCurrentMinute(smine);
				to.setCurrentTimeFormate(24);

			} catch (Exception h) {

			}

		} else {
			from.setTimeChangedListener(this);
			// Set the time format
			from.setCurrentTimeFormate(24);
			to.setTimeChangedListener(this);
			// Set the time format
			to.setCurrentTimeFormate(24);

		}

		Log.w("", start + end);

	}

	public void saveduhrtime(View v) {

		// Now is cut down to HH:mm:ss and reparsed with Time.valueOf, so it sits on the same base
		// day as the picker times and the range test below compares like with like.
		java.util.Date currentTimeDate = Calendar.getInstance(
				TimeZone.getDefault()).getTime();
		DateFormat target = new SimpleDateFormat("HH:mm:ss");
		target.setTimeZone(TimeZone.getDefault());
		Time currentTime = Time.valueOf(target.format(currentTimeDate));
		long currentTimeTimeStamp = currentTime.getTime();

		// Spinner for Duhr profile

		Spinner dsprofile = (Spinner) findViewById(R.id.dsv);
		String profile = dsprofile.getSelectedItem().toString();

		Timepicker from = (Timepicker) findViewById(R.id.startduhrtime);
		Timepicker to = (Timepicker) findViewById(R.id.endduhrtime);

		String hour = from.getCurrentHour().toString();
		String min = from.getCurrentMinute().toString();

		String hour2 = to.getCurrentHour().toString();
		String min2 = to.getCurrentMinute().toString();

		// Strings such as "13:15:00" are both parsed here and stored as the saved start and end.
		String alaram = hour + ":" + min + ":00";
		String alaram2 = hour2 + ":" + min2 + ":00";

		Time timer1 = Time.valueOf(alaram);
		long time = timer1.getTime();

		Time timer12 = Time.valueOf(alaram2);
		long time2 = timer12.getTime();

		// Both times share one base day, so a range past midnight such as 23:00 to 00:30 is
		// refused, and equal start and end are refused too.
		if (time >= time2) {

			// Show Toast on invalid range
			Toast.makeText(getBaseContext(),
					"End time cannot be less than or equal to Start time",
					Toast.LENGTH_SHORT).show();
		} else {
			try {

				// The SAVED flag is written in the same commit, which is what the saved() check
				// below reads.
				preferences.savedduhrtimings(alaram, alaram2, profile);
				

				if (preferences.saved()) {
					
					//saving current profile 
					AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// get the current ringer mode.
					String int_ringermode = Integer.toString(audio.getRingerMode());

					// Stored before the ringer may change below, so it records the ringer mode as
					// it was before this save.
					preferences.saveprofile(int_ringermode);

					Toast.makeText(getBaseContext(),
							"Duhr timings Saved  Successfully",
							Toast.LENGTH_SHORT).show();

					SharedPreferences chpreferences = getSharedPreferences(
							"donotdisturb", MODE_PRIVATE);
					String tstart = chpreferences.getString(
							Preferences.DSTART_TIME, "");


					// Only Silent Profile and Vibrate Only change the ringer here, and only when
					// start <= now < end; for example 13:00 to 13:45 saved at 13:20 with Vibrate
					// Only switches to vibrate at once.
					if (time <= currentTimeTimeStamp && time2 > currentTimeTimeStamp && profile.equals("Silent Profile")) {
						audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}

					else if (time <= currentTimeTimeStamp && time2 > currentTimeTimeStamp && profile.equals("Vibrate Only")) {
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						}

					// send time to before service
					Intent bef = new Intent(this, beforeservice.class);
					// Sends the saved Duhr start time, read from DSTART_TIME, under the "endtime"
					// extra.
					bef.putExtra("endtime", tstart);
					startService(bef);

					Intent ser = new Intent(this, MyAlarmService.class);
					startService(ser);

					// back to settings tabs
					Intent inte = new Intent(this, Settingtabs.class);
					inte.putExtra("key", "key");
					// Closes the activities above an existing Settingtabs, this one included,
					// rather than stacking another copy.
					inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(inte);

				} else {
					if (!preferences.saved()) {

						Toast.makeText(getBaseContext(),
								"Error occured in saving Duhr timings",
								Toast.LENGTH_SHORT).show();

					}
				}

			} catch (Exception e) {
				// Any exception after the range check ends here with a generic toast; anything
				// already committed stays stored.
				Toast.makeText(getBaseContext(),
						"Can't Save these timings", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Time changes are ignored here; the values are read from the pickers only when saveduhrtime
	 * runs.
	 */
	@Override
	public void onTimeChanged(int hourOfDay, int minute, int format) {

	}

	// Reset Dhuhr time to default
	public void resetd(View v) {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("Reset Confirmation");
		builder.setMessage("Are you sure you want to Reset Duhr Settings to default?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Empty start, end and profile return the screen to its unsaved state,
						// while the SAVED flag is written as true again.
						preferences.savedduhrtimings("", "", "");

						// Restarting with the original intent reruns onCreate with the same
						// "duhrtime" extra, so the pickers show the prayer time and Reset is
						// hidden.
						Intent intent = getIntent();
						finish();
						startActivity(intent);

					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();

	}

}
