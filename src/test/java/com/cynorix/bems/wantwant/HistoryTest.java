/*
 * Tests the History chart for energy class 1 of region 1. It covers the two-week bar chart of last
 * week and this week, the six-month line chart, the toast shown on a long press of a bar, the
 * Y-axis scaling and the no-data message. It reads the chart view's private renderer, dataset and
 * bar type by reflection. It waits for the screen's load thread by watching the progress circle.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.bems.R;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestCase {
	@Test
	public void twoWeekBarsToggleToSixMonthsAndLongPressShowsTheBar() throws Exception {
		String records = BASE;
		for (int back = 13; back >= 0; back--)
			if (back != 11) // a day without a record shows 0
				records += "day|REGION|1|1|" + back + "|" + (back > 6 ? (14 - back) * 100 : (7 - back) * 1000) + "\n";
		for (int back = 5; back >= 0; back--)
			records += "month|REGION|1|1|" + back + "|" + (16 - back) * 1000 + ".456\n";
		data(records);
		login("admin", "admin123");
		History history = load(open(History.class));
		View chart = chart(history);
		XYMultipleSeriesRenderer r = field(chart, "mRenderer");
		LocalDate today = LocalDate.now();
		List<String> days = new ArrayList<>();
		// The X labels are the short US weekday names of the days 13 down to 7 days back.
		for (int j = 0; j < 7; j++)
			days.add(today.minusDays(13 - j).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US));
		assertEquals(days, labels(r));
		assertEquals("Last week: 100.0 200.0 0.0 400.0 500.0 600.0 700.0 | This week: 1000.0 2000.0 3000.0 4000.0 5000.0 6000.0 7000.0 | ",
				series(field(chart, "mDataset")));
		assertEquals("Electricity | ", texts(history.findViewById(R.id.textView1)));
		assertEquals("(K kWh) | ", texts(history.findViewById(R.id.chart_y_title)));

		// Today's bar: the right half (this week, series 1) of the group at x = 7, halfway up to 7000.
		int[] m = r.getMargins();
		float left = m[1], top = m[0], right = chart.getWidth() - m[3], bottom = chart.getHeight() - m[2];
		// step is the number of pixels per X unit. The x offset moves a quarter of step / (1 +
		// spacing) right of the group's centre, into this week's bar, and y sits at 3500, half of
		// 7000.
		double step = (right - left) / (r.getXAxisMax() - r.getXAxisMin());
		double x = left + (7 - r.getXAxisMin()) * step + step / (1 + r.getBarSpacing()) / 4;
		double y = bottom - 3500 * (bottom - top) / (r.getYAxisMax() - r.getYAxisMin());
		// The touch down records the point, and the long click then shows the toast for the bar
		// under it.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
		chart.performLongClick();
		assertEquals("This week (" + today + ") | 7,000 kWh | ", texts(ShadowToast.getLatestToast().getView()));

		history.findViewById(R.id.btn_six_months).performClick();
		load(history);
		View line = chart(history);
		// The six-month view's mBarType is null, so it is not drawn as bars.
		assertNull(field(line, "mBarType"));
		List<String> months = new ArrayList<>();
		for (int j = 5; j >= 0; j--)
			months.add(today.minusMonths(j).getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
		assertEquals(months, labels(field(line, "mRenderer")));
		assertEquals("Six months: 11000.46 12000.46 13000.46 14000.46 15000.46 16000.46 | ", series(field(line, "mDataset")));
	}

	@Test
	public void yAxisStepAndPrefixFollowTheTickAndNoRecordsShowsTheMessage() throws Exception {
		login("admin", "admin123");
		// maximum -> Y title, Y labels, Y axis max (six ticks; the tick, max / 6, rounded up on its first digit)
		check(5000, "(kWh) | ", "[0, 900, 1,800, 2,700, 3,600, 4,500, 5,400]", 5400);
		// 7000 / 6 = 1166.7 rounds up on its first digit to 2000, so six ticks reach 12000 and
		// labels show thousands under K. Likewise 45000000 / 6 gives 8M and 48M under M, and
		// 9000000000 / 6 gives 2B and 12B under B.
		check(7000, "(K kWh) | ", "[0, 2, 4, 6, 8, 10, 12]", 12000);
		check(45000000, "(M kWh) | ", "[0, 8, 16, 24, 32, 40, 48]", 48000000);
		check(9000000000L, "(B kWh) | ", "[0, 2, 4, 6, 8, 10, 12]", 12000000000.0);

		data(BASE + "day|REGION|1|2|0|50\n"); // only another class has a record
		History history = load(open(History.class));
		// The message shows and no chart view is added.
		assertEquals(View.VISIBLE, history.findViewById(R.id.nodatamsg).getVisibility());
		assertEquals(0, ((ViewGroup) history.findViewById(R.id.chartLayout)).getChildCount());
	}

	@Test
	public void sixMonthsReadDecimalsInACommaLocaleAndABadValueShowsNoData() throws Exception {
		data(BASE + "month|REGION|1|1|1|1500.5\n");
		login("admin", "admin123");
		Locale locale = Locale.getDefault();
		// A German locale uses a decimal comma by default. 1500.5 must still read as 1500.5, in
		// the month one back.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("Six months: 0.0 0.0 0.0 0.0 1500.5 0.0 | ", series(field(chart(sixMonths()), "mDataset")));
		} finally {
			Locale.setDefault(locale);
		}

		// One month reads N/A, which is not a number, so the whole six months show no data.
		data(BASE + "month|REGION|1|1|1|1500.5\nmonth|REGION|1|1|0|N/A\n");
		History history = sixMonths();
		assertEquals(View.VISIBLE, history.findViewById(R.id.nodatamsg).getVisibility());
		assertEquals(0, ((ViewGroup) history.findViewById(R.id.chartLayout)).getChildCount());
	}

	private static History sixMonths() throws InterruptedException {
		History history = load(open(History.class));
		history.findViewById(R.id.btn_six_months).performClick();
		return load(history);
	}

	private void check(long max, String title, String yLabels, double yMax) throws Exception {
		data(BASE + "day|REGION|1|1|0|" + max + "\n");
		History history = load(open(History.class));
		XYMultipleSeriesRenderer r = field(chart(history), "mRenderer");
		assertEquals(title, texts(history.findViewById(R.id.chart_y_title)));
		assertEquals(yLabels, String.valueOf(r.getYTextLabels().values()));
		assertEquals(yMax, r.getYAxisMax(), 0);
	}

	/** Waits until the load thread's answer has been drawn (the progress circle hides). */
	private static <T extends Activity> T load(T screen) throws InterruptedException {
		// Polls up to 60 times, 50 ms apart, until the circle is gone; that is about three seconds
		// at most.
		for (int i = 0; i < 60 && screen.findViewById(R.id.circleProgressBar).getVisibility() != View.GONE; i++)
			waitFor(50);
		waitFor(50); // lays out a new chart view
		return screen;
	}

	private static View chart(Activity screen) {
		ViewGroup layout = screen.findViewById(R.id.chartLayout);
		// Exactly one chart view must be in the layout.
		assertEquals(1, layout.getChildCount());
		return layout.getChildAt(0);
	}

	private static List<String> labels(XYMultipleSeriesRenderer r) {
		// Null labels are dropped, so only the X positions that were set remain.
		return r.getXTextLabels().values().stream().filter(Objects::nonNull).collect(Collectors.toList());
	}

	private static String series(XYMultipleSeriesDataset data) {
		String text = "";
		for (int s = 0; s < data.getSeriesCount(); s++) {
			XYSeries series = data.getSeriesAt(s);
			text += series.getTitle() + ":";
			for (int k = 0; k < series.getItemCount(); k++)
				text += " " + series.getY(k);
			text += " | ";
		}
		return text;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
