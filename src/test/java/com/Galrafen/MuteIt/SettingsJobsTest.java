/*
 * Drives the settings screen in Robolectric and checks what it writes to the "donotdisturb"
 * preferences and to the blocked and allowed number lists that Databaseadapter reads. Each test
 * builds fresh activity instances with open(), acts on views found by id or label, and drains the
 * main looper with idle() so posted work runs before any check. State is read back through pref()
 * and db(). Adding a number always follows one order: click the list label, press the list
 * dialog's positive button to get the chooser, then either type into the dialog field with save()
 * or pick a contact with pick().
 */
package com.Galrafen.MuteIt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Authority that pick() registers Contacts under; the result URI handed to the screen is built
	 * on it, so the screen's contact query reaches Contacts.
	 */
	private static final String AUTHORITY = "muteit.test.contacts";

	/**
	 * Contact source for pick(): any query returns one row, whatever the URI or selection.
	 */
	public static class Contacts extends ContentProvider {
		/**
		 * Set by pick() before the chooser's contact item is clicked, because query() reads it at
		 * call time.
		 */
		static String number;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// The row holds two values, so the projection the screen passes must name exactly two
			// columns or MatrixCursor rejects the row.
			c.addRow(new Object[] { number, 2 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void methodSpinnersStoreTheEntryAndShowItOnReopening() {
		generalsettings screen = open();
		((Spinner) screen.findViewById(R.id.spinner12)).setSelection(3);
		((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
		// The spinners' selection listeners run from the looper, so the preferences are written
		// only after this.
		idle();
		assertEquals("Makkah", pref("calmethodd"));
		assertEquals("Hanafi", pref("asrmethod"));
		// A new instance shows the stored entries are restored into the spinners and left
		// unchanged by opening.
		screen = open();
		assertEquals(3, ((Spinner) screen.findViewById(R.id.spinner12)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) screen.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals("Makkah", pref("calmethodd"));
		assertEquals("Hanafi", pref("asrmethod"));
	}

	@Test
	public void disableAllCheckboxStoresAndIsRestored() {
		checkboxToggles(R.id.suppresscheckbox, "dontnotify", "Disable");
	}

	@Test
	public void notifyBeforeCheckboxStoresAndIsRestored() {
		checkboxToggles(R.id.alarmbefore, "notiibefo", "Notifybefore");
	}

	@Test
	public void blockedNumbersAddTypedOrPickedAndDelete() {
		generalsettings screen = open();
		AlertDialog chooser = chooser(screen, false, "Blocked Numbers");
		shadowOf(chooser).clickOnItem(0);
		// Only the last ten digits are expected to be kept: "+1 555 123 4567" has the digits
		// 15551234567, stored as 5551234567.
		save(R.id.blno, "+1 555 123 4567");
		assertEquals("Number Blocked Succesfully ", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("5551234567"), db().getBlockednumbers());

		// Request code 1 belongs to the blocked list; "+44 20 7946 0958" gives 442079460958, and
		// the last ten digits are 2079460958.
		pick(screen, chooser(screen, false, "Blocked Numbers"), 1, "+44 20 7946 0958");
		assertEquals(List.of("5551234567", "2079460958"), db().getBlockednumbers());

		click(screen, "Blocked numbers");
		// Selecting the first entry and pressing the negative button is expected to delete it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Collections.singletonList("2079460958"), db().getBlockednumbers());
		// Both lists start empty in each test, so this shows blocked entries never reach the
		// allowed list.
		assertTrue(db().getAllowednumbers().isEmpty());
	}

	@Test
	public void allowedNumbersUseTheirOwnListRequestAndDelete() {
		generalsettings screen = open();
		shadowOf(chooser(screen, true, "Allowed Numbers List")).clickOnItem(0);
		save(R.id.alno, "0300 1234567");
		assertEquals("Number Allowed Succesfully ", ShadowToast.getTextOfLatestToast());
		// The allowed list uses request code 2; "0300 1234567" becomes 3001234567 and "+92 321
		// 7654321" becomes 3217654321.
		pick(screen, chooser(screen, true, "Allowed Numbers List"), 2, "+92 321 7654321");
		assertEquals(List.of("3001234567", "3217654321"), db().getAllowednumbers());
		assertTrue(db().getBlockednumbers().isEmpty());

		click(screen, "Allowed numbers");
		// Deleting the second entry keeps the first one, so the deletion follows the clicked
		// position.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Collections.singletonList("3001234567"), db().getAllowednumbers());
	}

	@Test
	public void numbersNeedTenDigits() {
		generalsettings screen = open();
		shadowOf(chooser(screen, false, "Blocked Numbers")).clickOnItem(0);
		// Nine digits are rejected with a toast, whether typed or picked, for both lists.
		save(R.id.blno, "555 123 456");
		assertEquals("Selected number must be greater than 10 digits", ShadowToast.getTextOfLatestToast());
		pick(screen, chooser(screen, false, "Blocked Numbers"), 1, "555123456");
		assertEquals("Selected number must be greater than 10 digits", ShadowToast.getTextOfLatestToast());
		shadowOf(chooser(screen, true, "Allowed Numbers List")).clickOnItem(0);
		save(R.id.alno, "123456789");
		assertEquals("Selected number must be greater than 10 digits", ShadowToast.getTextOfLatestToast());
		assertTrue(db().getBlockednumbers().isEmpty());
		assertTrue(db().getAllowednumbers().isEmpty());

		shadowOf(chooser(screen, false, "Blocked Numbers")).clickOnItem(0);
		// Exactly ten digits are accepted, despite the toast's wording.
		save(R.id.blno, "5551234567");
		assertEquals(Collections.singletonList("5551234567"), db().getBlockednumbers());
	}

	@Test
	public void defaultSmsTextsAreStoredAndPrefilled() {
		generalsettings screen = open();
		click(screen, "Default prayer SMS");
		// The prayer and meeting texts go to separate keys, and saving one leaves the other as it
		// was.
		save(R.id.getsmstitle, "At prayer, will call back");
		assertEquals("At prayer, will call back", pref("defaultsmspr"));
		click(screen, "Default meeting SMS");
		save(R.id.getsmsmtitle, "In a meeting");
		assertEquals("In a meeting", pref("defaultsms"));
		assertEquals("At prayer, will call back", pref("defaultsmspr"));

		screen = open();
		// Reopening prefills each dialog field with the stored text.
		click(screen, "Default prayer SMS");
		assertEquals("At prayer, will call back", text(R.id.getsmstitle).getText().toString());
		click(screen, "Default meeting SMS");
		assertEquals("In a meeting", text(R.id.getsmsmtitle).getText().toString());
	}

	@Test
	public void infoButtonsShowTheirPopups() {
		generalsettings screen = open();
		ArrayList<View> infos = new ArrayList<>();
		// Matches views whose text contains "Info"; the tests expect the traversal order to match
		// the order of the titles.
		screen.getWindow().getDecorView().findViewsWithText(infos, "Info", View.FIND_VIEWS_WITH_TEXT);
		String[] titles = { "Prayer Method Information ", "Asar Method Information ", "Notifications Information " };
		assertEquals(titles.length, infos.size());
		for (int i = 0; i < titles.length; i++) {
			infos.get(i).performClick();
			ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(titles[i], popup.getTitle().toString());
			// The popup's content view must have a non-empty TextView as its first child.
			assertTrue(titles[i], ((TextView) ((ViewGroup) popup.getView()).getChildAt(0)).getText().length() > 0);
		}
	}

	@Test
	public void bannersAndAddMeetingThroughTheAdStandIn() {
		assertAdBanner(open());
		meetingtimings meetings = Robolectric.buildActivity(meetingtimings.class).setup().get();
		assertAdBanner(meetings);
		click(meetings, meetings.getString(R.string.add_new_meeting));
		ShadowActivity shadow = shadowOf(meetings);
		// The add button must start addmeeting exactly once, so no second intent may be queued.
		assertEquals(addmeeting.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertNull(shadow.getNextStartedActivity());
	}

	/**
	 * Stores `on` when checked and an empty string, not a removed key, when unchecked; each reopen
	 * must show the stored state.
	 */
	private void checkboxToggles(int id, String key, String on) {
		CheckBox box = open().findViewById(id);
		box.performClick();
		assertEquals(on, pref(key));
		box = open().findViewById(id);
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("", pref(key));
		assertFalse(((CheckBox) open().findViewById(id)).isChecked());
	}

	/**
	 * Opens the list for `allow`, checks its title, and returns the chooser its positive button
	 * shows, after checking that chooser's two items.
	 */
	private static AlertDialog chooser(generalsettings screen, boolean allow, String listTitle) {
		click(screen, allow ? "Allowed numbers" : "Blocked numbers");
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(listTitle, shadowOf(list).getTitle().toString());
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("Enter number", "Choose from Contacts"), List.of(shadowOf(chooser).getItems()));
		return chooser;
	}

	/**
	 * Item 1 must send ACTION_GET_CONTENT with `requestCode`; the RESULT_OK reply carries a URI on
	 * AUTHORITY, so the screen reads `number` from Contacts, and the chooser's positive button
	 * then saves it.
	 */
	private static void pick(generalsettings screen, AlertDialog chooser, int requestCode, String number) {
		Robolectric.setupContentProvider(Contacts.class, AUTHORITY);
		Contacts.number = number;
		shadowOf(chooser).clickOnItem(1);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals(requestCode, request.requestCode);
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + AUTHORITY + "/data/7")));
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void save(int field, String value) {
		text(field).setText(value);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Looks only in the latest dialog, so the intended dialog must be the newest one shown.
	 */
	private static EditText text(int id) {
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	/**
	 * FIND_VIEWS_WITH_TEXT matches when the label is contained in a view's text, ignoring case, so
	 * requiring exactly one match keeps a label from hitting two views.
	 */
	private static void click(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(label, 1, found.size());
		found.get(0).performClick();
		idle();
	}

	/**
	 * The banner container must hold one AdView and nothing else.
	 */
	private static void assertAdBanner(Activity screen) {
		ViewGroup container = screen.findViewById(R.id.ad_view_container);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
	}

	private static generalsettings open() {
		generalsettings screen = Robolectric.buildActivity(generalsettings.class).setup().get();
		idle();
		return screen;
	}

	/**
	 * getdata() runs before the list getters are read.
	 */
	private static Databaseadapter db() {
		Databaseadapter db = new Databaseadapter(RuntimeEnvironment.getApplication());
		db.getdata();
		return db;
	}

	private static String pref(String key) {
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("donotdisturb", Context.MODE_PRIVATE);
		// Returns null for a missing key, which tells an empty stored value apart from none.
		return p.getString(key, null);
	}

	/**
	 * Runs every task queued on the main looper.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
