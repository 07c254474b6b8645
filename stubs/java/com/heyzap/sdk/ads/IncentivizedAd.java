/* Stand-in for the Heyzap ad SDK, an ad service that is not rebuilt here: it serves no ad. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
	public static void fetch() {
	}

	public static boolean isAvailable() {
		// This is always false, where the real SDK reports a loaded ad.
		return false;
	}

	public static void display(Activity activity) {
	}
}
