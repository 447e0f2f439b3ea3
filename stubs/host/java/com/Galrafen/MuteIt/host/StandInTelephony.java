// Host stand-in for the phone's telephony service (Robolectric has none): endCall() ends the
// ringing call by putting the call state back to idle.
package com.Galrafen.MuteIt.host;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

public class StandInTelephony implements ITelephony {

	@Override
	public boolean endCall() {
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		ShadowTelephonyManager shadow = Shadow.extract(telephony);
		shadow.setCallState(TelephonyManager.CALL_STATE_IDLE);
		return true;
	}
}
