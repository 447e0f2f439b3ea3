/*
 * Launches MainActivity as the launcher would, builds Settingtabs from the intent it starts,
 * prints the content activity of each of the three tabs, then builds the shown tab's activity and
 * prints its visible view tree. It only prints and asserts nothing.
 */
package com.Galrafen.MuteIt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Start example (README), not part of the test run: launches the app as the launcher would,
 * follows MainActivity to Settingtabs and prints the tabs and the shown tab's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent MainActivity started during setup is reused so that Settingtabs starts with
		// the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("MainActivity started " + next.getComponent().getShortClassName());
		Settingtabs tabs = Robolectric.buildActivity(Settingtabs.class, next).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		for (String tag : new String[] { "Prayers", "Meetings", "Settings" }) {
			Intent content = shadowOf(host.getSpecByTag(tag)).getContentAsIntent();
			System.out.println("tab " + tag + " -> " + content.getComponent().getShortClassName());
		}
		TabHost.TabSpec shown = host.getCurrentTabSpec();
		Intent content = shadowOf(shown).getContentAsIntent();
		System.out.println("shown tab: " + shown.getTag());
		// The shown tab's activity class is loaded by name and built with that tab's intent.
		Activity screen = Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views also print their text in quotes; each child level is indented by two more
		// spaces.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
