/*
 * Tests the Config screen on a phone with no saved settings. The tests cover the ring toggle, the
 * alarm interval picker and the save action, which checks the service and the login before it
 * stores anything.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.bems.R;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigTest extends AppTestCase {
	private Config m_oConfig;

	@Before
	public void openOnANewPhone() {
		// Login is set up first with empty preferences, as on a fresh install, and Config opens
		// after it.
		Robolectric.buildActivity(Login.class).setup();
		m_oConfig = open(Config.class);
	}

	/**
	 * Fills the three fields, taps the save action and returns the texts of the latest dialog.
	 */
	private String save(String service, String account, String password) throws Exception {
		((EditText) m_oConfig.findViewById(R.id.tx_service)).setText(service);
		((EditText) m_oConfig.findViewById(R.id.tx_account)).setText(account);
		((EditText) m_oConfig.findViewById(R.id.tx_password)).setText(password);
		action(m_oConfig);
		// The save waits a second before it checks the service and the login.
		waitFor(2500);
		return dialogTexts();
	}

	private String text(int id) {
		return ((TextView) m_oConfig.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTheSettingsAfterARightLogin() throws Exception {
		m_oConfig.findViewById(R.id.btn_ring).performClick();
		// A touch down on the interval label opens its picker, and pick(0) selects the first
		// entry, one minute.
		m_oConfig.findViewById(R.id.lb_time).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pick(0);
		assertEquals("1 minute", text(R.id.lb_time));

		// The service is entered without a scheme, and the account with spaces and a capital. The
		// saved values are the full http URL and the trimmed, lowercase account.
		assertEquals("The settings have been saved. | OK | ", save("127.0.0.1:" + service.port(), " Guest ", "guest123"));
		SharedPreferences settings = app.getSharedPreferences("PREF_DATA", 0);
		assertEquals(url, settings.getString("Service", null));
		assertEquals("guest", settings.getString("Account", null));
		// One tap on the ring button leaves Ring saved as false, and one minute is saved as 60.
		assertEquals("false", settings.getString("Ring", null));
		assertEquals("60", settings.getString("AlarmFreq", null));
		assertEquals("Head Office", text(R.id.config_alarm_building));
	}

	@Test
	public void refusesAWrongPasswordAndAnUnreachableService() throws Exception {
		assertEquals("Login failed: wrong account or password. | OK | ", save("127.0.0.1:" + service.port(), "guest", "wrong"));
		// A failed login clears the account field and saves no account.
		assertEquals("", text(R.id.tx_account));
		assertEquals(null, app.getSharedPreferences("PREF_DATA", 0).getString("Account", null));

		// Opening and then closing a server socket gives a port that nothing listens on.
		ServerSocket socket = new ServerSocket(0);
		int closed = socket.getLocalPort();
		socket.close();
		assertEquals("The service could not be reached. | OK | ", save("127.0.0.1:" + closed, "guest", "guest123"));
	}
}
