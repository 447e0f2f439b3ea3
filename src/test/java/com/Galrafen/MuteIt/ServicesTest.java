/*
 * Runs MyAlarmService and beforeservice under Robolectric against real wall-clock time, checking
 * ringer switches, five-minute reminders, self-stopping and timer-thread cleanup. Schedules are
 * built relative to now with TestTime and hm, and the tests wait with real sleeps, so a test can
 * take more than a minute. Tests whose schedule must fall in the coming minute call
 * awayFromMinuteEnd first. setUp calls TestTime.noon() and opens the preferences, database, audio
 * and notification handles that the tests share.
 */
package com.Galrafen.MuteIt;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Application app;
	private Preferences prefs;
	private Databaseadapter db;
	private AudioManager audio;
	private NotificationManager nm;

	@Before
	public void setUp() {
		TestTime.noon();
		app = RuntimeEnvironment.getApplication();
		prefs = new Preferences(app);
		db = new Databaseadapter(app);
		db.open();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void ringerSwitchesAtAMeetingStartAndTheSavedProfileComesBackAtAWindowEnd() throws Exception {
		awayFromMinuteEnd();
		String first = hm(1), second = hm(2);
		// "2" is RINGER_MODE_NORMAL's value, the mode expected back when the Duhr window ends.
		prefs.saveprofile("2");
		// Duhr window from ten minutes ago until second :30 of the minute after next.
		prefs.savedduhrtimings(TestTime.sec30(-10), second + ":30", "Silent Profile");
		// Team starts next minute and switches the ringer to vibrate.
		db.insert(new getset("Team", first, hm(30), TestTime.today(), "Vibrate Only", "", ""));
		// dated another day, so its end at the same minute leaves today's ringer alone
		db.insert(new getset("Later", hm(-30), first, "2099-01-01", "Silent Profile", "", ""));
		ServiceController<MyAlarmService> alarm = start(MyAlarmService.class);
		try {
			// Vibrate must arrive within minute first and still hold 1.5 s later, not undone by
			// Later's end.
			awaitInMinute(first, () -> audio.getRingerMode() == RINGER_MODE_VIBRATE);
			Thread.sleep(1500);
			assertEquals(RINGER_MODE_VIBRATE, audio.getRingerMode());
			// The window's end brings the saved normal mode back, within minute second.
			awaitInMinute(second, () -> audio.getRingerMode() == RINGER_MODE_NORMAL);
		} finally {
			// Destroyed in finally, so a failed wait does not leave the service running into later
			// tests.
			alarm.destroy();
		}
	}

	@Test
	public void remindersFiveMinutesBeforeAMeetingAlwaysAndBeforeAPrayerOnlyWithNotifyBefore() throws Exception {
		awayFromMinuteEnd();
		// A meeting six minutes ahead puts its five-minute reminder in the next minute, first.
		String meetingAt = hm(6), first = hm(1), second = hm(2), prayerLater = TestTime.sec30(7);
		db.insert(new getset("Team", meetingAt, hm(30), TestTime.today(), "Silent Profile", "", ""));
		// The Duhr window starts with the meeting, but without notifybefore only the meeting
		// reminder may appear.
		prefs.savedduhrtimings(meetingAt + ":30", TestTime.sec30(40), "Silent Profile");
		ServiceController<beforeservice> before = start(beforeservice.class);
		try {
			assertEquals(Collections.singleton(first + " Five minutes left for Meeting"), shownUntil(first));
			// Cleared so that only notifications shown after this point are collected.
			nm.cancelAll();
			prefs.notifybefore("Notifybefore");
			prefs.savedduhrtimings(prayerLater, TestTime.sec30(40), "Silent Profile");
			assertEquals(Collections.singleton(second + " Five minutes left for Duhr prayer"), shownUntil(second));
		} finally {
			before.destroy();
		}
	}

	@Test
	public void servicesStopThemselvesWithNothingScheduled() throws Exception {
		ServiceController<MyAlarmService> alarm = start(MyAlarmService.class);
		ServiceController<beforeservice> before = start(beforeservice.class);
		// With nothing stored, both services stop themselves within five seconds.
		await(() -> stoppedBySelf(alarm) && stoppedBySelf(before), 5000);
		alarm.destroy();
		before.destroy();
	}

	@Test
	public void servicesStartedTwiceLeaveNoTimerRunningOnceDestroyed() throws Exception {
		// A window one minute or more ahead gives both services something scheduled, so they run
		// until destroyed.
		prefs.savedduhrtimings(TestTime.sec30(60), TestTime.sec30(90), "Silent Profile");
		Set<Thread> before = timerThreads();
		// A second start command, with startId 2, on each service.
		ServiceController<MyAlarmService> alarm = start(MyAlarmService.class).startCommand(0, 2);
		ServiceController<beforeservice> reminder = start(beforeservice.class).startCommand(0, 2);
		alarm.destroy();
		reminder.destroy();
		Set<Thread> left = timerThreads();
		left.removeAll(before);
		// Every Timer thread left after destroy must end within three seconds.
		for (Thread t : left) {
			t.join(3000);
			assertFalse(t.getName(), t.isAlive());
		}
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number.
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	private static <T extends Service> ServiceController<T> start(Class<T> type) {
		return Robolectric.buildService(type).create().startCommand(0, 1);
	}

	private static boolean stoppedBySelf(ServiceController<? extends Service> c) {
		return shadowOf(c.get()).isStoppedBySelf();
	}

	/** Every notification text seen until second :02 of the given minute, with the minute it was seen in. */
	private Set<String> shownUntil(String minute) throws InterruptedException {
		Set<String> seen = new HashSet<>();
		// A 75 s cap covers a full minute of waiting plus the two-second tail.
		long deadline = System.currentTimeMillis() + 75000;
		// Fixed-width "HH:mm:ss" strings compare in clock order, so the loop stops at second :02
		// of minute.
		for (String now = TestTime.at(0); now.compareTo(minute + ":02") < 0; now = TestTime.at(0)) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				// Each text is prefixed with the minute it was seen in, so a reminder in the wrong
				// minute gives a different entry.
				seen.add(now.substring(0, 5) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			Thread.sleep(50);
		}
		return seen;
	}

	private static void await(BooleanSupplier condition, long ms) throws InterruptedException {
		long deadline = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(100);
		}
	}

	private static void awaitInMinute(String minute, BooleanSupplier condition) throws InterruptedException {
		await(condition, 70000);
		// The condition must come true during the expected minute, not before it.
		assertEquals(minute, TestTime.at(0).substring(0, 5));
	}

	/** Leaves at least ten seconds before the coming minute, so it is scheduled in time. */
	private static void awayFromMinuteEnd() throws InterruptedException {
		long second = System.currentTimeMillis() / 1000 % 60;
		if (second > 50) {
			// E.g. at second 55 it sleeps 6 s, landing on second 1 of the next minute.
			Thread.sleep((61 - second) * 1000);
		}
	}

	private static String hm(int minutes) {
		// First five characters, "HH:mm", of TestTime.at shifted by the given minutes.
		return TestTime.at(minutes).substring(0, 5);
	}
}
