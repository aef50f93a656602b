/*
 * Runs the launch screen against a local HTTP server that serves the files under stubs/houseads.
 * The JVM's HTTP proxy is pointed at that server before each test and cleared after it. One test
 * checks the fetched fullscreen ad: a 64-pixel-wide picture, three controls that open the same
 * store page and hide the dialog, and a close button that leads to an ad. The other test shows
 * that an installed advertised package, or a stopped server, gives an ad instead of the dialog.
 */
package us.dralelia.Thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static us.dralelia.Thermometer.MainActivityTest.adsShown;
import static us.dralelia.Thermometer.MainActivityTest.install;
import static us.dralelia.Thermometer.MainActivityTest.launch;
import static us.dralelia.Thermometer.MainActivityTest.nextPage;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import houseads.HouseAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

	private HttpServer houseAdHost;

	@Before
	public void pointAppAtHouseAdHost() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address
		// just below.
		houseAdHost = HouseAdServer.start(new File("stubs/houseads"), 0);
		// Java's default proxy selector reads these properties, so plain-HTTP connections opened
		// through java.net reach the local server. The server finds a file by the path part of the
		// URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + houseAdHost.getAddress().getPort());
	}

	@After
	public void stopHouseAdHost() {
		houseAdHost.stop(0);
		// System properties outlive the test, so leaving them set would route later requests to a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void launchShowsFullscreenHouseAd() {
		MainActivity main = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView picture = dialog.findViewById(R.id.fullscreenicon);
		assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		for (int id : new int[] {R.id.fullscreenicon, R.id.opengpfullscreen, R.id.ok}) {
			// Each click hides the dialog, so it is shown again before each control is tried.
			dialog.show();
			dialog.findViewById(id).performClick();
			assertEquals("market://details?id=com.example.houseapp", nextPage(main));
			assertFalse(dialog.isShowing());
		}
		long before = adsShown();
		dialog.findViewById(R.id.closingfull).performClick();
		assertEquals(before + 1, adsShown());
	}

	@Test
	public void installedPackageOrNoHostGivesAnAdInstead() {
		install(RuntimeEnvironment.getApplication(), "com.example.houseapp");
		long before = adsShown();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before + 1, adsShown());

		// With the server stopped, the second launch's fetch fails, and that path must also end in
		// one ad.
		houseAdHost.stop(0);
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before + 2, adsShown());
	}
}
