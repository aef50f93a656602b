// Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves: no network, no UI.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}
}
