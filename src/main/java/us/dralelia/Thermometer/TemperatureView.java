package us.dralelia.Thermometer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a temperature given in Celsius to one decimal, in Celsius or converted to Fahrenheit.
 */
public class TemperatureView extends TextView {

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(float celsius, boolean fahrenheit) {
		if (fahrenheit)
			setText(String.format("%.1f °F", celsius * 9 / 5 + 32));
		else
			setText(String.format("%.1f °C", celsius));
	}
}
