// Host shadow of TelephonyManager (listed in robolectric.properties): Robolectric's own, plus the
// hidden getITelephony() that IncomingCallReciever reaches by reflection, answering the stand-in.
package com.Galrafen.MuteIt.host;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowTelephonyWithEndCall extends ShadowTelephonyManager {

	@Implementation
	protected static ITelephony getITelephony() {
		return new StandInTelephony();
	}
}
