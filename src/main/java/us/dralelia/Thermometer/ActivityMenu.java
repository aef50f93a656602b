/*
 * Shows the main menu, with three tiles that start the ambient, battery and finger-scan screens.
 * If the activity is created before the MainActivity.tim timestamp, the finger-scan tile is made
 * invisible. Back presses after that timestamp try an AdMob interstitial, then a Unity video, and
 * finish the menu when the ad ends. AdMob, Unity and Flurry are started in onCreate before the
 * layout is set.
 */
package us.dralelia.Thermometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ActivityMenu extends Activity {
 
	private LinearLayout ambient;
	private LinearLayout battery;
	private LinearLayout body;
	private LinearLayout more;
	private SharedPreferences prefs;
	private Context c = this;
	private InterstitialAd mInterstitialAd;

	private void ads() {
		// Ads are shown only once the current time in milliseconds has passed MainActivity.tim.
		// Before then this method does nothing.
		if(System.currentTimeMillis() > MainActivity.tim){
			if(mInterstitialAd.isLoaded()){
				mInterstitialAd.show();
			}else if(UnityMonetization.isReady("video")){
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent)placementContent;
					showAdPlacementContent.show(this, null);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// At or before the timestamp, back goes straight to the default handling with no ad.
		if(System.currentTimeMillis() > MainActivity.tim ){
			if(mInterstitialAd.isLoaded()){
				// Replacing the reload listener from onCreate makes the interstitial's close
				// finish the menu.
				mInterstitialAd.setAdListener(new AdListener(){
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
					}
				});
				mInterstitialAd.show();

			}else if(UnityMonetization.isReady("video")){
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent)placementContent;
					showAdPlacementContent.show(this, new IShowAdListener(){
						@Override
						public void onAdStarted(String placementId) {

						}
						@Override
						public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
							// finish runs whatever finishState Unity reports, so a skipped video
							// also closes the menu.
							finish();
						}
					});
				}else{
					super.onBackPressed();
				}
			}else{
				super.onBackPressed();
			}

		}else{
			super.onBackPressed();
		}
	}

@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Preferences file named after the package and private to the app.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);


		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Loads the next interstitial after each close.
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());

			}
		});
		UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);


		FlurryAgent.Builder fb = new FlurryAgent.Builder();
		fb.withLogEnabled(true);
		fb.withCaptureUncaughtExceptions(true);
		fb.build(this, "YOUR_FLURRY_API_KEY");


        setContentView(R.layout.main_menu);

        ambient = (LinearLayout)findViewById(R.id.frfr);
        ambient.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Starts the ambient screen, which reads the ambient sensor or falls back to
				// battery broadcasts.
				Intent m = new Intent(getApplicationContext(),ActivityAmbient.class);
				startActivity(m);
			}
		});

		battery = (LinearLayout)findViewById(R.id.gbvs);
		battery.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent m = new Intent(getApplicationContext(),ActivityBattery.class);
				startActivity(m);
			}
		});

		body = (LinearLayout)findViewById(R.id.gtgst);
		body.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent m = new Intent(getApplicationContext(),ActivityBody.class);
				startActivity(m);
			}
		});

		// The body scan entry stays hidden before a fixed point in time
		if(System.currentTimeMillis() < MainActivity.tim ){

			// The check runs only in onCreate, so the tile stays hidden in this instance even
			// after the timestamp passes. INVISIBLE keeps the tile's space in the layout.
			body.setVisibility(View.INVISIBLE);
		}
	}
}
