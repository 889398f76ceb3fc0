package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import bems.BemsService;

/**
 * Runs the app in Robolectric against the BEMS service stand-in, which answers from data the test writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	/** Energy classes, buildings and users that most tests share. */
	static final String BASE = "class|1|Electricity|kWh\nclass|2|Water|m3\n"
			+ "building|1|Head Office\nbuilding|2|Factory A\nbuilding|3|Warehouse\n"
			+ "user|admin|admin123|1,2,3\nuser|guest|guest123|1,2\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Renewed before each test by startService.
	 */
	protected Application app;
	protected BemsService service;
	protected String url;
	private Path m_oData;

	@Before
	public void startService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The phone's sound hardware plays the alarm sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// A new app process: the dashboard's cached figures are gone.
		Connect.m_strTime1 = Connect.m_strTime2 = Connect.m_strTime3 = Connect.m_strTime4 = Connect.m_strTime5 = null;
		m_oData = folder.newFile("data.txt").toPath();
		data(BASE);
		// Port 0 lets the service take a free port, read back with port().
		service = BemsService.start(0, m_oData);
		url = "http://127.0.0.1:" + service.port();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Replaces the service's data. */
	protected void data(String lines) throws Exception {
		// This can be called mid-test, and later answers then come from the new data.
		Files.write(m_oData, lines.getBytes(StandardCharsets.UTF_8));
	}

	/** Saves the settings as Config does and starts the app at Login, which loads them. */
	protected Login login(String account, String password) {
		// commit writes before returning, so Login finds the values when it reads them.
		app.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE).edit().putString("Service", url)
				.putString("Account", account).putString("Password", password).commit();
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		// setup runs the screen through resume.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Lets real time pass for the app's threads and timers, running the main looper meanwhile. */
	protected static void waitFor(long millis) throws InterruptedException {
		// This is wall-clock time, because the app's threads sleep in real time. The looper is
		// idled at least once more after the end, so posts from the last sleep still run.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible texts of a view tree, each followed by " | ". */
	protected static String texts(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out, so an empty view adds no " | ".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append(((TextView) view).getText()).append(" | ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}

	/** The texts of every row of a list, one string a row. */
	protected static String rows(ListView list) {
		String text = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			text += "[" + texts(list.getAdapter().getView(i, null, list)) + "]";
		return text;
	}

	/** Taps the screen's own action (the first button after home) in its action bar. */
	protected static void action(Activity screen) {
		((ViewGroup) screen.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
	}

	/** Picks a row of the open popup list; the screens load the pick a second later. */
	protected static void pick(int position) {
		ListView list = (ListView) dialog().findViewById(R.id.listView1);
		// No row view is passed, and the position doubles as the id.
		list.performItemClick(null, position, position);
		// This moves the looper clock one second so the delayed load runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The one notification there is: its text, and its tap opens Alarm for the building. */
	protected void assertNotified(String text, int building) {
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals(text, all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent gives the intent the PendingIntent wraps.
		Intent intent = shadowOf(all.get(0).contentIntent).getSavedIntent();
		assertEquals(Alarm.class.getName(), intent.getComponent().getClassName());
		// A missing extra reads as -1 and fails the check.
		assertEquals(building, intent.getIntExtra("buildingID", -1));
	}

	protected static Dialog dialog() {
		// This may be a dialog that has already been dismissed.
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}
}
