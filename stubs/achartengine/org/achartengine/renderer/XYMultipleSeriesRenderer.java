// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// Only one scale is kept; every "int scale" argument is ignored.
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> mYTextLabels = new TreeMap<Double, String>();

	/**
	 * These 0 to 1 defaults stand for unset ranges, which AChartEngine would instead fit to the
	 * series.
	 */
	private double mXMin = 0;
	private double mXMax = 1;
	private double mYMin = 0;
	private double mYMax = 1;

	private int[] mMargins = { 20, 30, 10, 20 }; // top, left, bottom, right
	private float mLabelsTextSize = 10f;
	/**
	 * This field and the chart title size, label format, label counts, y-axis side, legend, zoom,
	 * pan and click settings below are only stored: nothing reads them, while AChartEngine uses
	 * each in drawing or touch handling.
	 */
	private float mAxisTitleTextSize = 12f;
	private float mChartTitleTextSize = 15f;
	private double mBarSpacing = 0;
	private boolean mShowGrid = false;
	private boolean mShowCustomTextGridY = false;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private Align mXLabelsAlign = Align.CENTER;
	private Align mYLabelsAlign = Align.RIGHT;
	private float mYLabelsVerticalPadding = 0f;
	private NumberFormat mLabelFormat;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private Align mYAxisAlign = Align.LEFT;
	private boolean mApplyBackgroundColor = false;
	private int mMarginsColor = Color.TRANSPARENT;
	private int mLabelsColor = Color.LTGRAY;
	private int mXLabelsColor = Color.LTGRAY;
	private int mYLabelsColor = Color.LTGRAY;
	private boolean mShowLabels = true;
	private boolean mShowLegend = true;
	private boolean mZoomButtonsVisible = false;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private boolean mPanEnabled = true;
	private boolean mClickEnabled = false;
	private int mSelectableBuffer = 15;
	private float mPointSize = 3f;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void removeAllRenderers() {
		mRenderers.clear();
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public void clearXTextLabels() {
		mXTextLabels.clear();
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public void clearYTextLabels() {
		mYTextLabels.clear();
	}

	public Map<Double, String> getYTextLabels() {
		return mYTextLabels;
	}

	public void setXAxisMin(double min, int scale) {
		mXMin = min;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMax(double max, int scale) {
		mXMax = max;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setYAxisMin(double min, int scale) {
		mYMin = min;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMax(double max, int scale) {
		mYMax = max;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		mChartTitleTextSize = size;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	public void setShowGrid(boolean show) {
		mShowGrid = show;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowCustomTextGridY(boolean show) {
		mShowCustomTextGridY = show;
	}

	public boolean isShowCustomTextGridY() {
		return mShowCustomTextGridY;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setXLabelsAlign(Align align) {
		mXLabelsAlign = align;
	}

	public Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setYLabelsAlign(Align align, int scale) {
		mYLabelsAlign = align;
	}

	public Align getYLabelsAlign() {
		return mYLabelsAlign;
	}

	public void setYLabelsVerticalPadding(float padding) {
		mYLabelsVerticalPadding = padding;
	}

	public float getYLabelsVerticalPadding() {
		return mYLabelsVerticalPadding;
	}

	public void setLabelFormat(NumberFormat format) {
		mLabelFormat = format;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}

	public void setYLabels(int count) {
		mYLabels = count;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		mZoomXEnabled = x;
		mZoomYEnabled = y;
	}

	public void setYAxisAlign(Align align, int scale) {
		mYAxisAlign = align;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor = color;
	}

	public int getYLabelsColor() {
		return mYLabelsColor;
	}

	public void setShowLabels(boolean show) {
		mShowLabels = show;
	}

	public boolean isShowLabels() {
		return mShowLabels;
	}

	public void setShowLegend(boolean show) {
		mShowLegend = show;
	}

	public void setPanEnabled(boolean enabled) {
		mPanEnabled = enabled;
	}

	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}

	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}

	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public float getPointSize() {
		return mPointSize;
	}
}
