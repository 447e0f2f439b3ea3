/*
 * Exercises the meeting list, add and update screens end to end against the real database through
 * Robolectric. Tests seed rows with store, open screens with buildActivity, press buttons by their
 * label with click, and read the results back with rows. They idle the main looper after clicks so
 * that work queued on it runs before the assertions. The static helpers setTimes, click, store and
 * rows are also used by MeetingConflictTest.
 */
package com.Galrafen.MuteIt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	@Test
	public void listShowsEachMeetingOrTheEmptyImageAndTurnsTheSecondHand() throws Exception {
		TestTime.utc();
		// Snapshot taken before the screen exists, so only the ticker this screen starts is
		// counted below.
		Set<Thread> before = tickers();
		ActivityController<meetingtimings> emptyScreen = Robolectric.buildActivity(meetingtimings.class).setup();
		meetingtimings empty = emptyScreen.get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.Nomeetings).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.meetings).getVisibility());
		// A real sleep lets the ticker thread run; idling then runs main-thread work it queued,
		// after which the second hand has a RotateAnimation.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.findViewById(R.id.imgsecond).getAnimation() instanceof RotateAnimation);
		Set<Thread> ticking = tickers();
		ticking.removeAll(before);
		assertEquals(1, ticking.size());
		// Destroying the screen must end its ticker thread within three seconds.
		emptyScreen.destroy();
		Thread ticker = ticking.iterator().next();
		ticker.join(3000);
		assertFalse(ticker.isAlive());

		store("Board", "10:0", "11:0", "2099-03-05", "Silent Profile", "", "");
		meetingtimings screen = Robolectric.buildActivity(meetingtimings.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.Nomeetings).getVisibility());
		ListView list = screen.findViewById(R.id.meetings);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Calling getView with a null convertView inflates row 0 directly, with no layout pass
		// needed.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Board", text(row, R.id.meetingname));
		assertEquals("10:0", text(row, R.id.meetingstart));
		assertEquals("11:0", text(row, R.id.meetingend));
		assertEquals("Silent Profile", text(row, R.id.setting));
		// Stored "2099-03-05" is shown as "Mar 05, 2099".
		assertEquals("Mar 05, 2099", text(row, R.id.date));
	}

	@Test
	public void addMeetingStoresItAndStartsTheServices() {
		TestTime.utc();
		addmeeting add = Robolectric.buildActivity(addmeeting.class).setup().get();
		// 9:05 to 11:30, stored unpadded as "9:5" and "11:30".
		setTimes(add, R.id.startnewmeetingtime, R.id.endnewmeetingtime, 9, 5, 11, 30);
		Datepicker date = add.findViewById(R.id.datenew);
		date.setyear("2099");
		// Month index is zero-based: 2 is March.
		date.setMMonth(2);
		date.setday("5");
		// new2 and new5 yield the days string ",tuesday,friday"; customsms opens a dialog whose
		// text becomes the sms column.
		add.findViewById(R.id.new2).performClick();
		add.findViewById(R.id.new5).performClick();
		add.findViewById(R.id.customsms).performClick();
		AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) sms.findViewById(R.id.getsmstitle)).setText("Busy now");
		sms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		click(add, R.string.save_meeting);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose Setting Type", shadowOf(choose).getTitle().toString());
		// Item 3 is the "Reject and send sms" setting, as the stored row below shows.
		shadowOf(choose).clickOnItem(3);
		((EditText) choose.findViewById(R.id.gettitle)).setText("Standup");
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<getset> rows = rows();
		assertEquals(1, rows.size());
		assertRow(rows.get(0), "Standup", "9:5", "11:30", "2099-03-05", "Reject and send sms", ",tuesday,friday", "Busy now");
		// Saving starts beforeservice and then MyAlarmService, in that order, and opens
		// Settingtabs.
		assertEquals(beforeservice.class.getName(), shadowOf(add).getNextStartedService().getComponent().getClassName());
		assertEquals(MyAlarmService.class.getName(), shadowOf(add).getNextStartedService().getComponent().getClassName());
		assertEquals(Settingtabs.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateFromTheListStoresTheFirstAndTheLastRow() {
		TestTime.utc();
		store("Board", "10:0", "11:0", "2099-03-05", "Silent Profile", "", "");
		store("Review", "14:0", "15:0", "2099-03-05", "Vibrate Only", ",friday", "Later");
		// Updating index 0 and then index 1 of a two-row list checks both ends; order and count
		// must not change.
		updateRow(0, "Board 2", 12, 13);
		assertRow(rows().get(0), "Board 2", "12:0", "13:0", "2099-03-05", "Silent Profile", "", "");
		updateRow(1, "Review 2", 16, 17);
		assertRow(rows().get(1), "Review 2", "16:0", "17:0", "2099-03-05", "Vibrate Only", ",friday", "Later");
		assertEquals(2, rows().size());
	}

	@Test
	public void deleteFromTheListRemovesTheMeeting() {
		TestTime.utc();
		store("Board", "10:0", "11:0", "2099-03-05", "Silent Profile", "", "");
		AlertDialog options = clickRow(Robolectric.buildActivity(meetingtimings.class).setup().get(), 0);
		// The neutral button of the row options dialog deletes; the negative one, used in
		// updateRow, edits.
		options.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows().size());
		assertEquals("Meeting Deleted", ShadowToast.getTextOfLatestToast());
	}

	/** The threads that turn a meetings screen's second hand. */
	private static Set<Thread> tickers() {
		Set<Thread> found = new HashSet<>();
		// Threads are matched by any stack frame inside meetingtimings$CountDownRunner, not by
		// thread name.
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith("meetingtimings$CountDownRunner")) {
					found.add(thread);
				}
			}
		});
		return found;
	}

	private static void updateRow(int position, String title, int startHour, int endHour) {
		meetingtimings list = Robolectric.buildActivity(meetingtimings.class).setup().get();
		// The negative button starts update with the row's data as an intent, which is then used
		// to build the edit screen.
		clickRow(list, position).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(list).getNextStartedActivity();
		update edit = Robolectric.buildActivity(update.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.titlee)).setText(title);
		setTimes(edit, R.id.editstarttime, R.id.editendtime, startHour, 0, endHour, 0);
		click(edit, R.string.update_meeting);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Settingtabs.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	private static AlertDialog clickRow(meetingtimings screen, int position) {
		ListView list = screen.findViewById(R.id.meetings);
		View row = list.getAdapter().getView(position, null, list);
		// performItemClick runs the list's item listener as a tap would; the idle lets the options
		// dialog appear.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Hours and minutes reach the pickers as unpadded text.
	 */
	static void setTimes(Activity a, int startId, int endId, int sh, int sm, int eh, int em) {
		Timepicker start = a.findViewById(startId);
		Timepicker end = a.findViewById(endId);
		start.setCurrentHour(Integer.toString(sh));
		start.setCurrentMinute(Integer.toString(sm));
		end.setCurrentHour(Integer.toString(eh));
		end.setCurrentMinute(Integer.toString(em));
	}

	static void click(Activity a, int label) {
		// Uses the first matching button in depth-first order; if none matches, find returns null
		// and performClick throws.
		find(a.getWindow().getDecorView(), a.getString(label)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String label) {
		// contentEquals compares against the button's CharSequence text without converting it.
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void store(String title, String start, String end, String date, String setting, String days, String sms) {
		// Each call opens its own adapter on the application context, so rows written by the
		// screens are visible.
		Databaseadapter db = new Databaseadapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insert(new getset(title, start, end, date, setting, days, sms));
	}

	static List<getset> rows() {
		Databaseadapter db = new Databaseadapter(RuntimeEnvironment.getApplication());
		db.open();
		return db.getAllContacts();
	}

	/**
	 * Joining all seven columns with "|" checks the whole row in one assertion and shows all of it
	 * on failure.
	 */
	private static void assertRow(getset row, String... expected) {
		assertEquals(String.join("|", expected), String.join("|", row.gettitle(), row.getstarttime(),
				row.getendtime(), row.getdate(), row.getsetting(), row.getdays(), row.getsms()));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
