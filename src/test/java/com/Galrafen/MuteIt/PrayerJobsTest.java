/*
 * Checks the prayer tab and the screens for the Fajr, Duhr, Asar, Maghrib and Ishaa windows. The
 * prayer list is reached through Settingtabs with a "key" extra. Its times depend on the shadow
 * LocationManager's last known location and on the calculation and asr methods saved through
 * Preferences. Each row opens its own window screen with the shown time as an extra. Saving a
 * window writes its start, end and setting to the "donotdisturb" file as unpadded "H:m:00" values,
 * and reset blanks them. Buttons are found by label through a depth-first search of the window's
 * views.
 */
package com.Galrafen.MuteIt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void keyShowsPrayersTabWhoseRowsOpenTheirScreensWithoutLocation() {
		// The "key" extra makes Settingtabs open on the Prayers tab, whose content is the
		// prayertimings intent.
		Intent start = new Intent(app, Settingtabs.class).putExtra("key", "key");
		Settingtabs tabs = Robolectric.buildActivity(Settingtabs.class, start).setup().get();
		TabHost.TabSpec shown = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		assertEquals("Prayers", shown.getTag());
		Intent content = shadowOf(shown).getContentAsIntent();
		assertEquals(prayertimings.class.getName(), content.getComponent().getClassName());
		prayertimings prayers = Robolectric.buildActivity(prayertimings.class, content).setup().get();
		int[] rows = { R.id.fajrrow, R.id.duhrrow, R.id.asarrow, R.id.maghribrow, R.id.ishaarow };
		String[] extras = { "fajrtime", "duhrtime", "asartime", "maghribtime", "ishaatime" };
		Class<?>[] screens = { Setfajartime.class, Setduhrtime.class, Setasartime.class, Setmaghribtime.class,
				Setishaatime.class };
		for (int i = 0; i < rows.length; i++) {
			// With no location set, every time is empty and passed on as an empty extra, yet each
			// screen still sets up without error.
			assertEquals("", times(prayers)[i]);
			prayers.findViewById(rows[i]).performClick();
			Intent opened = shadowOf(prayers).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals("", opened.getStringExtra(extras[i]));
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
		}
	}

	@Test
	public void timesFollowLocationAndMethodsAndDuhrOpensAtItsTime() {
		TestTime.utc();
		// Latitude 5.6, longitude -0.2 as the network provider's last fix; times are computed from
		// it.
		locate();
		prayertimings prayers = prayers();
		String[] shown = times(prayers);
		String last = "";
		for (String time : shown) {
			// Each time must be "HH:mm" and later than the one before; fixed-width strings compare
			// in clock order, and "" sorts below all of them.
			assertTrue(time, time.matches("\\d\\d:\\d\\d") && time.compareTo(last) > 0);
			last = time;
		}
		Preferences preferences = new Preferences(app);
		preferences.calmeth("Makkah");
		// Makkah changes Ishaa, index 4, compared with the default method.
		assertNotEquals(shown[4], times(prayers())[4]);
		preferences.calmeth("ISNA");
		preferences.asrmeth("Hanafi");
		// Hanafi puts Asar, index 2, later than the default.
		assertTrue(times(prayers())[2].compareTo(shown[2]) > 0);
		// This screen was built before the method changes, so its Duhr extra is still shown[1].
		prayers.findViewById(R.id.duhrrow).performClick();
		Intent opened = shadowOf(prayers).getNextStartedActivity();
		assertEquals(Setduhrtime.class.getName(), opened.getComponent().getClassName());
		assertEquals(shown[1], opened.getStringExtra("duhrtime"));
		Setduhrtime duhr = Robolectric.buildActivity(Setduhrtime.class, opened).setup().get();
		for (int id : new int[] { R.id.startduhrtime, R.id.endduhrtime }) {
			Timepicker picker = duhr.findViewById(id);
			// Both pickers open at the Duhr time, formatted as zero-padded "HH:mm" to match.
			assertEquals(shown[1], String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute()));
		}
	}

	@Test
	public void savingAWindowStoresItSilencesNowAndReturnsToPrayersButEndAtStartIsRefused() {
		TestTime.noon();
		// Ten minutes before and after the time TestTime gives, so the window covers the present.
		String from = TestTime.at(-10);
		String to = TestTime.at(10);
		Intent open = new Intent(app, Setfajartime.class).putExtra("fajrtime", "");
		Setfajartime fajr = Robolectric.buildActivity(Setfajartime.class, open).setup().get();
		pick(fajr, R.id.startfajrtime, from);
		// Start equal to end: refused with a toast, nothing stored, and no screen opened.
		pick(fajr, R.id.endfajrtime, from);
		click(fajr, "Save");
		assertEquals("End time cannot be less than or equal to Start time", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("fstart", "") + prefs().getString("fend", "") + prefs().getString("f", ""));
		assertNull(shadowOf(fajr).getNextStartedActivity());

		pick(fajr, R.id.endfajrtime, to);
		click(fajr, "Save");
		// stored() drops padding: "09:05" becomes "9:5:00".
		assertEquals(stored(from), prefs().getString("fstart", null));
		assertEquals(stored(to), prefs().getString("fend", null));
		assertEquals("Silent Profile", prefs().getString("f", null));
		// The ringer mode before saving, normal, is kept as "profile"; since the window covers
		// now, the ringer goes silent at once.
		assertEquals(String.valueOf(AudioManager.RINGER_MODE_NORMAL), prefs().getString("profile", null));
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		// Saving starts beforeservice, then MyAlarmService.
		assertEquals(beforeservice.class.getName(), shadowOf(fajr).getNextStartedService().getComponent().getClassName());
		assertEquals(MyAlarmService.class.getName(), shadowOf(fajr).getNextStartedService().getComponent().getClassName());
		Intent back = shadowOf(fajr).getNextStartedActivity();
		assertEquals(Settingtabs.class.getName(), back.getComponent().getClassName());
		assertEquals("key", back.getStringExtra("key"));
		// Returns to Settingtabs on the Prayers tab, with CLEAR_TOP set.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void maghribRowOpensItsScreenWhichStoresTheWindow() {
		TestTime.utc();
		locate();
		prayertimings prayers = prayers();
		String shown = times(prayers)[3];
		prayers.findViewById(R.id.maghribrow).performClick();
		Intent opened = shadowOf(prayers).getNextStartedActivity();
		assertEquals(Setmaghribtime.class.getName(), opened.getComponent().getClassName());
		assertEquals(shown, opened.getStringExtra("maghribtime"));
		Setmaghribtime maghrib = Robolectric.buildActivity(Setmaghribtime.class, opened).setup().get();
		// tp_hour_up in the end picker adds one hour, so the window runs from the shown time to
		// one hour later.
		maghrib.findViewById(R.id.endmaghribtime).findViewById(R.id.tp_hour_up).performClick();
		click(maghrib, "Save");
		// Parsed to int so the expected values are unpadded, e.g. "18:05" gives "18:5:00" and
		// "19:5:00".
		int hour = Integer.parseInt(shown.substring(0, 2));
		int minute = Integer.parseInt(shown.substring(3));
		assertEquals(hour + ":" + minute + ":00", prefs().getString("mstart", null));
		assertEquals((hour + 1) + ":" + minute + ":00", prefs().getString("mend", null));
		assertEquals("Silent Profile", prefs().getString("m", null));
	}

	@Test
	public void resetClearsTheWindowAndReopensWithoutResetButton() {
		// A saved window makes the reset button visible.
		new Preferences(app).savedasartimings("15:30:00", "16:0:00", "Vibrate Only");
		Intent open = new Intent(app, Setasartime.class).putExtra("asartime", "15:20");
		Setasartime asar = Robolectric.buildActivity(Setasartime.class, open).setup().get();
		View reset = asar.findViewById(R.id.ra);
		assertEquals(View.VISIBLE, reset.getVisibility());
		reset.performClick();
		// The positive button confirms the reset dialog; the idle runs what the confirmation
		// queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (String key : new String[] { "astart", "aend", "a" }) {
			// Reset stores empty strings rather than removing the keys, so the default null is not
			// returned.
			assertEquals("", prefs().getString(key, null));
		}
		// The screen finishes and restarts with the same asartime extra; with nothing saved, the
		// fresh screen hides reset.
		assertTrue(asar.isFinishing());
		Intent again = shadowOf(asar).getNextStartedActivity();
		assertEquals(Setasartime.class.getName(), again.getComponent().getClassName());
		assertEquals("15:20", again.getStringExtra("asartime"));
		Setasartime fresh = Robolectric.buildActivity(Setasartime.class, again).setup().get();
		assertEquals(View.GONE, fresh.findViewById(R.id.ra).getVisibility());
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("donotdisturb", Context.MODE_PRIVATE);
	}

	private void locate() {
		Location accra = new Location(LocationManager.NETWORK_PROVIDER);
		accra.setLatitude(5.6);
		accra.setLongitude(-0.2);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, accra);
	}

	private prayertimings prayers() {
		return Robolectric.buildActivity(prayertimings.class, new Intent(app, prayertimings.class)).setup().get();
	}

	private static String[] times(Activity prayers) {
		int[] ids = { R.id.fajrtime, R.id.duhrtime, R.id.asartime, R.id.maghribtime, R.id.ishaatime };
		String[] times = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			times[i] = ((TextView) prayers.findViewById(ids[i])).getText().toString();
		}
		return times;
	}

	/**
	 * time must start with a two-digit hour and minute, "HH:mm".
	 */
	private static void pick(Activity screen, int picker, String time) {
		Timepicker timepicker = screen.findViewById(picker);
		timepicker.setCurrentHour(time.substring(0, 2));
		timepicker.setCurrentMinute(time.substring(3, 5));
	}

	/** "HH:mm:ss" as the screens store it: "H:m:00", unpadded. */
	private static String stored(String time) {
		return Integer.parseInt(time.substring(0, 2)) + ":" + Integer.parseInt(time.substring(3, 5)) + ":00";
	}

	private static void click(Activity screen, String label) {
		// find returns performClick's result, so the check also fails if the button has no click
		// listener.
		assertTrue(label, find(screen.getWindow().getDecorView(), label));
	}

	private static boolean find(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}
}
