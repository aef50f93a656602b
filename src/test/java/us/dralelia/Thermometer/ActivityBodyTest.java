/*
 * Drives the body-scan screen, reached through the launch screen and the menu. Each test presses
 * the R.id.kugku pad, advances the main looper's clock while the finger is down, then lifts it, so
 * the result depends only on the simulated hold time. A five-second hold gives a Celsius reading
 * that a tap turns into Fahrenheit. A one-second hold gives a dialog whose button leads to an ad.
 * Ad checks compare against a count taken just before the action, because log entries build up
 * over a test.
 */
package us.dralelia.Thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.dralelia.Thermometer.ActivityMenuTest.openFromMenu;
import static us.dralelia.Thermometer.MainActivityTest.adsShown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityBodyTest {

	/** Holds a finger on the pad for the given seconds. */
	private static void hold(ActivityBody body, int seconds) {
		View pad = body.findViewById(R.id.kugku);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The scanning text and R.id.jujyu must already show on ACTION_DOWN, before any time
		// passes.
		assertEquals("Hold your finger. Scanning...", ((TextView) body.findViewById(R.id.bgbg)).getText());
		assertEquals(View.VISIBLE, body.findViewById(R.id.jujyu).getVisibility());
		// idleFor moves the paused looper's clock forward and runs the callbacks due in that span.
		// Without it, the release would arrive at the same instant as the press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void scanOfFiveSecondsShowsBodyTemperature() {
		ActivityBody body = openFromMenu(R.id.gtgst, ActivityBody.class);
		hold(body, 5);
		assertEquals(View.INVISIBLE, body.findViewById(R.id.htrehg).getVisibility());
		assertEquals(View.INVISIBLE, body.findViewById(R.id.bgbg).getVisibility());
		assertEquals(View.VISIBLE, body.findViewById(R.id.htdgh).getVisibility());
		String reading = ((TextView) body.findViewById(R.id.frfr)).getText().toString();
		// Any of 36.6, 36.8 or 36.9 passes, so the test does not pin one exact value.
		assertTrue(reading, reading.matches("36\\.[689] °C"));
		body.findViewById(R.id.htdgh).performClick();
		// Only the unit suffix is checked after the switch, not the converted number.
		assertTrue(((TextView) body.findViewById(R.id.frfr)).getText().toString().endsWith("°F"));

		long before = adsShown();
		body.onBackPressed();
		assertEquals(before + 1, adsShown());
		assertTrue(body.isFinishing());
	}

	@Test
	public void earlyReleaseAsksToHoldLonger() {
		ActivityBody body = openFromMenu(R.id.gtgst, ActivityBody.class);
		hold(body, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hold your finger longer!", shadowOf(dialog).getMessage());
		assertEquals(View.VISIBLE, body.findViewById(R.id.htrehg).getVisibility());
		long before = adsShown();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted to the main looper, so the ad has been counted
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, adsShown());
	}
}
