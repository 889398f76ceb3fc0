/*
 * Checks the Message list built from seeded bulletins: one row with its time window, a dialog with
 * title and text on tap, the home logo leading back to Option, and a single placeholder row when
 * no bulletins exist.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cynorix.bems.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class MessageTest extends AppTestCase {
	@Test
	public void listsTheBulletinsShowsOneAndSaysWhenThereAreNone() throws Exception {
		// Only the first row is expected on screen; the one holding 9 and -1 must be left out of
		// the list.
		data(BASE + "bulletin|7|Maintenance|Switchboard work on Saturday.|2|5|true\n"
				+ "bulletin|8|Old notice|Expired.|9|-1|true\n");
		login("admin", "admin123");
		Message message = open(Message.class);
		ListView list = (ListView) message.findViewById(R.id.messageListviw);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		// The window starts two days back at 00:00:00 and ends seven days after that, five days
		// ahead, at 23:59:59; the quoted newline puts each time under its date.
		String begin = new SimpleDateFormat("yyyy-MM-dd'\n00:00:00'").format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 7);
		String end = new SimpleDateFormat("yyyy-MM-dd'\n23:59:59'").format(day.getTime());
		assertEquals("[Maintenance | Switchboard work on Saturday. | " + begin + " | " + end + " | ]", rows(list));

		list.performItemClick(null, 0, 0);
		assertEquals("Maintenance | Switchboard work on Saturday. | ", dialogTexts());
		dialog().dismiss();
		message.findViewById(R.id.actionbar_home_logo).performClick();
		assertEquals(Option.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());

		data(BASE);
		message = open(Message.class);
		list = (ListView) message.findViewById(R.id.messageListviw);
		assertEquals("[No bulletins | ]", rows(list));
		list.performItemClick(null, 0, 0);
		assertEquals(false, dialog().isShowing());
	}
}
