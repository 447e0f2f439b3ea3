/*
 * Lets the user pick the start and end of the Maghrib mute window and the profile used during it,
 * reading saved values from the "donotdisturb" shared preferences. onCreate fills the spinner and
 * both Timepickers from the saved window, or from the maghribtime extra when no window is saved
 * yet. savemaghribtime checks that the window ends after it starts within one day and saves it
 * through Preferences with the current ringer mode. For Silent or Vibrate it sets the ringer at
 * once when now falls inside the window, then starts beforeservice and MyAlarmService and returns
 * to the Prayers tab. resetm clears the window after a confirmation and reopens the screen.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Screen for choosing the Maghrib mute window and the profile used during it. Both pickers run in
 * 24-hour mode, and their values are only read when the save button calls savemaghribtime.
 */
public class Setmaghribtime extends Activity implements Timepicker.TimeWatcher {
	public String choosen = "Change Profile";
	Preferences p;
	PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setmaghribtime);
		SharedPreferences prefs = getSharedPreferences("donotdisturb",
				MODE_PRIVATE);
		Intent intent = getIntent();

		String maghribtime = intent.getStringExtra("maghribtime");
		TextView settm = (TextView) findViewById(R.id.setm);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/prayer.otf");
		TextView mst = (TextView) findViewById(R.id.mst);
		Spinner spi = (Spinner) findViewById(R.id.msv);
		mst.setTypeface(tf);
		// The profile name saved under "m" picks the spinner entry. If nothing is saved, the reset
		// button is hidden because there is nothing to reset.
		String mchoo = prefs.getString("m", "");
		Button b = (Button) findViewById(R.id.rm);
		if (mchoo.equals("")) {
			b.setVisibility(View.GONE);
		}
		try{
		// Spinner indices 0 to 3 follow the order Silent Profile, Vibrate Only, Reject only,
		// Reject and send sms, so the spinner's entries must keep that order; any other saved name
		// leaves the spinner's own default selection.
		if (mchoo.equals("Silent Profile")) {

			spi.setSelection(0);

		}
		if (mchoo.equals("Vibrate Only")) {

			spi.setSelection(1);
		}
		if (mchoo.equals("Reject only")) {

			spi.setSelection(2);
		}
		if (mchoo.equals("Reject and send sms")) {

			spi.setSelection(3);
		}
		}catch(Exception e)
		{
			spi.setSelection(0);
		}
		settm.setText(maghribtime);
		settm.setTypeface(tf);
		TextView mfr = (TextView) findViewById(R.id.mfro);
		TextView mt=(TextView)findViewById(R.id.mto);
		mfr.setTypeface(tf);
		mt.setTypeface(tf);
		Timepicker from = (Timepicker) findViewById(R.id.startmaghribtime);
		Timepicker to = (Timepicker) findViewById(R.id.endmaghribtime);
		from.setTimeChangedListener(this);
		from.setCurrentTimeFormate(24);
		to.setTimeChangedListener(this);
		to.setCurrentTimeFormate(24);
		p = new Preferences(getApplicationContext());
		String mstart = prefs.getString("mstart", "");
		String mend = prefs.getString("mend", "");
		Log.w("",mstart+mend);
		// There are three cases. With a prayer time but no saved window, both pickers start at the
		// Maghrib time, so the user must move the end before saving, because equal times are
		// refused. With both bounds saved, the saved window is shown. Otherwise the pickers keep
		// the current time.
		if(!(maghribtime.equals(""))&&mstart.equals("")&&mend.equals(""))
		{
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		Date date;
		try {
			date = sdf.parse(maghribtime);
			int hour = date.getHours();
			Log.w("",""+hour);
			int minutes = date.getMinutes();
			String h = Integer.toString(hour);
			String m = Integer.toString(minutes);
			from.setCurrentHour(h);
			from.setCurrentMinute(m);
			from.setCurrentTimeFormate(24);

		} catch (Exception e) {

		}
		try {
			date = sdf.parse(maghribtime);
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
		else if(!(mstart.equals(""))&&!(mend.equals("")))
		{
			// Saved bounds look like "18:5:00"; parsing with "HH:mm" reads the hour and minute
			// from the front and leaves the seconds unread.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date;
			try {
				date = sdf.parse(mstart);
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
				date = sdf.parse(mend);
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
		else{
		from.setTimeChangedListener(this);
		from.setCurrentTimeFormate(24);
		to.setTimeChangedListener(this);
		to.setCurrentTimeFormate(24);}
		
	
	}

	public void savemaghribtime(View v) {
		TimeZone tz = TimeZone.getDefault();
		Date d = Calendar.getInstance(tz).getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(tz);
		// now is built the same way as start and end below, as a Time from a clock reading, so all
		// three compare as times of day on one shared date.
		Time t1 = Time.valueOf(sdf.format(d));
		long now = t1.getTime();
		Spinner sp = (Spinner) findViewById(R.id.msv);
		String selectedItem = sp.getSelectedItem().toString();
		Timepicker from = (Timepicker) findViewById(R.id.startmaghribtime);
		Timepicker to = (Timepicker) findViewById(R.id.endmaghribtime);
		String sh = from.getCurrentHour().toString();
		String sm = from.getCurrentMinute().toString();
		String eh = to.getCurrentHour().toString();
		String em = to.getCurrentMinute().toString();
		// Picker values are unpadded, so hour 18 and minute 5 give "18:5:00"; this is also the
		// form later parsed in onCreate.
		String starttime = sh + ":" + sm + ":" + "00";
		String Endtime = eh + ":" + em + ":" + "00";
		Time start = Time.valueOf(starttime);
		long st = start.getTime();
		Time end = Time.valueOf(Endtime);
		long en = end.getTime();
		// Because only times of day are compared, a window cannot cross midnight: 23:30 to 00:15
		// gives en below st and is refused, as is a window whose two ends are equal.
		if (st >= en) {
			Toast.makeText(getBaseContext(),
					"End time cannot be less than or equal to Start time",
					Toast.LENGTH_SHORT).show();
		} else {
			try {

				p.savedmaghribtimings(starttime, Endtime, selectedItem);
				if (p.saved()) {
					AudioManager audioManager = (AudioManager) this
							.getSystemService(Context.AUDIO_SERVICE);
					// Recorded before the ringer is changed below, so it holds the mode that was
					// in use before muting.
					p.saveprofile(Integer.toString(audioManager.getRingerMode()));
					Toast.makeText(getBaseContext(),
							"Maghrib timings Saved  Successfully",
							Toast.LENGTH_SHORT).show();
					SharedPreferences prefs = getSharedPreferences(
							"donotdisturb", MODE_PRIVATE);
					String mend = prefs.getString("mend", "");
					// A window counts as active when st <= now < en. The two Reject profiles leave
					// the ringer alone here.
					if ((st <= now && en > now)&&(selectedItem.equals("Silent Profile"))) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					} else if ((st <= now && en > now)&&(selectedItem.equals("Vibrate Only"))) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

					}
					
					Intent inteh = new Intent(this, beforeservice.class);
					// The "mend" value is read after saving and passed to beforeservice as
					// "endtime".
					inteh.putExtra("endtime", mend);
					this.startService(inteh);
					Intent inte = new Intent(this, MyAlarmService.class);
					this.startService(inte);
					// The "key" extra makes Settingtabs open on the Prayers tab, and CLEAR_TOP
					// closes the activities above an existing Settingtabs in the task instead of
					// stacking a new one on them.
					Intent i = new Intent(this, Settingtabs.class);
					i.putExtra("key", "key");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				} else if (!p.saved()) {
					Toast.makeText(getBaseContext(),
							"Error occured in saving Maghrib timings",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), "Can't Save these timings",
						Toast.LENGTH_SHORT).show();
			}

			
		}
	}

	

	@Override
	public void onTimeChanged(int mHour, int mMinute, int am) {

	}
	public void resetm(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				Setmaghribtime.this);
		dialog.setTitle("Reset Confirmation");
		dialog.setMessage("Are you sure you want to Reset Maghrib Settings to default?");
		dialog.setPositiveButton("Yes", new
				DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					// Clears the start, end and profile. Restarting with the same intent rebuilds
					// the screen from the cleared values, so the pickers fall back to the
					// maghribtime extra.
					p.savedmaghribtimings("", "", "");
					Intent intent = getIntent();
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
