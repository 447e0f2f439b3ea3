package com.Galrafen.MuteIt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launcher only hands on to the tabs, and closes so that Back leaves the app.
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Settingtabs.class));
		finish();
	}

}
