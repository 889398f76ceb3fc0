/*
 * Tests the Build screen's real-time power list. Readings in kWh show in kW, the picker switches
 * to another building, a stale reading shows N/A, and a service with no energy classes lists
 * nothing.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;

import org.junit.Test;

public class BuildTest extends AppTestCase {
	@Test
	public void showsKwhAsKwAndThePickerLoadsAnotherBuilding() throws Exception {
		data(BASE + "cache|BUILDING|1|CLASS_1_MIN|12.5|kWh|1\ncache|BUILDING|1|CLASS_2_MIN|0.35|m3|1\n"
				+ "cache|BUILDING|2|CLASS_1_MIN|41.8|kWh|2\n");
		login("admin", "admin123");
		Build build = open(Build.class);
		assertEquals("Head Office real-time power", ((TextView) build.findViewById(R.id.textView1)).getText().toString());
		// Electricity's 12.5 shows as 250. Water, measured in m3, gets no row.
		assertEquals("[Electricity | 250 | kW | ]", rows((ListView) build.findViewById(R.id.list)));

		// action opens the building picker, and pick(1) selects the second building, Factory A,
		// whose 41.8 then shows as 836.
		action(build);
		pick(1);
		assertEquals("Factory A real-time power", ((TextView) build.findViewById(R.id.textView1)).getText().toString());
		assertEquals("[Electricity | 836 | kW | ]", rows((ListView) build.findViewById(R.id.list)));
	}

	@Test
	public void showsNotAvailableForAStaleValueAndSkipsAMissingOne() throws Exception {
		// Lighting's reading is 80 minutes old; Electricity has none, which must not shift the rows after it.
		data(BASE + "class|3|Lighting|kWh\ncache|BUILDING|1|CLASS_2_MIN|0.35|m3|1\ncache|BUILDING|1|CLASS_3_MIN|3|kWh|80\n");
		login("admin", "admin123");
		Build build = open(Build.class);
		assertEquals("[Lighting | N/A | kW | ]", rows((ListView) build.findViewById(R.id.list)));
	}

	@Test
	public void aServiceWithoutEnergyClassesListsNone() throws Exception {
		// Removing every class line keeps the title but leaves the list empty.
		data(BASE.replaceAll("class\\|.*\n", ""));
		login("admin", "admin123");
		Build build = open(Build.class);
		assertEquals("Head Office real-time power", ((TextView) build.findViewById(R.id.textView1)).getText().toString());
		assertEquals("", rows((ListView) build.findViewById(R.id.list)));
	}
}
