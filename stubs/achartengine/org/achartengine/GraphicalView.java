// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Unlike AChartEngine's GraphicalView, this stub draws no legend, chart or axis titles, zoom
 * buttons or numeric axis labels, only the renderer's text labels, and touches are recorded but
 * never pan or zoom.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final BarChart.Type mBarType; // null means a line chart
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean mTouched = false;
	private float mTouchX, mTouchY;

	// Plot area in pixels and the value ranges mapped onto it; refreshed by layoutPlot().
	private float mLeft, mTop, mRight, mBottom;
	private double mXMin, mXMax, mYMin, mYMax;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			BarChart.Type barType) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mBarType = barType;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		mTouched = true;
		return super.onTouchEvent(event);
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!mTouched)
			return null;
		layoutPlot();
		float buffer = mRenderer.getSelectableBuffer();
		int count = seriesCount();
		SeriesSelection best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int s = 0; s < count; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int k = 0; k < series.getItemCount(); k++) {
				double x = series.getX(k);
				double y = series.getY(k);
				float dx, dy;
				if (mBarType != null) {
					// Distance from the touch to the bar rectangle (0 when inside it).
					RectF bar = barRect(s, count, x, y);
					dx = Math.max(0, Math.max(bar.left - mTouchX, mTouchX - bar.right));
					dy = Math.max(0, Math.max(bar.top - mTouchY, mTouchY - bar.bottom));
					if (dx > buffer || dy > buffer)
						continue;
				} else {
					dx = xPix(x) - mTouchX;
					dy = yPix(y) - mTouchY;
				}
				double distance = Math.hypot(dx, dy);
				if (mBarType == null && distance > buffer)
					continue;
				if (distance < bestDistance) {
					bestDistance = distance;
					best = new SeriesSelection(s, k, y);
				}
			}
		}
		return best;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutPlot();
		XYMultipleSeriesRenderer r = mRenderer;
		Paint p = mPaint;
		int w = getWidth();
		int h = getHeight();

		if (r.isApplyBackgroundColor()) {
			p.setStyle(Paint.Style.FILL);
			p.setColor(r.getMarginsColor());
			canvas.drawRect(0, 0, w, mTop, p);
			canvas.drawRect(0, mBottom, w, h, p);
			canvas.drawRect(0, mTop, mLeft, mBottom, p);
			canvas.drawRect(mRight, mTop, w, mBottom, p);
		}

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setColor(r.getGridColor());
		if (r.isShowGrid() || r.isShowCustomTextGridY()) {
			for (Map.Entry<Double, String> e : r.getYTextLabels().entrySet()) {
				if (e.getValue() == null)
					continue;
				float y = yPix(e.getKey());
				canvas.drawLine(mLeft, y, mRight, y, p);
			}
		}
		if (r.isShowGrid()) {
			for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
				if (e.getValue() == null)
					continue;
				float x = xPix(e.getKey());
				canvas.drawLine(x, mTop, x, mBottom, p);
			}
		}

		p.setColor(r.getLabelsColor());
		canvas.drawLine(mLeft, mTop, mLeft, mBottom, p);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, p);

		if (mBarType != null)
			drawBars(canvas);
		else
			drawLines(canvas);

		if (r.isShowLabels())
			drawLabels(canvas);
	}

	private void drawBars(Canvas canvas) {
		Paint p = mPaint;
		p.setStyle(Paint.Style.FILL);
		int count = seriesCount();
		for (int s = 0; s < count; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			p.setColor(mRenderer.getSeriesRendererAt(s).getColor());
			for (int k = 0; k < series.getItemCount(); k++)
				canvas.drawRect(barRect(s, count, series.getX(k), series.getY(k)), p);
		}
	}

	private void drawLines(Canvas canvas) {
		Paint p = mPaint;
		float radius = mRenderer.getPointSize() / 2;
		int count = seriesCount();
		for (int s = 0; s < count; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer sr = mRenderer.getSeriesRendererAt(s);
			p.setColor(sr.getColor());
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(sr.getLineWidth());
			p.setStrokeCap(Paint.Cap.ROUND);
			for (int k = 1; k < series.getItemCount(); k++) {
				canvas.drawLine(xPix(series.getX(k - 1)), yPix(series.getY(k - 1)),
						xPix(series.getX(k)), yPix(series.getY(k)), p);
			}
			p.setStrokeCap(Paint.Cap.BUTT);
			if (sr.getPointStyle() != PointStyle.CIRCLE)
				continue;
			p.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			p.setStrokeWidth(sr.getPointStrokeWidth());
			for (int k = 0; k < series.getItemCount(); k++) {
				float x = xPix(series.getX(k));
				float y = yPix(series.getY(k));
				canvas.drawCircle(x, y, radius, p);
			}
		}
	}

	private void drawLabels(Canvas canvas) {
		XYMultipleSeriesRenderer r = mRenderer;
		Paint p = mPaint;
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(r.getLabelsTextSize());

		p.setColor(r.getXLabelsColor());
		p.setTextAlign(r.getXLabelsAlign());
		float xBaseline = mBottom + r.getLabelsTextSize() + 2;
		for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
			if (e.getValue() != null)
				canvas.drawText(e.getValue(), xPix(e.getKey()), xBaseline, p);
		}

		Align align = r.getYLabelsAlign();
		p.setColor(r.getYLabelsColor());
		p.setTextAlign(align);
		float x = align == Align.RIGHT ? mLeft - 4 : 2;
		float shift = r.getLabelsTextSize() / 3 + r.getYLabelsVerticalPadding();
		for (Map.Entry<Double, String> e : r.getYTextLabels().entrySet()) {
			if (e.getValue() != null)
				canvas.drawText(e.getValue(), x, yPix(e.getKey()) + shift, p);
		}
	}

	// Bars of all series share one x step: the group is step / (1 + barSpacing) wide, centred on x
	// and split evenly between the series.
	private RectF barRect(int seriesIndex, int seriesCount, double x, double y) {
		float groupWidth = (float) ((mRight - mLeft) / (mXMax - mXMin) / (1 + mRenderer.getBarSpacing()));
		float width = groupWidth / seriesCount;
		float left = xPix(x) - groupWidth / 2 + seriesIndex * width;
		float base = yPix(Math.min(Math.max(0, mYMin), mYMax));
		float top = yPix(y);
		return new RectF(left, Math.min(top, base), left + width, Math.max(top, base));
	}

	private float xPix(double x) {
		return (float) (mLeft + (x - mXMin) * (mRight - mLeft) / (mXMax - mXMin));
	}

	private float yPix(double y) {
		return (float) (mBottom - (y - mYMin) * (mBottom - mTop) / (mYMax - mYMin));
	}

	private int seriesCount() {
		return Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
	}

	private void layoutPlot() {
		int[] m = mRenderer.getMargins();
		mTop = m[0];
		mLeft = m[1];
		mBottom = Math.max(mTop + 1, getHeight() - m[2]);
		mRight = Math.max(mLeft + 1, getWidth() - m[3]);

		// AChartEngine fits unset axis ranges to the data; this stub plots only the renderer's
		// ranges, 0 to 1 unless set, and widens an empty or inverted range to a span of 1.
		mXMin = mRenderer.getXAxisMin();
		mXMax = mRenderer.getXAxisMax();
		mYMin = mRenderer.getYAxisMin();
		mYMax = mRenderer.getYAxisMax();
		if (!(mXMax > mXMin))
			mXMax = mXMin + 1;
		if (!(mYMax > mYMin))
			mYMax = mYMin + 1;
	}
}
