// Stand-in for the Unity Ads SDK, which no registry here serves: no network, no UI.
// show() logs the placement and tells the listener that the ad started and completed.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

	public ShowAdPlacementContent(String placementId) {
		super(placementId);
	}

	@Override
	public String getType() {
		return "SHOW_AD";
	}

	public void show(Activity activity, IShowAdListener listener) {
		Log.i("UnityAds", "ad shown: " + placementId);
		if (listener != null) {
			listener.onAdStarted(placementId);
			listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
		}
	}
}
