/*
 * Runs a timed finger-scan screen. The user holds a finger on a pad while a line animates, and
 * only a hold lasting at least timeForFinger milliseconds ends in a result. A touch-down starts
 * the animation and posts a delayed task that sets timeElapsed. A touch-up cancels that task and
 * checks the flag to choose between a hold-longer dialog and showing the result. The result is not
 * measured but picked from three fixed Celsius values by a random draw, after which the unit tile
 * appears and an ad is offered. Back presses try an AdMob interstitial, then a Unity video, before
 * the default back.
 */
package us.dralelia.Thermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.Random;

public class ActivityBody extends Activity {

    private boolean isFahrenh = false;
    private float celsius = 0;
    private TemperatureView temperatureView;
    private ImageView fingerPad, line;
    private LinearLayout unitToggle;
    private RelativeLayout scanPanel;
    private TextView info;
    /**
     * working is true while a finger is down. timeElapsed is set by the delayed task and reset on
     * every release, so each hold must last the full time by itself.
     */
    private boolean working = false,timeElapsed = false;
    /**
     * Required hold time in milliseconds, used as the delay of the completion task.
     */
    private int timeForFinger = 5000;
    private TranslateAnimation mAnimation;
    private SharedPreferences prefs;
    private Context c = this;
    private InterstitialAd mInterstitialAd;
    /**
     * Handler on the main thread that runs the completion task. Clearing it on release stops a
     * short hold from being marked complete.
     */
    private final Handler scanHandler = new Handler();

    private void ads() {

        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else if(UnityMonetization.isReady("video")){
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No timestamp check gates the ads here, so an ad is attempted on every back press.
        if (mInterstitialAd.isLoaded()) {
            // Replaces the reload listener set in onCreate, so the activity closes once the
            // interstitial is dismissed.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
            mInterstitialAd.show();
        } else if (UnityMonetization.isReady("video")) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {

                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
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
        // Requests a new interstitial after each close, so a later isLoaded check can pass.
        mInterstitialAd.setAdListener(new AdListener() {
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


        setContentView(R.layout.finger_temp);

        temperatureView = (TemperatureView)findViewById(R.id.frfr);
        // An initial value is drawn before any scan, because celsius stays 0 until a scan
        // completes.
        temperatureView.setValue(-999, isFahrenh);
      
        unitToggle = (LinearLayout)findViewById(R.id.htdgh);
        unitToggle.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				isFahrenh = !isFahrenh;

				temperatureView.setValue(celsius, isFahrenh);
			}
		});

        scanPanel = (RelativeLayout)findViewById(R.id.htrehg);
        scanPanel.setVisibility(View.VISIBLE);

        // The unit tile stays hidden until a scan completes, so the unit cannot be switched before
        // there is a result.
        unitToggle.setVisibility(View.INVISIBLE);

        fingerPad = (ImageView) findViewById(R.id.kugku);
        line = (ImageView) findViewById(R.id.jujyu);
        info = (TextView) findViewById(R.id.bgbg);
        info.setVisibility(View.VISIBLE);

        fingerPad.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Each touch-down starts a fresh scan with a new animation and a new completion
                // task.
                if (action == MotionEvent.ACTION_DOWN){
                    info.setText("Hold your finger. Scanning...");
                    working = true;
                    line.setVisibility(View.VISIBLE);

                    // Moves the line from half the parent's height above its place to half below.
                    // Each pass takes 700 ms at even speed, and it repeats forever, reversing
                    // direction each time.
                    mAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, 0f,
                            Animation.RELATIVE_TO_PARENT, -0.5f,
                            Animation.RELATIVE_TO_PARENT, 0.5f);
                    mAnimation.setDuration(700);
                    mAnimation.setRepeatCount(-1);
                    mAnimation.setRepeatMode(Animation.REVERSE);
                    mAnimation.setInterpolator(new LinearInterpolator());
                    line.setAnimation(mAnimation);

                    // Runs after timeForFinger ms, 5000 by default, unless the release below
                    // removes it first.
                    scanHandler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                timeElapsed = true;
                                info.setText("Scanning completed!");
                            }}, timeForFinger);

                } else if (action == MotionEvent.ACTION_UP){
                    working = false;
                    // The null token removes every pending callback on this handler, which cancels
                    // the completion task when the hold was short.
                    scanHandler.removeCallbacksAndMessages(null);

                    mAnimation = null;
                    line.setVisibility(View.INVISIBLE);
                    line.setAnimation(null);
                    // A release before 5000 ms leaves timeElapsed false and shows the dialog. Its
                    // OK button then offers an ad.
                    if(!timeElapsed){

                        // Built with the activity context c, since a dialog needs an activity
                        // window.
                        new AlertDialog.Builder(c)
                                .setMessage("Hold your finger longer!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ads();
                                    }
                                })
                                .show();
                        working = false;
                    }else{
                        // The scan controls are hidden and the unit tile shown, so the screen
                        // switches from scanning to the result.
                        scanPanel.setVisibility(View.INVISIBLE);
                        info.setVisibility(View.INVISIBLE);

                        unitToggle.setVisibility(View.VISIBLE);

                        // nextInt(10) gives 0 to 9. A 7 yields 36.9, a 9 yields 36.8, and the
                        // other eight draws yield 36.6.
                        int r = new Random().nextInt(10);
                        if(r == 7){
                            celsius = 36.9f;
                        }else if(r == 9){
                            celsius = 36.8f;
                        }else{
                            celsius = 36.6f;
                        }
                        temperatureView.setValue(celsius, isFahrenh);
                        ads();
                    }
                    // Reset for the next press, whichever branch ran.
                    timeElapsed = false;
                }
                // Returning true consumes ACTION_DOWN, which Android requires for this listener to
                // receive the later ACTION_UP.
                return true;
            }
        });
        TextView t = (TextView)findViewById(R.id.grgrgrsa);
		Typeface tp = Typeface.createFromAsset(getAssets(), "led.ttf");
		t.setTypeface(tp);
    }
}
