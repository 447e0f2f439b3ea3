/*
 * Drives the app's handling of incoming calls and SMS through real broadcasts under Robolectric,
 * with Preferences and the database set per case. ring() clears the ring mute, notifications and
 * last sent SMS, then raises a ringing call. phoneState() drains the main looper so the receivers
 * have run before assertOutcome reads the call state, ring mute, notifications and last SMS.
 */
package com.Galrafen.MuteIt;

import static android.media.AudioManager.STREAM_RING;
import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class CallAndSmsTest {

	private Application app;
	private Preferences prefs;
	private Databaseadapter db;
	private TelephonyManager phone;
	private AudioManager audio;
	private NotificationManager nm;
	private String number;

	@Before
	public void setUp() {
		TestTime.noon();
		app = RuntimeEnvironment.getApplication();
		prefs = new Preferences(app);
		db = new Databaseadapter(app);
		// The writable database stays open for the whole test; listing, insert and deletemeeting
		// all use it.
		db.open();
		phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void callIsLetThroughDisabledOrAllowedThenBlockedThenRejectedInAWindow() {
		prefs.savedduhrtimings(TestTime.sec30(-10), TestTime.sec30(10), "Reject only");
		prefs.defaultsmspr("At prayer");
		// 5550000001 is stored as both allowed and blocked, and the second ring expects it
		// through, so the allowed entry wins.
		db.listing("5550000001", 1);
		db.listing("5550000001", 0);
		db.listing("5550000002", 0);
		prefs.donotnotify("Disable");
		ring("5550000003");
		assertOutcome(false, false, null);
		prefs.donotnotify("");
		ring("5550000001");
		assertOutcome(false, false, null);
		// A formatted form of the blocked 5550000002 is still rejected, though no notification is
		// expected for it.
		ring("+1 555 000 0002");
		assertOutcome(true, false, null);
		// Robolectric keeps the one manifest receiver instance, so its "ringer" flag lasts till idle
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+1 555 000 0002");
		assertEquals(false, audio.isStreamMute(STREAM_RING));
		// An unlisted caller inside the Reject only window is rejected and gets a missed-call
		// notice, but no SMS.
		ring("5550000003");
		assertOutcome(true, true, null);
	}

	@Test
	public void rejectAndSendSmsTextsThePrayerOrMeetingText() {
		prefs.savedduhrtimings(TestTime.sec30(-10), TestTime.sec30(10), "Reject and send sms");
		prefs.defaultsmspr("At prayer");
		prefs.defaultsms("In a meeting");
		ring("5550000003");
		assertOutcome(true, true, "5550000003: At prayer");
		prefs.savedduhrtimings("", "", "");
		long id = db.insert(new getset("Team", hm(-10), hm(10), TestTime.today(), "Reject and send sms", "", "Busy"));
		ring("5550000004");
		assertOutcome(true, true, "5550000004: Busy");
		db.deletemeeting(Long.toString(id));
		// With an empty sms field, the default meeting text set earlier is sent instead.
		db.insert(new getset("Team", hm(-10), hm(10), TestTime.today(), "Reject and send sms", "", ""));
		ring("5550000005");
		assertOutcome(true, true, "5550000005: In a meeting");
	}

	@Test
	public void smsInsideAWindowOrMeetingMutesTheRingForOneSecond() {
		prefs.savedduhrtimings(TestTime.sec30(-10), TestTime.sec30(10), "Silent Profile");
		assertSmsMutes(true);
		// With the Duhr window moved to later offsets, the meeting added next has to be what makes
		// this case count as inside.
		prefs.savedduhrtimings(TestTime.sec30(20), TestTime.sec30(30), "Silent Profile");
		db.insert(new getset("Team", hm(-10), hm(10), TestTime.today(), "Vibrate Only", "", ""));
		assertSmsMutes(true);
		prefs.donotnotify("Disable");
		assertSmsMutes(false);
		prefs.donotnotify("");
		db.deletemeeting(db.getAllContacts().get(0).getID());
		assertSmsMutes(false);
	}

	private void ring(String caller) {
		number = caller;
		audio.setStreamMute(STREAM_RING, false);
		nm.cancelAll();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The state is set to ringing first, so a rejection shows as the state going back to idle.
		shadowOf(phone).setCallState(CALL_STATE_RINGING);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	/** As on a device, the broadcast also holds an int "slot", which the bundle lists before "state". */
	private void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("slot", 0)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertOutcome(boolean rejected, boolean notified, String sms) {
		// A rejected call must also leave the ring muted, and a notified one must show exactly one
		// notification reading "Missed call from" plus the caller.
		assertEquals(number, rejected ? CALL_STATE_IDLE : CALL_STATE_RINGING, phone.getCallState());
		assertEquals(number, rejected, audio.isStreamMute(STREAM_RING));
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(number, notified ? 1 : 0, shown.size());
		if (notified) {
			assertEquals("Missed call from " + number, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The expected SMS is written as "destination: text", or null when nothing was sent.
		assertEquals(sms, sent == null ? null : sent.getDestinationAddress() + ": " + sent.getText());
	}

	private void assertSmsMutes(boolean inside) {
		// The ring starts muted. Inside a window the handler must take at least one second and
		// leave it unmuted; outside it returns sooner and leaves it muted.
		audio.setStreamMute(STREAM_RING, true);
		long start = System.currentTimeMillis();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(inside, System.currentTimeMillis() - start >= 1000);
		assertEquals(!inside, audio.isStreamMute(STREAM_RING));
	}

	private static String hm(int minutes) {
		String t = TestTime.at(minutes).substring(0, 5);
		// If the HH:mm value parses to a Time of 0 ms, as 00:00 does when the default zone is UTC,
		// the offset moves one minute toward zero, so -10 becomes -9.
		return java.sql.Time.valueOf(t + ":00").getTime() != 0 ? t : TestTime.at(minutes - Integer.signum(minutes)).substring(0, 5);
	}
}
