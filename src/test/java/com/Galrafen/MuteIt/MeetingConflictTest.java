/*
 * Drives the add and update meeting screens through Robolectric and checks which saves are
 * refused: overlaps with the stored Fajr window, overlaps with stored meetings, end times not
 * after start times, and unparseable dates. Each case builds a fresh screen, sets times and a
 * date, optionally clicks day toggles, then presses the save button. The helpers return the latest
 * dialog title, or "null", joined with either the row count or the edited row's start time, so a
 * refused save shows up as an unchanged count or start time. The before-method seeds one Fajr
 * window and two meetings for both tests.
 */
package com.Galrafen.MuteIt;

import static com.Galrafen.MuteIt.MeetingJobsTest.click;
import static com.Galrafen.MuteIt.MeetingJobsTest.rows;
import static com.Galrafen.MuteIt.MeetingJobsTest.setTimes;
import static com.Galrafen.MuteIt.MeetingJobsTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingConflictTest {

	/**
	 * Toast text expected when a save shows no dialog because the end is not after the start.
	 */
	private static final String INVERTED = "End time cannot be less than or equal to Start time";

	@Before
	public void storeFajrAndMeetings() {
		TestTime.utc();
		// Fajr window 10:15 to 10:45 in the "donotdisturb" file; commit writes it synchronously,
		// before any screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("donotdisturb", Context.MODE_PRIVATE).edit()
				.putString("fstart", "10:15:00").putString("fend", "10:45:00").commit();
		store("Board", "14:0", "15:0", "2099-03-05", "Silent Profile", "", "");
		// The days string ",tuesday" makes Weekly repeat on Tuesdays; Board's empty string ties it
		// to its own date.
		store("Weekly", "17:0", "18:0", "2099-03-01", "Reject only", ",tuesday", "");
	}

	@Test
	public void addmeetingRefusesOverlapsAndInvertedTimes() {
		// add puts both times at minute 30, so 10:30–11:30 overlaps Fajr 10:15–10:45 and the count
		// stays at the two seeded rows.
		assertEquals("Conflict with Fajar prayer time|2", add(10, 11, "2099-03-05"));
		assertEquals("Conflict with Board|2", add(14, 16, "2099-03-05"));
		// 16:30–17:30 on another date still clashes, because the toggle new2 (Tuesday in
		// MeetingJobsTest's add test) matches Weekly's repeat day and its 17:00 start.
		assertEquals("Conflict with Weekly|2", add(16, 17, "2099-03-09", R.id.new2));
		// 16:30 to 15:30 opens no dialog, so save returns null and the toast below gives the
		// reason.
		assertEquals("null|2", add(16, 15, "2099-03-05"));
		assertEquals(INVERTED, ShadowToast.getTextOfLatestToast());
		// No clash, so the setting-type chooser opens; the count stays 2 because the chooser is
		// never confirmed.
		assertEquals("Choose Setting Type|2", add(14, 15, "2099-03-06", R.id.new1));
		// Weekly repeats on Tuesdays: a one-off on Tuesday 2099-03-10 clashes, one on Wednesday
		// does not, also on a device in French, whose month names differ from the picker's.
		assertEquals("Conflict with Weekly|2", add(17, 18, "2099-03-10"));
		// The Wednesday case runs under a French locale and is switched back to US right after.
		Locale.setDefault(Locale.FRANCE);
		assertEquals("Choose Setting Type|2", add(17, 18, "2099-03-11"));
		Locale.setDefault(Locale.US);
		addmeeting typed = Robolectric.buildActivity(addmeeting.class).setup().get();
		((EditText) typed.findViewById(R.id.month_display)).setText("Foo");
		assertEquals(null, save(typed, R.string.save_meeting));
		assertEquals("Please Enter correct date", ShadowToast.getTextOfLatestToast());
		// Duhr to Ishaa are unset: their bounds of 0 ms, 08:00 in GMT+8, refuse nothing.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals("Choose Setting Type|2", add(7, 8, "2099-03-07"));
		TestTime.utc();
	}

	@Test
	public void updateRefusesOverlapsAndInvertedTimes() {
		// Third stored row, index 2, is the one intent() edits; update reports its start time, so
		// "8:0" means nothing was saved.
		store("Edit", "8:0", "9:0", "2099-03-05", "Silent Profile", "", "");
		assertEquals("Conflict with Fajar prayer time|8:0", update(10, 11, "2099-03-05"));
		assertEquals("null|8:0", update(16, 15, "2099-03-05"));
		assertEquals(INVERTED, ShadowToast.getTextOfLatestToast());
		assertEquals("Conflict with Board|8:0", update(14, 16, "2099-03-05"));
		assertEquals("Conflict with Weekly|8:0", update(16, 17, "2099-03-09", R.id.up2));
		// Accepted: the row moves to 14:30, and its date and the up1 toggle are stored as
		// 2099-03-06 and "monday".
		assertEquals("null|14:30", update(14, 15, "2099-03-06", R.id.up1));
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("2099-03-06|monday", rows().get(2).getdate() + "|" + rows().get(2).getdays());
		assertEquals("Conflict with Weekly|14:30", update(17, 18, "2099-03-10"));
		Locale.setDefault(Locale.FRANCE);
		assertEquals("null|17:30", update(17, 18, "2099-03-11"));
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		Locale.setDefault(Locale.US);
		update typed = Robolectric.buildActivity(update.class, intent()).setup().get();
		((EditText) typed.findViewById(R.id.month_display)).setText("Foo");
		assertEquals(null, save(typed, R.string.update_meeting));
		// The bad date leaves the row at 17:30, the last accepted start.
		assertEquals("Please Enter correct date|17:30", ShadowToast.getTextOfLatestToast() + "|" + rows().get(2).getstarttime());
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals("null|7:30", update(7, 8, "2099-03-07"));
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		TestTime.utc();
	}

	/**
	 * Fresh add screen per call, so no state carries over between cases; returns "title|row
	 * count".
	 */
	private static String add(int startHour, int endHour, String date, int... days) {
		addmeeting a = Robolectric.buildActivity(addmeeting.class).setup().get();
		setTimes(a, R.id.startnewmeetingtime, R.id.endnewmeetingtime, startHour, 30, endHour, 30);
		setDate(a.findViewById(R.id.datenew), date);
		return save(a, R.string.save_meeting, days) + "|" + rows().size();
	}

	/**
	 * Reopens the same Edit row each time; returns "title|start time of row index 2".
	 */
	private static String update(int startHour, int endHour, String date, int... days) {
		update u = Robolectric.buildActivity(update.class, intent()).setup().get();
		setTimes(u, R.id.editstarttime, R.id.editendtime, startHour, 30, endHour, 30);
		setDate(u.findViewById(R.id.updatenew), date);
		return save(u, R.string.update_meeting, days) + "|" + rows().get(2).getstarttime();
	}

	/**
	 * Extras describe the Edit row stored by the update test.
	 */
	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), update.class).putExtra("id", "3")
				.putExtra("st", "8:0").putExtra("et", "9:0").putExtra("name", "Edit").putExtra("sett", "Silent Profile")
				.putExtra("custom", "").putExtra("days", "").putExtra("date", "2099-03-05");
	}

	/**
	 * Splits "yyyy-MM-dd": month "03" becomes the zero-based index 2, and the day is passed as its
	 * text.
	 */
	private static void setDate(Datepicker picker, String date) {
		picker.setyear(date.substring(0, 4));
		picker.setMMonth(Integer.parseInt(date.substring(5, 7)) - 1);
		picker.setday(date.substring(8));
	}

	/**
	 * Clicks each day toggle, presses the labelled button, and returns the new dialog's title or
	 * null.
	 */
	private static String save(Activity a, int label, int... days) {
		for (int id : days) {
			a.findViewById(id).performClick();
		}
		// Clears earlier dialogs and toasts, so a null or a toast read afterwards belongs to this
		// save.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		click(a, label);
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
