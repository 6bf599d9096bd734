/*
 * Shows each group's defect rectification completion rate as a bar chart and as a list, for a
 * period picked from today, week, month or year radio tabs. Every tab change calls getCountInfo,
 * whose callback hands the response title and rows to updateView. updateView stores both, refills
 * the list adapter, rebuilds the parallel xVals and yVals, and redraws the chart. A bar tap or a
 * row's to-do tap gives a row index to redirect, which builds a DefectSearchParam from the stored
 * rows and title and opens DefectResultActivity.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.http.entity.response.DefectAnalysisBean;
import net.telvonix.mdzhaj.http.entity.response.DefectCountInfo;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 缺陷统计  柱状图
 */

public class DefectCountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {

    private DefectReqUtil reqUtil;

    private ListView timeline_listview;
    private DefectCountAdapter adapter;
    private BarChart mBarChart;
    /**
     * Bar labels and values are kept parallel: index i holds the name and done rate of
     * rows.get(i). Both lists are cleared and refilled on every update.
     */
    private ArrayList<String> xVals = new ArrayList<>();
    private ArrayList<BarEntry> yVals = new ArrayList<>();
    private TextView dateTitle_tv;
    private RadioGroup mTabGroup;
    /**
     * Period key sent with each request. It starts as "today" for the load made in onCreate and
     * changes only in onCheckedChanged.
     */
    private String requestParam = "today";

    private CustomProgressDialog progressDialog;
    private String title;
    private List<DefectAnalysisBean> rows = new ArrayList<DefectAnalysisBean>();

    /**
     * Drops a zero fraction from axis labels. String.valueOf(50f) is "50.0", which ends with ".0"
     * and becomes "50", while 37.5f stays "37.5".
     */
    static ValueFormatter valueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            String result = String.valueOf(value);
            if (result.endsWith(".00") || result.endsWith(".0")) {
                result = String.valueOf((int) value);
            }
            return result;
        }
    };

    /**
     * Applies the same trimming to the value drawn on each bar and appends a percent sign, so 80f
     * shows as "80%" and 66.5f as "66.5%".
     */
    static ValueFormatter valueTextFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            String result = String.valueOf(value);
            if (result.endsWith(".00") || result.endsWith(".0")) {
                result = String.valueOf((int) value);
            }
            return result + "%";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_count_layout);
        // Views are looked up before the first request because its callback writes into
        // dateTitle_tv, the adapter and the chart.
        initView();
        getCountInfo();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.defect_count_title);
        headerLayout.showLeftBackButton();
        dateTitle_tv = (TextView) findViewById(R.id.defect_analysis_title);
        timeline_listview = (ListView) findViewById(R.id.defect_analysis_listview);
        mBarChart = (BarChart) findViewById(R.id.defect_analysis_column_chart);
        mTabGroup = (RadioGroup) findViewById(R.id.defect_analysis_radiogroup);
        initChartSettings();
        adapter = new DefectCountAdapter(this);
        adapter.setTodoClickListener(new DefectCountAdapter.OnTodoClickListener() {
            @Override
            public void onTodo(int pos) {
                redirect(pos);
            }
        });
        timeline_listview.setAdapter(adapter);
        dateTitle_tv.setText("{" + DateFormatUtil.getNowDateHString() + "}缺陷整改完成率");
        mTabGroup.setOnCheckedChangeListener(this);
        mBarChart.setOnChartValueSelectedListener(this);
    }

    /**
     * 设置图表的属性
     */
    private void initChartSettings() {
        mBarChart.setDrawValueAboveBar(true);
        // View.setY places the chart's top 20 pixels down in its parent's coordinates.
        mBarChart.setY(20);
        //描述为空字符串
        mBarChart.setDescription("");
        mBarChart.setNoDataText("");
        mBarChart.setNoDataTextDescription(getResources().getString(R.string.no_data));
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDoubleTapToZoomEnabled(false);

        Paint p = mBarChart.getRenderer().getPaintRender();
        // Bars are painted with a vertical gradient from tree_green at y 0 to blue at y 500. CLAMP
        // keeps the end colours beyond that span.
        p.setShader(new LinearGradient(0, 0, 0, 500, getResources().getColor(R.color.tree_green), getResources().getColor(R.color.blue), Shader.TileMode.CLAMP));

        /*x轴*/
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        /*y轴*/
        YAxis leftAxis = mBarChart.getAxisLeft();
        // Values are completion percentages, so a top of 110 leaves room above a 100% bar for the
        // value label drawn above it.
        leftAxis.setAxisMaxValue(110f);
        leftAxis.setSpaceTop(25f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(valueFormatter);

        YAxis rightAxis = mBarChart.getAxisRight();
        // The chart holds one unnamed data set, so only the left axis is drawn and the legend is
        // hidden.
        rightAxis.setEnabled(false);

        Legend l = mBarChart.getLegend();
        l.setEnabled(false);
    }

    /*由xVals和yVals生成柱状图数据*/
    private BarData generateBarData() {
        //y轴数据集合
        BarDataSet set1 = new BarDataSet(yVals, "");
        set1.setBarSpacePercent(35f);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // BarData pairs each entry's x index with the label at that index in xVals.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        return data;
    }

    private void refreshChart(BarData data) {
        mBarChart.setData(data);
        boolean barData = !data.getDataSets().isEmpty();
        mBarChart.getData().setValueFormatter(valueTextFormatter);
        mBarChart.setPinchZoom(barData);
        mBarChart.setDragEnabled(barData);
        mBarChart.setScaleEnabled(barData);
        mBarChart.invalidate();
        // The bars grow upward over 2000 ms each time new data is shown.
        mBarChart.animateY(2000);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // An id outside the four tabs keeps the previous requestParam, but the request is still
        // sent.
        switch (id) {
            case R.id.defect_analysis_tab_today:
                requestParam = "today";
                break;
            case R.id.defect_analysis_tab_week:
                requestParam = "week";
                break;
            case R.id.defect_analysis_tab_month:
                requestParam = "month";
                break;
            case R.id.defect_analysis_tab_year:
                requestParam = "year";
                break;
        }
        getCountInfo();
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        // The entry's x index equals the row index, because updateView builds entry i from
        // rows.get(i).
        int index = entry.getXIndex();
        redirect(index);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 获取数据
     */
    private void getCountInfo() {
        // A single progress dialog is created lazily and reused for every request; the callback
        // dismisses it before handling the result.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        /* 网络请求 */
        DefectReqUtil reqUtil = new DefectReqUtil();
        progressDialog.show();
        reqUtil.getDefectCountInfo(requestParam, new ParseCallback<DefectCountInfo>() {

            @Override
            public void complete(Exception exception, DefectCountInfo response) {
                progressDialog.dismiss();
                // On failure the exception message is shown, and the chart and list keep their
                // previous contents.
                if (exception != null) {
                    Utils.showCustomToast(DefectCountActivity.this, exception.getMessage());
                } else {
                    updateView(response.title, response.rows);
                }
            }
        });
    }

    public void updateView(String title, List<DefectAnalysisBean> rows) {
        this.rows = rows;
        this.title = title;
        dateTitle_tv.setText("{" + title + "} 缺陷整改完成率");
        adapter.setList(rows);
        xVals.clear();
        yVals.clear();
        // A null rows list leaves xVals and yVals empty and gives the adapter a count of zero, so
        // the chart is redrawn with no bars.
        if (rows != null) {
            int count = rows.size();
            DefectAnalysisBean countItem;
            for (int i = 0; i < count; i++) {
                xVals.add(rows.get(i).getName());
                countItem = rows.get(i);
                // The done rate must be numeric once percent signs are removed: "85.5%" becomes
                // 85.5f. A null or non-numeric value throws out of updateView.
                float pecent = Float.parseFloat(countItem.getDone().replace("%", ""));
                yVals.add(new BarEntry(pecent, i));
            }
        }
        refreshChart(generateBarData());
    }

    /**
     * 根据柱状图或待办点击事件跳转到缺陷清单
     */
    private void redirect(int index) {
        DefectSearchParam param = new DefectSearchParam();
        // The index comes from a bar or a list row and points into the rows stored by the last
        // updateView.
        DefectAnalysisBean entity = rows.get(index);
        param.sklNo = entity.getNo();
        try {
            // The title is read as a range split on "~", so for "A~B" funDtmBeg is "A" and
            // funDtmEnd is "B". Without a "~" the second index throws and only funDtmBeg is set. A
            // null title leaves both unset. Either exception is caught, so the search still opens.
            param.funDtmBeg = title.split("~")[0];
            param.funDtmEnd = title.split("~")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(DefectCountActivity.this, DefectResultActivity.class);
        intent.putExtra("param", param);
        startActivity(intent);
    }
}
