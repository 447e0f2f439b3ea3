// Host configuration (registered in META-INF/services): the sandbox leaves the stub ITelephony of
// stubs/main to the app's class path instead of taking the platform's.
package com.Galrafen.MuteIt.host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

public class TelephonyConfigurer extends AndroidConfigurer {

	public TelephonyConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquireClass("com.android.internal.telephony.ITelephony");
	}
}
