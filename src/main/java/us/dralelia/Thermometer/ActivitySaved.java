/*
 * Shows an options screen with three checkboxes and two house-app buttons, and uses those controls
 * to trigger interstitial ads. onCreate sets a full-screen window, then starts an AdMob
 * interstitial that reloads after each close, plus the Unity monetization service and Flurry, all
 * using IDs from MainActivity's static fields. Both ads() and onBackPressed do nothing special
 * until System.currentTimeMillis() passes MainActivity.tim. After that, they try AdMob first and
 * then the Unity "video" placement. onCreate must run before either of them, because both
 * dereference mInterstitialAd.
 */
package us.dralelia.Thermometer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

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

public class ActivitySaved extends Activity  {

	private SharedPreferences prefs;
	/**
	 * Created and first loaded in onCreate. After that it is reloaded by the onAdClosed listener,
	 * unless onBackPressed has replaced that listener.
	 */
	private InterstitialAd mInterstitialAd;
	
	
    /**
     * Shows at most one ad, and only after tim. A loaded AdMob interstitial wins. The Unity
     * placement is used only when it is ready and of type SHOW_AD. Otherwise nothing happens and
     * the screen stays as it is.
     */
    private void ads() {
    	if (System.currentTimeMillis() > MainActivity.tim)	{
    		
    	if (mInterstitialAd.isLoaded()) {
    		mInterstitialAd.show();
           
        } else if (UnityMonetization.isReady("video")){
            final PlacementContent placement = UnityMonetization.getPlacementContent("video");
            if (placement.getType().equalsIgnoreCase("SHOW_AD")) {

                ((ShowAdPlacementContent) placement).show(ActivitySaved.this, null);
            }
        }

    		
    	}
    }
    
    
    
// when user clicks Back button on own device   
    @Override
    public void onBackPressed() {

    	// Before the time gate, the default back handling closes the screen. After it, the screen
    	// closes from an ad callback, or by the default handling when no ad can show.
    	if (System.currentTimeMillis() > MainActivity.tim)	{
    		
    		if (mInterstitialAd.isLoaded()) {
				// This replaces the reload listener set in onCreate. Closing this ad finishes the
				// activity instead of loading a new interstitial.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();		

                        finish();
					}
				});			
					mInterstitialAd.show();
				

        } else if (UnityMonetization.isReady("video")){
            final PlacementContent placement = UnityMonetization.getPlacementContent("video");
            if (placement.getType().equalsIgnoreCase("SHOW_AD")) {

                ((ShowAdPlacementContent) placement).show(ActivitySaved.this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {

                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState result) {
                        finish();

                    }
                });
            } else {
            	super.onBackPressed();
            }

                        	}
    	else {
        	super.onBackPressed(); 
    	}
    	} else {
    		super.onBackPressed();
    	}
        
    }    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The interstitial is loaded right away, so ads() and onBackPressed can find isLoaded()
		// true later.
		MobileAds.initialize(this, MainActivity.admob);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(MainActivity.admobAds);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Reloading on close keeps an ad ready for the next ads() or back-press call.
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		UnityMonetization.initialize(this, MainActivity.unityGameId, null, false);
        
	    new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .build(this, MainActivity.flurryApiKey);	
        
	    setContentView(R.layout.options);  
	    
	    prefs = getSharedPreferences(getPackageName(),MODE_PRIVATE);	  
	    
	  		
	      // Each change, to either checked or unchecked, calls ads(). The checked state is neither
	      // stored in prefs nor read back.
	      CheckBox a = (CheckBox) findViewById(R.id.a);

	      a.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	 ads();
	         }
	      }); 
	      
	      CheckBox b = (CheckBox) findViewById(R.id.b);

	      b.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            
	        	 ads();
	         }
	      }); 
	      
	      CheckBox c = (CheckBox) findViewById(R.id.c);

	      c.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
	         public void onCheckedChanged(CompoundButton buttonView,
	            boolean isChecked) {
        	 ads();
	         }
	      }); 
	      
	      ImageView down1 = (ImageView) findViewById(R.id.down1);
	      ImageView down2 = (ImageView) findViewById(R.id.down2);
	      
	      // Index 0 of houseIcons must match index 0 of housePackages. The two arrays need at
	      // least two entries for down1 and down2.
	      down1.setImageResource(MainActivity.houseIcons[0]);
	      down1.setOnClickListener(// to open google play
	    		  new View.OnClickListener() {
	    		    public void onClick(View v) {
	    	    		// A market: URI with no handling app makes startActivity throw, and the
	    	    		// catch shows an ad instead of opening the store.
	    	    		try {
	    	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	    		intent.setData(Uri.parse("market://details?id=" + MainActivity.housePackages[0]));
	    	    		startActivity(intent);
	    	    			}
	    	    			catch (Exception e)	{

	      		     			ads();
	    	    			}
	    		    }
	    		  }
	    		);    
	      
	      
	      
	      // This uses the second entry (index 1) of the parallel house-app arrays, matching the
	      // package opened on click.
	      down2.setImageResource(MainActivity.houseIcons[1]);
	      down2.setOnClickListener(// to open google play
	    		  new View.OnClickListener() {
	    		    public void onClick(View v) {
	    	    		try {
	    	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	    		intent.setData(Uri.parse("market://details?id=" + MainActivity.housePackages[1]));
	    	    		startActivity(intent);
	    	    			}
	    	    			catch (Exception e)	{

	      		     			ads();
	    	    			}
	    		    }
	    		  }
	    		);        
        
    }

}
