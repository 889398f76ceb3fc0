// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine.model;

/**
 * This holds no x value, unlike AChartEngine's, which also offers getXValue.
 */
public class SeriesSelection {

	private final int mSeriesIndex;
	private final int mPointIndex;
	private final double mValue;

	public SeriesSelection(int seriesIndex, int pointIndex, double value) {
		mSeriesIndex = seriesIndex;
		mPointIndex = pointIndex;
		mValue = value;
	}

	public int getSeriesIndex() {
		return mSeriesIndex;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public double getValue() {
		return mValue;
	}
}
