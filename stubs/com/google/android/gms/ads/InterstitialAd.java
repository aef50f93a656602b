// Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves: no network, no UI.
// An ad is loaded once loadAd was called; show() logs the unit and closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded = false;
	private AdListener listener = new AdListener();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("AdMob", "interstitial shown: " + adUnitId);
		loaded = false;
		listener.onAdClosed();
	}
}
