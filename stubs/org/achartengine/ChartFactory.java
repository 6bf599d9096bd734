// Stand-in for achartengine (org.achartengine), not served by any registry.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * 生成图表视图。
 */
public class ChartFactory {

    /** 饼图视图；视图持有 dataset 与 renderer，改动它们后 invalidate() 即重画 */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
