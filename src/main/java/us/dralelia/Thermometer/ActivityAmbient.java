/*
 * Shows a live temperature reading. It comes from the device's ambient temperature sensor when one
 * exists, and otherwise from battery broadcasts with a fixed offset. onResume picks the source and
 * sets the battery flag, and onPause uses that flag to undo the matching registration. Either
 * source writes the shared celsius field and pushes it to the TemperatureView with the unit flag.
 * A tap on the unit tile flips that flag and redraws the last value. Back presses may first show
 * an AdMob interstitial or a Unity video, and the activity finishes when the ad ends.
 */
package us.dralelia.Thermometer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ActivityAmbient extends Activity {
 
	/**
	 * Unit flag passed with every redraw. The sensor listener, the battery receiver and the unit
	 * tile all share it, so a toggle also applies to every later reading.
	 */
	private boolean isFahrenh = false;
	/**
	 * Set once onResume finds no ambient sensor. onPause reads it to decide whether to unregister
	 * the battery receiver or the sensor listener.
	 */
	private boolean battery = false;
	/**
	 * Last reading in degrees Celsius, kept so a unit toggle can redraw without waiting for a new
	 * reading. It is 0 until the first reading arrives.
	 */
	private float celsius = 0;
	private TemperatureView temperatureView;
	private LinearLayout unitToggle;
	private SharedPreferences prefs;
	private Context c = this;
	private SensorManager mySensorManager;
	private Sensor AmbientTemperatureSensor;
	private InterstitialAd mInterstitialAd;
	private mBatInfoReceiver myBatInfoReceiver;
	
	
	private final SensorEventListener AmbientTemperatureSensorListener = new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The type check lets only ambient temperature events through, and values[0] holds the
			// temperature in degrees Celsius.
			if(event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE){
				celsius = event.values[0];
				temperatureView.setValue(celsius, isFahrenh);
			}		
		}
		
	};

	private void ads() {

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

	@Override
	public void onBackPressed() {
		// MainActivity.tim is compared with System.currentTimeMillis, so both are milliseconds. At
		// or before that time, back behaves normally. After it, AdMob is tried first, then the
		// Unity video placement, and a plain back happens only when neither can show.
		if(System.currentTimeMillis() > MainActivity.tim ){
			if(mInterstitialAd.isLoaded()){
				// Replaces the reload-on-close listener set in onCreate, so closing this
				// interstitial finishes the activity instead of requesting another ad.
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

	private void adsNoAdmob(){
		if(UnityMonetization.isReady("video")){
			PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
			if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
				ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent)placementContent;
				showAdPlacementContent.show(this, null);
			}
		}
	}

@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Requests a new interstitial after each close, so a later isLoaded check can pass again.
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

        setContentView(R.layout.room_temp);

        temperatureView = (TemperatureView)findViewById(R.id.frfr);
      
        unitToggle = (LinearLayout)findViewById(R.id.htdgh);
        // Redraws the stored Celsius value in the other unit at once, then shows a Unity video if
        // one is ready.
        unitToggle.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				isFahrenh = !isFahrenh;

				temperatureView.setValue(celsius, isFahrenh);
				adsNoAdmob();
			}
		});
        
        TextView t = (TextView)findViewById(R.id.grgrgrsa);
		Typeface tp = Typeface.createFromAsset(getAssets(), "led.ttf");
		t.setTypeface(tp);
		
    }

	@Override
	protected void onResume() {
		super.onResume();	
		mySensorManager = ((SensorManager)getSystemService(Context.SENSOR_SERVICE));
	    // Looked up on every resume. A null result means the device has no ambient temperature
	    // sensor, which sends control to the battery branch.
	    AmbientTemperatureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE );
	    if(AmbientTemperatureSensor != null)
	    {
	    	mySensorManager.registerListener(
	    			AmbientTemperatureSensorListener, 
	    			AmbientTemperatureSensor,
	    			SensorManager.SENSOR_DELAY_NORMAL);
	    }else{
			// No ambient sensor: fall back to the battery temperature
			myBatInfoReceiver = new mBatInfoReceiver();
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last
			// battery state straight away instead of waiting for a change.
			this.registerReceiver(myBatInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			battery = true;
        }
	 }
	
	@Override
	protected void onPause() {
		super.onPause();
		if(battery){
			unregisterReceiver(myBatInfoReceiver);
		}else{
			// Removes the listener registered in onResume. Each resume registers it again, so the
			// registrations stay paired.
			mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
		}
	}
	
	
	/**
	 * Inner receiver used only when the ambient sensor is absent. Being an inner class, it writes
	 * the activity's celsius field and view directly.
	 */
	class mBatInfoReceiver extends BroadcastReceiver {
		private int temp = -100;

		public mBatInfoReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Battery temperature is reported in tenths of a degree
			temp = intent.getIntExtra("temperature", 0);
			// temp is overwritten just above, so this test skips only a reported value of exactly
			// -100.
			if(temp!=-100){
				// The value is in tenths of a degree and a fixed 4 is subtracted. For example, 315
				// gives 31.5 and then 27.5. A missing extra makes getIntExtra return 0, which
				// shows -4.
				celsius = (temp/10f)-4;
				temperatureView.setValue(celsius, isFahrenh);
			}
		}
	}
}
