/*
 * Holds the helpers shared by the other test classes, plus the tests of the launch screen. launch
 * builds MainActivity through its lifecycle with AsyncTasks run inline. started and nextPage read
 * the intents an activity asked to start. install registers a package with Robolectric's package
 * manager. adsShown counts log entries. The tests cover the askRating preference that flips on
 * each launch, the rating dialog and the stored rating, the options toggles, the house-app
 * buttons, and what back does depending on which house apps are installed.
 */
package us.dralelia.Thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Ads that the ad stand-ins have shown so far in this test. */
	static long adsShown() {
		// Counts entries of any tag whose message contains "shown". Entries build up over a test,
		// so callers take a count before an action and compare after it.
		return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("shown")).count();
	}

	static MainActivity launch() {
		// the house-ad fetch runs at once, so that its result is in when the launch returns
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() runs create, start, resume and visible, so the views exist and the launch work
		// has run when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that {@code from} asked for last, as Android would. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		// Takes and removes the most recent start request. The assert fails if a different screen
		// was asked for.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the same intent hands the new activity any extras the caller put in.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String nextPage(Activity from) {
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	static void install(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void launchShowsHouseAppsAndFlipsAskRating() {
		MainActivity activity = launch();
		ImageView down1 = activity.findViewById(R.id.down1), down2 = activity.findViewById(R.id.down2);
		// getCreatedFromResId tells which drawable resource each button image was loaded from.
		assertEquals(R.drawable.clapping, shadowOf(down1.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bodyscanner, shadowOf(down2.getDrawable()).getCreatedFromResId());
		assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
		// The fallback defaults are the opposite of the expected values, so a missing key fails
		// the check instead of passing. The value reads true after the first launch and false
		// after the second.
		assertTrue(prefs(activity).getBoolean("askRating", false));
		launch();
		assertFalse(prefs(activity).getBoolean("askRating", true));
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
	}

	@Test
	public void ratingIsAskedOnEveryOtherLaunchUntilRated() {
		MainActivity first = launch();
		first.findViewById(R.id.start).performClick();
		// The first launch shows no rating dialog, so start leads straight to the menu.
		assertNull(ShadowDialog.getLatestDialog());
		started(first, ActivityMenu.class);

		MainActivity second = launch();
		second.findViewById(R.id.start).performClick();
		// The second launch does show the dialog. Closing it hides it, and the menu is still
		// started.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.closerating).performClick();
		assertFalse(dialog.isShowing());
		started(second, ActivityMenu.class);

		// Pressing start again on the same activity brings the dialog back. Choosing to rate opens
		// the store page and stores rating as true.
		second.findViewById(R.id.start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okrate).performClick();
		assertEquals("market://details?id=us.dralelia.Thermometer", nextPage(second));
		assertTrue(prefs(second).getBoolean("rating", false));

		launch();
		// The fourth launch has the same askRating parity as the second, which showed the dialog.
		// Here only the stored rating keeps the dialog away, and assertSame proves the click
		// created no new dialog.
		MainActivity fourth = launch();
		Dialog last = ShadowDialog.getLatestDialog();
		fourth.findViewById(R.id.start).performClick();
		assertSame(last, ShadowDialog.getLatestDialog());
		started(fourth, ActivityMenu.class);
	}

	@Test
	public void optionsToggleAsksForAds() {
		MainActivity main = launch();
		main.findViewById(R.id.second).performClick();
		ActivitySaved options = started(main, ActivitySaved.class);
		long before = adsShown();
		options.findViewById(R.id.a).performClick();
		options.findViewById(R.id.b).performClick();
		options.findViewById(R.id.c).performClick();
		// Each of the three toggles R.id.a, R.id.b and R.id.c shows exactly one ad.
		assertEquals(before + 3, adsShown());
		options.findViewById(R.id.down2).performClick();
		assertEquals("market://details?id=us.HeavyGames.VRhorrors", nextPage(options));
	}

	@Test
	@Config(instrumentedPackages = "us.dralelia.Thermometer.ActivitySaved") // its clock then starts in 1970
	public void optionsBackBeforeAdGateCloses() {
		MainActivity main = launch();
		main.findViewById(R.id.second).performClick();
		ActivitySaved options = started(main, ActivitySaved.class);
		options.onBackPressed();
		assertTrue(options.isFinishing());
	}

	@Test
	public void moreAsksForAnAd() {
		MainActivity main = launch();
		long before = adsShown();
		main.findViewById(R.id.more).performClick();
		assertEquals(before + 1, adsShown());
	}

	@Test
	public void houseAppButtonOpensStoreElseAnAd() {
		MainActivity main = launch();
		main.findViewById(R.id.down1).performClick();
		assertEquals("market://details?id=us.dralelia.vrvideos", nextPage(main));

		// With activity checking on, startActivity throws ActivityNotFoundException when no
		// installed activity handles the intent. The store request fails, and the button falls
		// back to an ad.
		shadowOf(main.getApplication()).checkActivities(true);
		long before = adsShown();
		main.findViewById(R.id.down2).performClick();
		assertEquals(before + 1, adsShown());
	}

	@Test
	public void backListsHouseAppsNotInstalled() {
		MainActivity main = launch();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.list);
		// In a fresh test neither house app is installed, so both are listed. Row 1 is the second
		// one.
		assertEquals(2, list.getAdapter().getCount());
		// Passing a null convertView makes the adapter build the row as the list would.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Horrors for VR", ((TextView) row.findViewById(R.id.app_title)).getText());
		row.performClick();
		assertEquals("market://details?id=us.HeavyGames.VRhorrors", nextPage(main));
		dialog.findViewById(R.id.getall).performClick();
		assertEquals("market://search?q=pub:7upps", nextPage(main));
		dialog.findViewById(R.id.close).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backWithOneHouseAppInstalledShowsVideoThenEnds() {
		MainActivity main = launch();
		// With one of the two house apps installed, back shows one ad and finishes instead of
		// listing the remaining app.
		install(main, MainActivity.housePackages[0]);
		long before = adsShown();
		main.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before + 1, adsShown());
		assertTrue(main.isFinishing());
	}
}
