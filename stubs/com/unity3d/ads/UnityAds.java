// Stand-in for the Unity Ads SDK, which no registry here serves: no network, no UI.
package com.unity3d.ads;

public class UnityAds {

	public enum FinishState { COMPLETED }
}
