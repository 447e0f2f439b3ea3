/*
 * Works out today's prayer times and links each prayer's row to its own settings screen. onCreate
 * takes the network provider's last known fix, or GPS when that is null, and passes its
 * coordinates, today's date and the result of parameters() to adhan's PrayerTimes. The five times
 * are formatted into the today array. That array fills the time views and is read again by the row
 * click listeners. Four parallel static arrays tie each prayer index to its extra name, target
 * screen, row and time view.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prayers tab: today's five prayer times for the last known location, computed with the methods
 * stored by generalsettings. Tapping a prayer opens its window screen with the time as its extra,
 * or "" when no location is known.
 */
public class prayertimings extends Activity {

	/**
	 * Index 0 to 4 means Fajr, Dhuhr, Asr, Maghrib and Isha in all four arrays and in dates below,
	 * so reordering one means reordering all of them.
	 */
	static final String[] extras = { "fajrtime", "duhrtime", "asartime", "maghribtime", "ishaatime" };
	static final Class<?>[] screens = { Setfajartime.class, Setduhrtime.class, Setasartime.class,
			Setmaghribtime.class, Setishaatime.class };
	static final int[] rows = { R.id.fajrrow, R.id.duhrrow, R.id.asarrow, R.id.maghribrow, R.id.ishaarow };
	static final int[] times = { R.id.fajrtime, R.id.duhrtime, R.id.asartime, R.id.maghribtime, R.id.ishaatime };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayertimings);

		SharedPreferences prefs = getSharedPreferences("donotdisturb", MODE_PRIVATE);
		// Final so the click listeners can capture it; an entry stays "" when no location was
		// found.
		final String[] today = { "", "", "", "", "" };
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Either lookup can return null; with both null, every time view is left empty.
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location != null) {
			Date now = new Date();
			PrayerTimes pt = new PrayerTimes(new Coordinates(location.getLatitude(), location.getLongitude()),
					DateComponents.from(now), parameters(prefs.getString(Preferences.CALMETHOD, ""),
							prefs.getString(Preferences.ASRMETHOD, "")));
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date[] dates = { pt.fajr, pt.dhuhr, pt.asr, pt.maghrib, pt.isha };
			for (int i = 0; i < dates.length; i++) {
				today[i] = sdf.format(dates[i]);
			}
		}

		for (int i = 0; i < rows.length; i++) {
			// Each listener needs its own final copy of the index to pick its screen, extra name
			// and time.
			final int prayer = i;
			((TextView) findViewById(times[i])).setText(today[i]);
			findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(prayertimings.this, screens[prayer]);
					intent.putExtra(extras[prayer], today[prayer]);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Maps the stored spinner texts to adhan's parameters. Unset means the spinners' first
	 * entries, ISNA and Shaafi. Tehran and Jafari, which adhan lacks, are given by their Fajr and
	 * Isha angles.
	 */
	static CalculationParameters parameters(String method, String asr) {
		CalculationParameters params;
		if (method.equals("Karachi")) {
			params = CalculationMethod.KARACHI.getParameters();
		} else if (method.equals("MWL")) {
			params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
		} else if (method.equals("Makkah")) {
			params = CalculationMethod.UMM_AL_QURA.getParameters();
		} else if (method.equals("Egypt")) {
			params = CalculationMethod.EGYPTIAN.getParameters();
		} else if (method.equals("Tehran")) {
			params = new CalculationParameters(17.7, 14.0);
		} else if (method.equals("Jafari")) {
			params = new CalculationParameters(16.0, 14.0);
		} else {
			// Any other text, including a misspelled name, also lands here.
			params = CalculationMethod.NORTH_AMERICA.getParameters();
		}
		// Anything but "Hanafi", including "", gives the Shafi madhab.
		params.madhab = asr.equals("Hanafi") ? Madhab.HANAFI : Madhab.SHAFI;
		return params;
	}
}
