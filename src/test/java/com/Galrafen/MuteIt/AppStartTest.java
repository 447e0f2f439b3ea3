/*
 * Checks the launch path: setting up MainActivity must start Settingtabs, and Settingtabs built
 * from that same intent must open on the Meetings tab, with meetingtimings as its content. The
 * launch intent carries no "key" extra, which is why Meetings is expected rather than Prayers.
 */
package com.Galrafen.MuteIt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTheTabs() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Settingtabs.class.getName(), next.getComponent().getClassName());
		Settingtabs tabs = Robolectric.buildActivity(Settingtabs.class, next).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		assertEquals("Meetings", host.getCurrentTabSpec().getTag());
		assertEquals(meetingtimings.class.getName(),
				shadowOf(host.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}
}
