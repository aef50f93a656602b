/*
 * Checks the ambient and battery screens, both reached through the menu. Readings come from a
 * Robolectric sensor event or from an ACTION_BATTERY_CHANGED broadcast whose temperature extra is
 * in tenths of a degree. The shown text is read from R.id.frfr, and a tap on R.id.htdgh switches
 * it to Fahrenheit.
 */
package us.dralelia.Thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.dralelia.Thermometer.ActivityMenuTest.openFromMenu;
import static us.dralelia.Thermometer.MainActivityTest.adsShown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {

	private static String reading(Activity activity) {
		return ((TextView) activity.findViewById(R.id.frfr)).getText().toString();
	}

	private static void batteryAt(Activity activity, int tenths) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
		// Broadcast receivers run on the main looper, so idle() delivers the broadcast before the
		// text is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ambientShowsSensorReadingAndTapSwitchesUnit() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Adding the sensor before the screen opens sends it down the sensor path. The no-sensor
		// test leaves this out and gets the battery fallback.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE));
		ActivityAmbient ambient = openFromMenu(R.id.frfr, ActivityAmbient.class);
		// The label must use a typeface other than the platform default.
		assertNotEquals(Typeface.DEFAULT, ((TextView) ambient.findViewById(R.id.grgrgrsa)).getTypeface());

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE))
				.setValues(new float[] {23.5f}).build());
		assertEquals("23.5 °C", reading(ambient));
		long before = adsShown();
		ambient.findViewById(R.id.htdgh).performClick();
		// 23.5 × 9 / 5 + 32 = 74.3, shown to one decimal.
		assertEquals("74.3 °F", reading(ambient));
		// On the ambient screen, the unit tap also shows one ad.
		assertEquals(before + 1, adsShown());

		ambient.onBackPressed();
		assertTrue(ambient.isFinishing());
	}

	@Test
	public void ambientWithoutSensorShowsBatteryLessFour() {
		ActivityAmbient ambient = openFromMenu(R.id.frfr, ActivityAmbient.class);
		batteryAt(ambient, 312);
		// 312 tenths is 31.2 °C, and the ambient fallback subtracts 4, giving 27.2.
		assertEquals("27.2 °C", reading(ambient));
	}

	@Test
	public void batteryShowsTemperatureAndTapSwitchesUnit() {
		ActivityBattery battery = openFromMenu(R.id.gbvs, ActivityBattery.class);
		batteryAt(battery, 312);
		assertEquals("31.2 °C", reading(battery));
		battery.findViewById(R.id.htdgh).performClick();
		// 31.2 × 9 / 5 + 32 = 88.16, which one decimal rounds to 88.2.
		assertEquals("88.2 °F", reading(battery));
	}
}
