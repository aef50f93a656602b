// Stand-in for the Unity Ads SDK, which no registry here serves: no network, no UI.
// Every placement is ready once initialize was called, and holds an ad to show.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.util.Log;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {

	private static boolean initialized = false;

	public static void initialize(Activity activity, String gameId, Object listener, boolean testMode) {
		Log.i("UnityAds", "initialized " + gameId);
		initialized = true;
	}

	public static boolean isReady(String placementId) {
		return initialized;
	}

	public static PlacementContent getPlacementContent(String placementId) {
		return new ShowAdPlacementContent(placementId);
	}
}
