// Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves: no network, no UI.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String appId) {
		Log.i("AdMob", "initialized " + appId);
	}
}
