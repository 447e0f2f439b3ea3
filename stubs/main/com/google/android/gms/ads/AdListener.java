// Stand-in for the ads SDK's AdListener (the SDK is not served here): no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
