/*
 * Tests the Energy screen: today's total per building for one energy class, the class picker, and
 * the case with no network.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class EnergyTest extends AppTestCase {
	@Test
	public void showsTodaysValuePerBuildingAndThePickerChangesTheClass() throws Exception {
		// Factory A's electricity value is from yesterday, so it counts as 0 today.
		data(BASE + "cache|BUILDING|1|CLASS_1_DAY|2150.4|kWh|1\ncache|BUILDING|1|CLASS_2_DAY|28.6|m3|1\n"
				+ "cache|BUILDING|2|CLASS_1_DAY|7320.9|kWh|1500\ncache|BUILDING|2|CLASS_2_DAY|96.4|m3|1\n");
		login("admin", "admin123");
		Energy energy = open(Energy.class);
		TextView time = (TextView) energy.findViewById(R.id.energy_time);
		// The date line starts with today's date as yyyy-MM-dd, followed by "(UTC".
		assertTrue(time.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd '(UTC'").format(new Date())));
		assertEquals("Electricity", ((TextView) energy.findViewById(R.id.energy_type)).getText().toString());
		// 2150.4 is grouped as 2,150.4. Warehouse has no cache lines and gets no row.
		assertEquals("[Head Office | 2,150.4 | kWh | ][Factory A | 0 | kWh | ]", rows((ListView) energy.findViewById(R.id.list)));

		action(energy);
		// Picking the second class, Water, reloads the list in m3.
		pick(1);
		assertEquals("Water", ((TextView) energy.findViewById(R.id.energy_type)).getText().toString());
		assertEquals("[Head Office | 28.6 | m3 | ][Factory A | 96.4 | m3 | ]", rows((ListView) energy.findViewById(R.id.list)));
	}

	@Test
	public void showsTheNetworkErrorWithoutANetwork() throws Exception {
		login("admin", "admin123");
		// The active network is cleared before the screen opens. The screen then shows the error
		// dialog, and each building reads N/A with no unit.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Energy energy = open(Energy.class);
		assertEquals("The network is not available. Please check the connection. | OK | ", dialogTexts());
		assertEquals("[Head Office | N/A | ][Factory A | N/A | ][Warehouse | N/A | ]", rows((ListView) energy.findViewById(R.id.list)));
	}
}
