// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine.chart;

/**
 * Only CIRCLE exists here; AChartEngine also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
 */
public enum PointStyle {
	CIRCLE
}
