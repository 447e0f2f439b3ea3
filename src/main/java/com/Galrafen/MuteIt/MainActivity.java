package com.Galrafen.MuteIt;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the superclass is called here, and no content view is set.
		super.onCreate(savedInstanceState);

	}

}
