/*
 * Holds one lazily created instance that applies a fixed bar chart style: values drawn above the
 * bars, no grid, description, legend or right axis, and a left axis capped at 110. The two static
 * formatters print whole-valued floats without a decimal part, and the second also appends a
 * percent sign.
 */
package net.telvonix.mdzhaj.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

public class MpChartInitUtil {
    private static MpChartInitUtil instance;

    public static MpChartInitUtil getInstance() {
        if (instance == null) {
            synchronized (MpChartInitUtil.class) {
                if (instance == null) {
                    instance = new MpChartInitUtil();
                }
            }
        }
        return instance;
    }

    public void initBarChart(BarChart barChart) {
        barChart.setDrawValueAboveBar(true);
        // View.setY moves the drawn chart 20 pixels down from its layout position.
        barChart.setY(20);//下移
        barChart.setDescription("");
        //若barChart.setData(null);空之后所要展示的文字
        barChart.setNoDataText("");
        //是否绘制外部柱子带阴影的背景。
        barChart.setDrawBarShadow(false);
        //是否绘制网格背景
        barChart.setDrawGridBackground(false);
        barChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = barChart.getAxisLeft();
        // A fixed maximum of 110 keeps the axis scale the same whatever data is shown.
        leftAxis.setAxisMaxValue(110);
        leftAxis.setSpaceTop(25f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(valueFormatter);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = barChart.getLegend();
        l.setEnabled(false);

    }
     static ValueFormatter valueFormatter=new ValueFormatter() {
        @Override
        public String getFormattedValue(float v) {
            String temp = String.valueOf(v);
            // String.valueOf gives "50.0" for 50f, which becomes "50"; 12.5f stays "12.5".
            if (temp.endsWith(".00") || temp.endsWith(".0")) {
                temp = String.valueOf((int) v);
            }
            return temp;
        }
    };
    static ValueFormatter valueTextFormatter=new ValueFormatter() {
        @Override
        public String getFormattedValue(float v) {
            String temp = String.valueOf(v);
            if (temp.endsWith(".00") || temp.endsWith(".0")) {
                temp = String.valueOf((int) v);
            }
            // Same trimming plus a percent sign: 50f gives "50%" and 12.5f gives "12.5%".
            return temp + "%";
        }
    };

}
