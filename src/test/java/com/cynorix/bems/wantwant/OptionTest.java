/*
 * Checks that Option, reached by a real login click, starts AlarmListeningService, fills its
 * figure panel from cached region rows and opens History from the third carousel item.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.carouseldemo.controls.Carousel;
import com.carouseldemo.controls.CarouselItem;
import com.cynorix.bems.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OptionTest extends AppTestCase {
	private ActivityController<Option> enter() {
		Login login = login("admin", "admin123");
		login.findViewById(R.id.btn_login).performClick();
		// Building from the intent Login started gives Option whatever extras a real login passes.
		return Robolectric.buildActivity(Option.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	/** Waits for the first refresh, which comes after the countdown's first ticks. */
	private static void refreshed(Option option) throws InterruptedException {
		// Polls up to 100 times at 100 ms each; if menu_unit1 stays empty it returns anyway, and
		// the assertion that follows then fails.
		for (int i = 0; i < 100 && ((TextView) option.findViewById(R.id.menu_unit1)).getText().length() == 0; i++)
			waitFor(100);
	}

	@Test
	public void showsTheRegionsFiguresAndOpensTheTappedScreen() throws Exception {
		data(BASE + "cache|REGION|1|CLASS_1_DAY|10081.6|kWh|2\ncache|REGION|1|CLASS_1_MONTH|198406.3|kWh|2\n"
				+ "cache|REGION|1|CLASS_1_YEAR|0.4567|kWh|3\ncache|REGION|1|CLASS_1_YEAR_COST|1234.567|NTD|3\n"
				+ "cache|REGION|1|CLASS_1_YEAR_CO2|3071642|kg|3\n");
		Option option = enter().get();
		assertEquals(AlarmListeningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		refreshed(option);
		// Expected rounding, traced: 10081.6 becomes 10,082, 0.4567 becomes 0.457 and 1234.567
		// becomes 1,234.57.
		assertEquals("Today | 10,082 | (kWh) | This month | 198,406 | kWh | This year | 0.457 | kWh | Year cost | 1,234.57 | NTD | "
				+ "Year CO2 | 3,071,642 | kg | ", texts(option.findViewById(R.id.linearLayout4)));

		Carousel carousel = (Carousel) option.findViewById(R.id.carousel);
		CarouselItem history = (CarouselItem) carousel.getAdapter().getView(2, null, null);
		history.performClick();
		assertEquals(View.INVISIBLE, history.getImageVisible());
		// The start may come after the tap returns, so this polls up to 50 times at 100 ms; peek
		// leaves the intent in place for the get below.
		for (int i = 0; i < 50 && shadowOf(option).peekNextStartedActivity() == null; i++)
			waitFor(100);
		assertEquals(History.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsNotAvailableForAStaleValueAndDashesForAMissingOne() throws Exception {
		data(BASE + "cache|REGION|1|CLASS_1_DAY|500|kWh|80\ncache|REGION|1|CLASS_1_YEAR|900|kWh|70\n");
		ActivityController<Option> controller = enter();
		refreshed(controller.get());
		// Today's 500 row, with 80 in its last field, is expected as N/A, while This year's row
		// with 70 shows 900; month, cost and CO2 have no rows and show --.
		assertEquals("Today | N/A | (kWh) | This month | -- | This year | 900 | kWh | Year cost | -- | Year CO2 | -- | ",
				texts(controller.get().findViewById(R.id.linearLayout4)));
		controller.destroy();
	}
}
