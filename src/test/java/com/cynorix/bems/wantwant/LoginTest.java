/*
 * Checks that Login is the launch screen, that its login button starts Option and finishes Login,
 * and that its exit button finishes both Login and an open Message screen.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynorix.bems.R;

import java.security.Permission;

import org.junit.Test;

public class LoginTest extends AppTestCase {
	@Test
	public void enterOpensTheDashboardAndExitFinishesEveryScreen() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Login.class.getName(), launcher.getComponent().getClassName());

		Login login = login("admin", "admin123");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(Option.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		login = login("admin", "admin123");
		Message message = open(Message.class);
		// Exit ends the process after finishing the screens; here it must not end the test's JVM.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission check lets the test keep running while this manager
			// is installed.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// Putting the status in the message lets the catch below assert that it is 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			login.findViewById(R.id.btn_exit).performClick();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests exit normally even if the assertion above fails.
			System.setSecurityManager(null);
		}
		assertTrue(login.isFinishing());
		assertTrue(message.isFinishing());
	}
}
