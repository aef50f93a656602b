// Stand-in for the Unity Ads SDK, which no registry here serves: no network, no UI.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {

	void onAdStarted(String placementId);

	void onAdFinished(String placementId, UnityAds.FinishState result);
}
