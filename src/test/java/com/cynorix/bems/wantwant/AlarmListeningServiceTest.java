package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlarmListeningServiceTest extends AppTestCase {
	/**
	 * Seconds between polls, saved as AlarmFreq.
	 */
	static final int FREQUENCY = 5;

	@Test
	public void pollsTheAlarmBuildingAndNotifiesANewSetOfEvents() throws Exception {
		String alarms = BASE + "alarm|1|11|High|Boiler|Temperature 95C|90|false|3|Overheated\n"
				+ "alarm|2|21|Medium|Chiller|Flow stopped|30|false|2|Tripped\n"
				+ "alarm|2|22|Low|Pump|Pressure low|5|false|1|Check valve\n";
		data(alarms);
		start();
		// The countdown starts at FREQUENCY and polls once it drops below zero.
		idle(FREQUENCY + 1);
		assertEquals(0, shadowOf(notifications()).size());
		idle(1);
		// Only building 2's two alarms are counted, and the tap opens Alarm for building 2.
		assertNotified("2 open alarms", 2);

		notifications().cancelAll();
		// The same set of events comes back, so nothing is notified again.
		idle(FREQUENCY + 2);
		assertEquals(0, shadowOf(notifications()).size());

		// A new event changes the set, which brings a fresh notification.
		data(alarms + "alarm|2|23|High|Fan|Belt broken|1|false|1|Replace belt\n");
		idle(FREQUENCY + 2);
		assertNotified("3 open alarms", 2);
	}

	@Test
	public void fourFailedPollsInARowStopIt() throws Exception {
		AlarmListeningService listening = start();
		String live = Connect.m_strURL;
		// A bound socket that does not listen: connections to its port are refused.
		try (Socket closed = new Socket()) {
			// Port 0 takes any free port.
			closed.bind(new InetSocketAddress("127.0.0.1", 0));
			String dead = "http://127.0.0.1:" + closed.getLocalPort();
			// Set as Config sets it when the service address changes.
			Connect.m_strURL = dead;
			// Three failed polls in a row leave the service running.
			idle(3 * (FREQUENCY + 2));
			assertFalse(shadowOf(listening).isStoppedBySelf());

			// One good poll resets the count, so three more failures still don't stop it and only
			// the fourth does.
			Connect.m_strURL = live;
			idle(FREQUENCY + 2);
			Connect.m_strURL = dead;
			idle(3 * (FREQUENCY + 2));
			assertFalse(shadowOf(listening).isStoppedBySelf());
			idle(FREQUENCY + 2);
			assertTrue(shadowOf(listening).isStoppedBySelf());
		}
	}

	/** Logs in with alarms of building 2 polled every FREQUENCY seconds and starts the service as Option does. */
	private AlarmListeningService start() {
		app.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE).edit().putString("AlarmFreq", "" + FREQUENCY)
				.putString("BuildingID", "2").commit();
		login("admin", "admin123");
		// Flags 0 and start id 1.
		return Robolectric.buildService(AlarmListeningService.class).create().startCommand(0, 1).get();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
