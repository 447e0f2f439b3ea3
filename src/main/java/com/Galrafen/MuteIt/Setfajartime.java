/*
 * Screen for setting the Fajr silence window: a start and end Timepicker plus a profile Spinner.
 * onCreate prefills the pickers from the "fajrtime" intent extra or from the saved "fstart"/"fend"
 * values in the "donotdisturb" preferences. savefajrtime turns the pickers into "H:M:00" strings
 * and rejects a window whose end is not after its start. It then hands the window to Preferences,
 * may switch the ringer at once, starts two services and returns to Settingtabs. resetf blanks the
 * stored values and reopens this screen with its original intent.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Setfajartime extends Activity implements Timepicker.TimeWatcher {
	public String choosen = "Change Profile";
	/**
	 * Created in onCreate; savefajrtime and the reset dialog both write through it, so neither may
	 * run before onCreate.
	 */
	Preferences p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setfajartime);
		// Only read here: "f" for the profile label, and "fstart"/"fend" for a previously saved
		// window.
		SharedPreferences prefs = getSharedPreferences("donotdisturb",
				MODE_PRIVATE);
		p = new Preferences(getApplicationContext());
		Timepicker from = (Timepicker) findViewById(R.id.startfajrtime);
		Timepicker to = (Timepicker) findViewById(R.id.endfajrtime);
		from.setTimeChangedListener(this);
		from.setCurrentTimeFormate(24);
		to.setTimeChangedListener(this);
		to.setCurrentTimeFormate(24);
		// Expected as "HH:mm" text; it is both the heading shown below and the default for both
		// pickers when nothing is saved.
		String fajrtime = getIntent().getStringExtra("fajrtime");
		
		TextView setf = (TextView) findViewById(R.id.setf);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/prayer.otf");
		setf.setText(fajrtime);
		setf.setTypeface(tf);
		TextView ffr = (TextView) findViewById(R.id.ffro);
		TextView ft=(TextView)findViewById(R.id.fto);
		ffr.setTypeface(tf);
		ft.setTypeface(tf);
		TextView fst = (TextView) findViewById(R.id.fst);
		Spinner spi = (Spinner) findViewById(R.id.fsv);
		fst.setTypeface(tf);
		String fchoo = prefs.getString("f", "");
		Button b = (Button) findViewById(R.id.rf);
		// An empty profile label means no Fajr setting is stored, so there is nothing to reset and
		// the reset button is hidden.
		if (fchoo.equals("")) {
			b.setVisibility(View.GONE);
		}
		// Each known label maps to spinner positions 0 to 3; any other non-empty label leaves the
		// spinner's default selection, and an exception falls back to position 0.
		try{
		if (fchoo.equals("Silent Profile")) {

			spi.setSelection(0);

		}
		if (fchoo.equals("Vibrate Only")) {

			spi.setSelection(1);
		}
		if (fchoo.equals("Reject only")) {

			spi.setSelection(2);
		}
		if (fchoo.equals("Reject and send sms")) {

			spi.setSelection(3);
		}
		}catch(Exception e)
		{
			spi.setSelection(0);
		}
		String fstart = prefs.getString("fstart", "");
		String fend = prefs.getString("fend", "");
		// Three cases: a prayer time with no saved window puts it in both pickers, a fully saved
		// window restores it, and anything else keeps the pickers' defaults.
		if(!(fajrtime.equals(""))&&fstart.equals("")&&fend.equals(""))
		{
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date;
		try {
			// For example "05:12" gives hour 5 and minute 12, passed on as "5" and "12" without
			// zero padding; a parse failure leaves this picker unchanged.
			date = sdf.parse(fajrtime);
			int hour = date.getHours();
			int minutes = date.getMinutes();
			String h = Integer.toString(hour);
			String m = Integer.toString(minutes);
			from.setCurrentHour(h);
			from.setCurrentMinute(m);
			from.setCurrentTimeFormate(24);

		} catch (Exception e) {

		}
		try {
			// The same prayer time goes into the end picker, so start equals end and saving is
			// refused until the user moves one of them.
			date = sdf.parse(fajrtime);
			int hour = date.getHours();
			int minutes = date.getMinutes();
			String h = Integer.toString(hour);
			String m = Integer.toString(minutes);
			to.setCurrentHour(h);
			to.setCurrentMinute(m);
			to.setCurrentTimeFormate(24);

		} catch (Exception e) {
			
		}
		}
		else if(!(fstart.equals(""))&&!(fend.equals("")))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date;
			try {
				// Saved values look like "5:12:00"; parse(String) reads the leading "5:12" and
				// does not need the trailing seconds to be consumed.
				date = sdf.parse(fstart);
				int hour = date.getHours();
				int minutes = date.getMinutes();
				String h = Integer.toString(hour);
				String m = Integer.toString(minutes);
				from.setCurrentHour(h);
				from.setCurrentMinute(m);
				from.setCurrentTimeFormate(24);

			} catch (Exception e) {

			}
			try {
				date = sdf.parse(fend);
				int hour = date.getHours();
				int minutes = date.getMinutes();
				String h = Integer.toString(hour);
				String m = Integer.toString(minutes);
				to.setCurrentHour(h);
				to.setCurrentMinute(m);
				to.setCurrentTimeFormate(24);

			} catch (Exception e) {
				
			}
		}
		else
		{
			// Reapplies the listener and 24-hour format already set above, so the pickers keep
			// their own initial time.
			from.setTimeChangedListener(this);
			from.setCurrentTimeFormate(24);
			to.setTimeChangedListener(this);
			to.setCurrentTimeFormate(24);
		}

	}

	public void savefajrtime(View v) {
		Spinner sp = (Spinner) findViewById(R.id.fsv);
		String selectedItem = sp.getSelectedItem().toString();
		// The current clock time is reduced to "HH:mm:ss" and rebuilt with Time.valueOf. It then
		// lies on the same epoch day as st and en and can be compared with them.
		TimeZone tz = TimeZone.getDefault();
		Date d = Calendar.getInstance(tz).getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(tz);
		Time t1 = Time.valueOf(sdf.format(d));
		long now = t1.getTime();
		Timepicker from = (Timepicker) findViewById(R.id.startfajrtime);
		Timepicker to = (Timepicker) findViewById(R.id.endfajrtime);
		String sh = from.getCurrentHour().toString();
		String sm = from.getCurrentMinute().toString();
		String eh = to.getCurrentHour().toString();
		String em = to.getCurrentMinute().toString();
		// Hour 5 and minute 7 give "5:7:00"; Time.valueOf accepts unpadded fields.
		String starttime = sh + ":" + sm + ":" + "00";
		String Endtime = eh + ":" + em + ":" + "00";
		Time start = Time.valueOf(starttime);
		long st = start.getTime();
		Time end = Time.valueOf(Endtime);
		long en = end.getTime();
		// Both times lie on one day, so a window crossing midnight such as 22:00 to 01:00 is
		// refused, as is a zero-length one.
		if (st >= en) {
			Toast.makeText(getBaseContext(),
					"End time cannot be less than or equal to Start time",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				p.savedfajrtimings(starttime, Endtime, selectedItem);
				if (p.saved()) {
					AudioManager audioManager = (AudioManager) this
							.getSystemService(Context.AUDIO_SERVICE);
					// Captured before any ringer change below, so it records the mode in force
					// before this window applies.
					p.saveprofile(Integer.toString(audioManager.getRingerMode()));
					Toast.makeText(getBaseContext(),
							"Fajar timings Saved  Successfully",
							Toast.LENGTH_SHORT).show();
					SharedPreferences prefs = getSharedPreferences(
							"donotdisturb", MODE_PRIVATE);
					String fend = prefs.getString("fend", "");
					// The ringer changes only if now falls in [start, end) and the profile is
					// Silent or Vibrate. Example: window 05:00 to 05:30, now 05:10, Silent gives
					// silent mode. The two Reject profiles cause no change here.
					if ((st <= now && en > now)&&(selectedItem.equals("Silent Profile"))) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					} else if ((st <= now && en > now)&&(selectedItem.equals("Vibrate Only"))) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

					}
					
						// Both services are started on every successful save, whether or not the
						// window is active now.
						Intent inteh = new Intent(this, beforeservice.class);
						
						this.startService(inteh);
						Intent inte = new Intent(this, MyAlarmService.class);
						this.startService(inte);
					
					Intent i = new Intent(this, Settingtabs.class);
					i.putExtra("key", "key");
					// CLEAR_TOP reuses an existing Settingtabs instance in the task and finishes
					// the activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				} else if (!p.saved()) {
					Toast.makeText(getBaseContext(),
							"Error occured in saving Fajar timings",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception from saving, audio changes, starting services or navigation ends
				// here with one generic message.
				Toast.makeText(getBaseContext(), "Can't Save these timings",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	

	/**
	 * Required by Timepicker.TimeWatcher; live changes are ignored because the pickers are read
	 * only when saving.
	 */
	@Override
	public void onTimeChanged(int mHour, int mMinute, int am) {

	}
	public void resetf(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				Setfajartime.this);
		dialog.setTitle("Reset Confirmation");
		dialog.setMessage("Are you sure you want to Reset Fajar Settings to default?");
		dialog.setPositiveButton("Yes", new
				DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					// Empty strings are what onCreate treats as nothing saved for start, end and
					// profile, so the restarted screen hides reset and falls back to the prayer
					// time.
					p.savedfajrtimings("", "", "");	
					Intent intent = getIntent();
					// Finishing and restarting with the same intent rebuilds the screen with the
					// original "ishaatime"-style extra intact, here "fajrtime".
					finish();
					startActivity(intent);
				}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
		});

		dialog.show();
		}

}
