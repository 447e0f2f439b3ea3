// Stand-in for Android's hidden ITelephony interface, as IncomingCallReciever calls it: the
// platform at SDK 35 no longer has endCall(). Compiled with the main code, so javac takes it over
// the platform's; on the host, stubs/host hands in an implementation.
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
