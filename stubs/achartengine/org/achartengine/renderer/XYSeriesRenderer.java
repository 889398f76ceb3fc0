// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	/**
	 * AChartEngine defaults to PointStyle.POINT; this stub defaults to null and draws only CIRCLE
	 * markers.
	 */
	private PointStyle mPointStyle; // null: no point markers
	private float mLineWidth = 1f;
	private float mPointStrokeWidth = 1f;
	private boolean mFillPoints = false;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setPointStrokeWidth(float width) {
		mPointStrokeWidth = width;
	}

	public float getPointStrokeWidth() {
		return mPointStrokeWidth;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}
}
