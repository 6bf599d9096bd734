// Stand-in for achartengine (org.achartengine), not served by any registry.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import java.text.DecimalFormat;

/**
 * 饼图视图：按各项数值占比画扇形，颜色取对应序号的系列画法（不够时循环使用），
 * 扇形外侧写分类名（显示数值时附上数值），底部画图例，顶部写标题。
 */
public class GraphicalView extends View {
    private static final int[] FALLBACK_COLORS = {Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.CYAN};

    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.##");

    public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private int colorAt(int index) {
        int count = renderer.getSeriesRendererCount();
        if (count > 0) {
            return renderer.getSeriesRendererAt(index % count).getColor();
        }
        return FALLBACK_COLORS[index % FALLBACK_COLORS.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins();
        float top = m != null && m.length > 0 ? m[0] : 0;
        float left = m != null && m.length > 1 ? m[1] : 0;
        float bottom = getHeight() - (m != null && m.length > 2 ? m[2] : 0);
        float right = getWidth() - (m != null && m.length > 3 ? m[3] : 0);

        String title = renderer.getChartTitle();
        if (title != null && title.trim().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(renderer.getChartTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, (left + right) / 2f, top + renderer.getChartTitleTextSize(), paint);
            top += renderer.getChartTitleTextSize() * 1.5f;
        }

        int count = dataset.getItemCount();
        if (count == 0) {
            return;
        }
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += Math.max(0, dataset.getValue(i));
        }

        // 图例：每项一个色块与名称，自左向右排，排不下换行
        float legendSize = renderer.getLegendTextSize();
        paint.setTextSize(legendSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = legendSize * 1.4f;
        int rows = 1;
        float x = left;
        for (int i = 0; i < count; i++) {
            float w = legendSize * 1.5f + paint.measureText(dataset.getCategory(i)) + legendSize;
            if (x + w > right && x > left) {
                rows++;
                x = left;
            }
            x += w;
        }
        float legendTop = bottom - rows * lineHeight;
        x = left;
        float y = legendTop;
        for (int i = 0; i < count; i++) {
            String name = dataset.getCategory(i);
            float w = legendSize * 1.5f + paint.measureText(name) + legendSize;
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(i));
            canvas.drawRect(x, y + lineHeight * 0.2f, x + legendSize, y + lineHeight * 0.2f + legendSize, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(name, x + legendSize * 1.5f, y + legendSize, paint);
            x += w;
        }

        // 饼图：留出外侧标签的位置
        float labelSize = renderer.getLabelsTextSize();
        float areaBottom = legendTop - lineHeight * 0.5f;
        float cx = (left + right) / 2f;
        float cy = (top + areaBottom) / 2f;
        float radius = Math.min(right - left, areaBottom - top) / 2f - labelSize * 2f;
        if (radius <= 0 || total <= 0) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 0;
        paint.setTextSize(labelSize);
        for (int i = 0; i < count; i++) {
            double value = Math.max(0, dataset.getValue(i));
            float sweep = (float) (360 * value / total);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, start, sweep, true, paint);

            double mid = Math.toRadians(start + sweep / 2f);
            float lx = cx + (float) Math.cos(mid) * (radius + labelSize * 0.6f);
            float ly = cy + (float) Math.sin(mid) * (radius + labelSize * 0.6f);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            String label = dataset.getCategory(i);
            if (renderer.isDisplayValues()) {
                label += " " + valueFormat.format(dataset.getValue(i));
            }
            canvas.drawText(label, lx, ly + labelSize / 3f, paint);
            start += sweep;
        }
    }
}
