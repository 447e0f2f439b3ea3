package com.Galrafen.MuteIt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The app's home: three tabs, Prayers, Meetings and Settings. The prayer screens come back here
 * with the extra "key" and get the Prayers tab; every other return shows Meetings.
 */
public class Settingtabs extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingtabs);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("Prayers").setIndicator("Prayers")
				.setContent(new Intent(this, prayertimings.class)));
		tabHost.addTab(tabHost.newTabSpec("Meetings").setIndicator("Meetings")
				.setContent(new Intent(this, meetingtimings.class)));
		tabHost.addTab(tabHost.newTabSpec("Settings").setIndicator("Settings")
				.setContent(new Intent(this, generalsettings.class)));
		if (getIntent().getStringExtra("key") != null) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(1);
		}
	}
}
