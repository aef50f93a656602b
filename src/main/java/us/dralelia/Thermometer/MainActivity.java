/*
 * Runs the start screen and holds static configuration that ActivitySaved also reads: ad IDs, the
 * time gate tim and parallel house-app arrays. onCreate sets up AdMob, Unity and Flurry, toggles a
 * stored rating flag, and starts ShowFullscreenHouseAds. That background task downloads a house-ad
 * description and then shows either a full-screen promotion dialog or a regular ad. The buttons
 * lead to a rating dialog or ActivityMenu, to ActivitySaved, or to ads(). After tim, a back press
 * calls showListHouseAds, which lists uninstalled house apps through LazyAdapter over four
 * parallel lists or falls back to a Unity ad.
 */
package us.dralelia.Thermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;


public class MainActivity extends Activity {
	
	public static final String admobAds = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"; //interstitial
	public static final String admob = "YOUR_ADMOB_APP_ID";
	public static final String unity = "";
	public static final String unityGameId = "YOUR_UNITY_GAME_ID";
	public static final String flurryApiKey = "YOUR_FLURRY_API_KEY";
	public static final String privacypolicy = "https://privacy.example/policy";
	public static final String developerName = "7upps";
	/**
	 * A millisecond timestamp compared with System.currentTimeMillis(). Before it, no ads show and
	 * back presses keep their default behaviour in both activities.
	 */
	public static final long tim = 1563948000000L;

	/**
	 * housePackages, houseTitles, houseDescriptions and houseIcons are parallel: entry i of each
	 * describes the same app. showListHouseAds copies all four by the same index, so they must
	 * stay equally long and in the same order.
	 */
	public static String[] housePackages = {
		    "us.dralelia.vrvideos",
		    "us.HeavyGames.VRhorrors"
	};
	public static String[] houseTitles = {
		    "VR videos",
		    "Horrors for VR"
	};
	public static String[] houseDescriptions = {
		    "Exciting VR videos for your Virtual Reality goggles!",
		    "Scary videos and horrors for VR goggles!"
	};
	public static int[] houseIcons = {
			R.drawable.clapping,
			R.drawable.bodyscanner
	};


	
	
	private ImageView start, settings, other;
	private ImageView down1, down2, down3;
	private Context context = this;
	private SharedPreferences prefs;
	/**
	 * askRating is read from prefs in onCreate. closeApp becomes true when showListHouseAds runs
	 * and false again when a list row is tapped.
	 */
	boolean askRating = true, closeApp = false;
	/**
	 * Each showListHouseAds call appends to these four lists, and LazyAdapter reads them back by
	 * row position.
	 */
	private ArrayList<String> packagesForListHouseAds = new ArrayList<String>();
	private ArrayList<String> titlesForListHouseAds = new ArrayList<String>();
	private ArrayList<String> descriptionsForListHouseAds = new ArrayList<String>();

	private ArrayList<Integer> iconsForListHouseAds = new ArrayList<Integer>();
	private InterstitialAd mInterstitialAd;

    /**
     * Same selection as in ActivitySaved. After tim, a loaded AdMob interstitial is shown,
     * otherwise a ready SHOW_AD Unity placement; if neither is available, nothing shows.
     */
    private void ads() {
  			if (System.currentTimeMillis() > tim)	{
    		
    		if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			 else
				 if (UnityMonetization.isReady("video")){
		            final PlacementContent placement = UnityMonetization.getPlacementContent("video");
		            if (placement.getType().equalsIgnoreCase("SHOW_AD")) {

		                ((ShowAdPlacementContent) placement).show(MainActivity.this, null);
		            }
		        }

  			}
    	
        	
    	
    }
    
    private void clickedRunApp() {

    		Intent intent = new Intent(getApplicationContext(), ActivityMenu.class);
    		startActivity(intent);
    		
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
		// Preferences are keyed by the package name and hold the "askRating" and "rating" flags.
		prefs = getSharedPreferences(context.getPackageName(),MODE_PRIVATE);	    

        MobileAds.initialize(this, admob);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(admobAds);
		// load interstitial ad
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				// load new interstitial ad when one is closed
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		
		UnityMonetization.initialize(this, unityGameId, null, false); // test mode off
       
	    new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .build(this, flurryApiKey);
	    setContentView(R.layout.first_activity);
	    
		// the rating request is offered on every other launch
		askRating = prefs.getBoolean("askRating", false);
		// The negated value is stored, so the next launch reads the opposite. For example, the
		// first launch reads the default false, stores true and skips the dialog; the second reads
		// true and stores false.
		prefs.edit().putBoolean("askRating", !askRating).commit();


	    // Runs off the UI thread. onPostExecute decides between the house-ad dialog and ads() once
	    // the download ends.
	    new ShowFullscreenHouseAds().execute("");
	    
	    start = (ImageView) findViewById(R.id.start);
	    settings = (ImageView) findViewById(R.id.second);
	    other = (ImageView) findViewById(R.id.more);

	    start.setOnClickListener(
	    	    new View.OnClickListener() {
	    	 public void onClick(View v) {
	 			// The dialog appears only when no rating has been recorded and this is an asking
	 			// launch. Otherwise the start button goes straight to ActivityMenu.
	 			if (!prefs.getBoolean("rating", false) && askRating)	{
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					LayoutInflater inflater = getLayoutInflater();
					dialog.setView(inflater.inflate(R.layout.request, null));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog is not cancelable, so it can be left only through the close or ok
					// image.
					dialog.setCancelable(false);
					dialog.show();
					
					ImageView close = (ImageView) dialog.findViewById(R.id.closerating);
					close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {

							dialog.dismiss();
				    		clickedRunApp();
				    			
							
						}
					});
					ImageView ok = (ImageView) dialog.findViewById(R.id.okrate);
					// Ok opens this app's store page and records "rating" true even when the store
					// launch failed. It dismisses the dialog without opening ActivityMenu.
					ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
				    		try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// FLAG_ACTIVITY_NEW_TASK lets the store open as its own task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
								context.startActivity(intent);
		
				    		}
				    		catch (Exception e)	{	
				     			ads();
				    			
				    		}
	
		
				    		// save the fact that rating was done
				    		SharedPreferences.Editor editor = prefs.edit();
				    		editor.putBoolean("rating", true);
				    		editor.commit();

				    		dialog.dismiss();
	
							
						}
					});
				

				
				

	 			}
	 			else
	 					
	 				clickedRunApp();
	}});
	    

	    
	    settings.setOnClickListener(
	    		new View.OnClickListener() {
	    		public void onClick(View v) {
	    	    	
Intent intent = new Intent(getApplicationContext(), ActivitySaved.class);
	    	    		
	    	    		startActivity(intent);

	    		    }
	    		  }
	    		);

	    
	    // This button only calls ads(), so before tim it does nothing visible.
	    other.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    	    	
		     			ads();
    		}});

	    down1 = (ImageView) findViewById(R.id.down1);
	    down2 = (ImageView) findViewById(R.id.down2);

	   
	    down1.setImageResource(houseIcons[0]);
	      down1.setOnClickListener(// to open google play
	    		  new View.OnClickListener() {
	    		    public void onClick(View v) {
	    	    		try {
	    	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	    		intent.setData(Uri.parse("market://details?id=" + housePackages[0]));
	    	    		
						startActivity(intent);
	    	    			}
	    	    			catch (Exception e)	{

	      		     			ads();
	    	    			}
	    		    }
	    		  }
	    		);    
	      
	      
	      
	      down2.setImageResource(houseIcons[1]);
	      down2.setOnClickListener(// to open google play
	    		  new View.OnClickListener() {
	    		    public void onClick(View v) {
	    	    		try {
	    	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	    		intent.setData(Uri.parse("market://details?id=" + housePackages[1]));
	    	    		startActivity(intent);	  
	    	    			}
	    	    			catch (Exception e)	{

	      		     			ads();
	    	    			}
	    		    }
	    		  }
	    		);        
       
     

	  
    
    }

    @Override
    public void onBackPressed() {

    	// Before tim, the default back handling closes the activity. Once the list has been shown,
    	// back presses are consumed and the activity stays open.
    	if (System.currentTimeMillis() > tim && !closeApp )	{
    		
    		// showListHouseAds sets closeApp, so every later press does nothing until a list row
    		// resets it.
    		showListHouseAds();

        	} else if (System.currentTimeMillis() <= tim) {
        		super.onBackPressed();
        	}
        
        
    }


	/**
	 * Collects the house apps not installed on the device and shows them in a dialog when there
	 * are at least two. Otherwise it shows a Unity ad that finishes the activity, or falls back to
	 * the default back behaviour.
	 */
	private void showListHouseAds() {
		closeApp = true;
		
		 for (int i=0;i<housePackages.length; i++)
	    	 if (!isPackageInstalled(housePackages[i]))	{			 
	    		 packagesForListHouseAds.add(housePackages[i]);
	    		 titlesForListHouseAds.add(houseTitles[i]);
	    		 descriptionsForListHouseAds.add(houseDescriptions[i]);
	    		 iconsForListHouseAds.add(houseIcons[i]);
	    	 }
			// Example: with both packages missing, the size is 2 and the list shows. With one
			// installed, the size is 1 and the Unity path runs.
			if (packagesForListHouseAds.size() > 1) {
 final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
			LayoutInflater inflater = getLayoutInflater();
			dialog.setView(inflater.inflate(R.layout.backpress, null));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so the dialog can be left only through close, which finishes the
			// activity, or through a store launch.
			dialog.setCancelable(false);
			dialog.show();
			
			ImageView getall = (ImageView) dialog.findViewById(R.id.getall);

			ImageView close = (ImageView) dialog.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					finish();
						
				}
			});
			getall.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens a store search for every app from the developerName publisher.
						intent.setData(Uri.parse("market://search?q=pub:" + developerName));
				    		startActivity(intent);


			    			}
			    			catch (Exception e)	{

			     			ads();
			    			}

				}
			});
			  ListView list= (ListView)dialog.findViewById(R.id.list);
			  list.setAdapter(new LazyAdapter());
			} else {
		        if (UnityMonetization.isReady("video")){
		            final PlacementContent placement = UnityMonetization.getPlacementContent("video");
		            if (placement.getType().equalsIgnoreCase("SHOW_AD")) {

		                ((ShowAdPlacementContent) placement).show(MainActivity.this, new IShowAdListener() {
		                    @Override
		                    public void onAdStarted(String placementId) {

		                    }

		                    @Override
		                    public void onAdFinished(String placementId, UnityAds.FinishState result) {

		                        finish();
		                    }
		                });
		            } else {
		            	// super here is Activity's own back handling, so it closes the screen
		            	// without re-entering this class's onBackPressed.
		            	super.onBackPressed();
		            }

		        	}
		    	else {
		        	super.onBackPressed(); 
		    	}
			}
	}
    
	/**
	 * Adapts the four parallel house-ad lists to rows. The count comes from the package list, so
	 * all four must be filled together as showListHouseAds does.
	 */
	class LazyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		public LazyAdapter() {
			 inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return packagesForListHouseAds.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's data. Callers needing data must index the
			// lists.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			// Recycled rows are reused, so every field and the click listener are set again for
			// the new position.
			if (view == null)
				view = inflater.inflate(R.layout.row_backpress,null);

			TextView title = (TextView) view.findViewById(R.id.app_title);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView shortDescription = (TextView) view.findViewById(R.id.appdescription);

			

	        title.setText(titlesForListHouseAds.get(position));
	        shortDescription.setText(descriptionsForListHouseAds.get(position));
	        icon.setImageResource(iconsForListHouseAds.get(position));
	       
	 

			view.setOnClickListener(

					new OnClickListener() {
				
				
				@Override
				public void onClick(View v)
				{
		    		try {
		    		Intent intent = new Intent(Intent.ACTION_VIEW);
		    		intent.setData(Uri.parse("market://details?id=" + packagesForListHouseAds.get(position)));
		    		startActivity(intent);
		    			}
		    			catch (Exception e)	{

		     			ads();
		    			}
		    		// Resetting closeApp lets the next back press call showListHouseAds again,
		    		// which appends the uninstalled apps once more.
		    		closeApp = false;


	            
			
			}});
			
			
			
			
	        return view;
		}	
		
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed. That
	 * exception is the "not installed" signal.
	 */
	private boolean isPackageInstalled(String packagename) {

	    try {
	        getPackageManager().getPackageInfo(packagename, 0);
	        return true;
	    } catch (NameNotFoundException e) {
	        return false;
	    }
	}	
	

/**
 * Downloads a house-ad description and its image in the background. The Boolean result means skip:
 * false shows the full-screen dialog with the fetched bitmap and package, true calls ads().
 * packageName and bitmap are written in doInBackground and read in onPostExecute.
 */
public class ShowFullscreenHouseAds extends AsyncTask<String, Void, Boolean> {


	String packageName;
	Bitmap bitmap;
	private boolean isPackageInstalled(String packagename) {
		    try {
		        context.getPackageManager().getPackageInfo(packagename, 0);
		        return true;
		    } catch (NameNotFoundException e) {
		        return false;
		    }
		}
	
	
	@Override
	protected Boolean doInBackground(final String... params) {
		// Stays true on any failure. If the download throws, houseAdText stays null and split
		// raises a NullPointerException that is caught below.
		boolean skip = true;
		String houseAdText = null;
		try {
			houseAdText = downloadUrl(new URL("http://houseads.example/fullscreenad.html"));
			}
		catch (Exception e) {
			// no house ad available
			
		}
		try {
		// The package name is the text before the first '?'. For example, "a.b?c" gives "a.b", and
		// text with no '?' is used whole.
		packageName  = houseAdText.split("\\?")[0];
		if (!isPackageInstalled(packageName)) {
			if (! ((Activity) context).isFinishing())
				if (houseAdText != null && ! ((Activity) context).isFinishing())
					bitmap = getBitmapFromURL("http://houseads.example/fullscreenad.jpg");		
			// skip becomes false whenever the package is missing, even if the image was not
			// fetched. The dialog then shows with a null bitmap.
			skip = false;
		}
		} catch (Exception  | Error e) {
		}
		return skip;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		

		if (!result)	{

			// onPostExecute runs on the UI thread, and the activity may have been finished during
			// the download. Showing a dialog then is avoided.
			if (! ((Activity) context).isFinishing())
			showFullscreen(bitmap, packageName);
}
		else	{
			if (! ((Activity) context).isFinishing())
			ads();	}	
	}

    /**
     * Returns null on any IOException. BitmapFactory.decodeStream also yields null when the data
     * is not a decodable image. The connection is always disconnected in finally.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            java.net.URL url = new java.net.URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }		
	/**
	 * Concatenates lines with no separator, so line breaks are lost. For example, "a" and "b"
	 * become "ab". The reader is closed even when reading throws.
	 */
	private String downloadUrl(final URL url) throws IOException {
		
		    BufferedReader in = 
		    new BufferedReader(new InputStreamReader(url.openStream()));

		    String inputLine;
		    String content = "";

		try {
		while ((inputLine = in.readLine()) != null) 
			content = content + inputLine;
		} finally {
		    in.close();
		}

		return content;}
	}
	

	
	
	/**
	 * Shows a non-cancelable promotion dialog. Three of its images open the store page for
	 * packageName, falling back to ads() if that fails. The close image dismisses the dialog and
	 * calls ads().
	 */
	private void showFullscreen(final Bitmap bitmap, final String packageName) {
		final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
		LayoutInflater inflater = getLayoutInflater();
		dialog.setView(inflater.inflate(R.layout.fullscreen, null));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.show();
		
		ImageView fullscreenIcon = (ImageView) dialog.findViewById(R.id.fullscreenicon);
		// A null bitmap, from a failed or skipped download, leaves the image empty, but the dialog
		// still shows.
		fullscreenIcon.setImageBitmap(bitmap);
		ImageView openfullscreen = (ImageView) dialog.findViewById(R.id.opengpfullscreen);
		ImageView ok = (ImageView) dialog.findViewById(R.id.ok);

		fullscreenIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(intent);
	
	
				}
			catch (Exception e)	{
	
		 			ads();
			}
				dialog.dismiss();

			}
		});
	

		openfullscreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(intent);
	
	
				}
			catch (Exception e)	{
	
		 			ads();
			}
				dialog.dismiss();

				
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(intent);
	
	
				}
			catch (Exception e)	{
	
		 			ads();
			}
				dialog.dismiss();

			}
		});		
		ImageView close = (ImageView) dialog.findViewById(R.id.closingfull);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				ads();
					
			}
		});
		
	}

}
