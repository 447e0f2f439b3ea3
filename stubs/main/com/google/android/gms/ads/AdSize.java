// Stand-in for the ads SDK's AdSize (the SDK is not served here): a banner size with nothing in it.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
