/*
 * Reaches the menu screen from a fresh launch and checks which screen each entry starts.
 * openFromMenu is the shared way into the thermometer screens for the other test classes. Each hop
 * builds the next activity from the intent the previous one started.
 */
package us.dralelia.Thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.dralelia.Thermometer.MainActivityTest.adsShown;
import static us.dralelia.Thermometer.MainActivityTest.launch;
import static us.dralelia.Thermometer.MainActivityTest.started;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMenuTest {

	/** Opens the menu from the launch screen, whose first launch asks for no rating. */
	private static ActivityMenu openMenu() {
		MainActivity main = launch();
		main.findViewById(R.id.start).performClick();
		return started(main, ActivityMenu.class);
	}

	/** Opens the menu, then the menu entry given. */
	static <T extends Activity> T openFromMenu(int entry, Class<T> type) {
		ActivityMenu menu = openMenu();
		menu.findViewById(entry).performClick();
		return started(menu, type);
	}

	@Test
	public void menuOpensEachThermometerAndBackShowsAdThenCloses() {
		ActivityMenu menu = openMenu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.gtgst).getVisibility());
		// Entries and screens are paired by index. Here R.id.frfr is the menu entry that opens the
		// ambient screen, while inside the thermometer screens the same id holds the reading.
		int[] entries = {R.id.frfr, R.id.gbvs, R.id.gtgst};
		Class<?>[] screens = {ActivityAmbient.class, ActivityBattery.class, ActivityBody.class};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each turn sees only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		long before = adsShown();
		menu.onBackPressed();
		assertEquals(before + 1, adsShown());
		assertTrue(menu.isFinishing());
	}
}
