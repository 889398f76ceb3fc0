/*
 * Tests the Alarm screen against three open alarms: two in building 1 and one in building 2. The
 * tests cover which building is shown, the list rows, the detail dialog, the notification with its
 * vibration, and a resume that follows finish.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlarmTest extends AppTestCase {
	/**
	 * Building 3 has no alarms, so it exercises the placeholder row.
	 */
	static final String ALARMS = BASE + "alarm|1|11|High|Boiler|Temperature 95C|90|false|3|Overheated\n"
			+ "alarm|1|12|Low|Pump|Pressure low|5|false|1|Check valve\n"
			+ "alarm|2|21|Medium|Chiller|Flow stopped|30|false|2|Tripped\n";

	@Test
	public void listsTheOpenAlarmsOfTheFirstBuilding() throws Exception {
		data(ALARMS);
		login("admin", "admin123");
		Alarm alarm = open(Alarm.class);
		// With no buildingID extra the screen opens on the first building, Head Office, and lists
		// only that building's two alarms.
		assertEquals("Head Office", title(alarm));
		assertEquals("[Boiler | Temperature 95C | Head Office | TIME | ][Pump | Pressure low | Head Office | TIME | ]",
				timeless(rows(list(alarm))));
	}

	@Test
	public void aNotifiedBuildingIsShownWhenTheUserHasIt() throws Exception {
		data(ALARMS);
		login("admin", "admin123");
		// Building 2 is in admin's list 1,2,3, so the extra is used. Building 9 is not in the
		// list, so that screen falls back to Head Office.
		Alarm alarm = alarmFor(2);
		assertEquals("Factory A", title(alarm));
		assertEquals("[Chiller | Flow stopped | Factory A | TIME | ]", timeless(rows(list(alarm))));
		// The single alarm counts as one, and the notification's tap intent points back at
		// building 2.
		assertNotified("1 open alarm", 2);
		assertEquals("Head Office", title(alarmFor(9)));
	}

	@Test
	public void tappingAnAlarmShowsItsDetailButThePlaceholderShowsNothing() throws Exception {
		data(ALARMS);
		login("admin", "admin123");
		// Row 1 is the Pump alarm, id 12. timeless masks the clock so that the dialog text stays
		// the same from run to run.
		tap(list(open(Alarm.class)), 1);
		assertEquals("Alarm detail | 12 | Pump | Low | Pressure low | Check valve | 1 | TIME | ", timeless(dialogTexts()));

		dialog().dismiss();
		ListView empty = list(alarmFor(3));
		// Building 3 shows only the placeholder row. Tapping it opens no new dialog, so the latest
		// dialog is still the one dismissed above.
		assertEquals("[No open alarms | ]", rows(empty));
		tap(empty, 0);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void alertsOnlyWhenTheSetOfAlarmEventsChanges() throws Exception {
		data(ALARMS);
		login("admin", "admin123");
		open(Alarm.class);
		assertNotified("2 open alarms", 1);
		// The alert vibrates for 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		notifications().cancelAll();
		open(Alarm.class); // the same events again
		assertEquals(0, shadowOf(notifications()).size());

		// Adding alarm 13 changes the set of events, so a new notification appears and counts
		// three.
		data(ALARMS + "alarm|1|13|High|Fan|Belt broken|1|false|1|Replace belt\n");
		open(Alarm.class);
		assertNotified("3 open alarms", 1);
	}

	@Test
	public void aScreenFinishedBeforeItsFirstResumeStillResumes() throws Exception {
		data(ALARMS);
		login("admin", "admin123");
		// The screen is finished between start and its first resume; the resume must still fill in
		// the title.
		ActivityController<Alarm> controller = Robolectric.buildActivity(Alarm.class).create().start();
		controller.get().finish();
		assertEquals("Head Office", title(controller.resume().get()));
	}

	private Alarm alarmFor(int building) {
		return Robolectric.buildActivity(Alarm.class, new Intent(app, Alarm.class).putExtra("buildingID", building)).setup().get();
	}

	private static ListView list(Alarm alarm) {
		return alarm.findViewById(R.id.alarmListviw);
	}

	private static String title(Alarm alarm) {
		return ((TextView) alarm.findViewById(R.id.alarm_build)).getText().toString();
	}

	private static void tap(ListView list, int row) {
		// performItemClick takes a row view, the position and an id. The row index is used for
		// both the position and the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The text with each shown time "yyyy-MM-dd HH:mm:ss" replaced by TIME. */
	private static String timeless(String text) {
		return text.replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "TIME");
	}
}
