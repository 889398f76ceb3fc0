// Part of a stand-in for AChartEngine (org.achartengine), written for this app's History screen.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		check(dataset, renderer);
		return new GraphicalView(context, dataset, renderer, type);
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		check(dataset, renderer);
		return new GraphicalView(context, dataset, renderer, null);
	}

	// An empty dataset, or one whose series count differs from the renderer count, is refused;
	// History.onResume relies on this to skip creating a chart before any data has arrived.
	private static void check(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		// AChartEngine accepts zero series with zero renderers; this stub refuses them.
		if (dataset == null || renderer == null || dataset.getSeriesCount() == 0
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount())
			throw new IllegalArgumentException("Dataset and renderer must be non-empty and have the same series count");
	}
}
