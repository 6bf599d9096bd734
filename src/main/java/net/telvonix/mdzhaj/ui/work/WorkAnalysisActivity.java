/*
 * Shows counts of periodic work for a chosen period as a bar chart and a list, and opens a
 * filtered PeriodWorkListActivity when a bar is tapped. Setup builds the views and chart, then
 * requests data for the default period; each radio change sets period and requests again. A
 * successful response is parsed into PeriodWorkItem rows. Their order fixes both the chart's
 * x-index and the adapter's positions, which is what lets a tapped bar be mapped back to its row.
 * The period field is shared by the request, the adapter and the tap handler.
 */
package net.telvonix.mdzhaj.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.FunctionUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定期工作计划统计分析
 */
public class WorkAnalysisActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        OnChartValueSelectedListener {

    private HeaderLayout mHeaderLayout;
    private Toast myToast = null;
    private CustomProgressDialog progressDialog;
    private WorkAnalysisAdapter analysisAdapter;
    private TextView periodTextView;
    private BarChart mBarChart;
    private App app;

    /**
     * Period key sent to the server and put into list intents; the radio handler sets it to today,
     * week, month or year. It starts as today, so the first request covers today before any radio
     * change.
     */
    private String period = "today";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_analysis);
        app = (App) getApplication();
        initView();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("定期工作统计分析");
        mHeaderLayout.showLeftBackButton();

        RadioGroup workRadioGroup = (RadioGroup) findViewById(R.id.work_analysis_radiogroup);
        periodTextView = (TextView) findViewById(R.id.work_analysis_title);
        // The current date fills the title only until a response arrives; parseData then replaces
        // it with the server's title.
        periodTextView.setText(getString(R.string.period_work_title, DateFormatTools.getNowDateHString()));

        mBarChart = (BarChart) findViewById(R.id.work_analysis_column_chart);
        initChartSettings();

        ListView mListView = (ListView) findViewById(R.id.work_analysis_listview);
        // The adapter gets the initial period here and is updated again only after each successful
        // parse.
        analysisAdapter = new WorkAnalysisAdapter(period);
        mListView.setAdapter(analysisAdapter);
        // Both listeners are registered before the first request is sent.
        workRadioGroup.setOnCheckedChangeListener(this);
        mBarChart.setOnChartValueSelectedListener(this);

        // 请求数据
        getAnalysisResult();
    }

    /**
     * 初始化柱状图
     */
    private void initChartSettings() {
        // Values drawn above bars and no double-tap zoom; zoom, drag and scale are decided later
        // in refreshView once data exists.
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setDescription("");
        mBarChart.setNoDataText("");
        // The main no-data text is empty, so only this description is shown before data is set.
        mBarChart.setNoDataTextDescription(getResources().getString(R.string.no_count_data));
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setDrawGridLines(false);
        // Same formatter class as the bar values in refreshView, so axis labels and bar labels are
        // formatted alike.
        leftAxis.setValueFormatter(new CustomValueFormatter());

        // Only the left axis is shown; refreshView sets its maximum for each new data set.
        mBarChart.getAxisRight().setEnabled(false);

        Legend l = mBarChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // An unknown id falls through to default, which keeps the previous period but still
        // re-requests below.
        switch (checkId) {
            case R.id.work_analysis_tab_today:
                period = "today";
                break;
            case R.id.work_analysis_tab_week:
                period = "week";
                break;
            case R.id.work_analysis_tab_month:
                period = "month";
                break;
            case R.id.work_analysis_tab_year:
                period = "year";
                break;
            default:
                break;
        }
        getAnalysisResult();
    }

    /**
     * 获取指定时间段内的定期工作统计结果
     */
    private void getAnalysisResult() {
        // The dialog is created once and reused for every later period change.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在获取数据...");
        HttpUtils httpUtils = new HttpUtils();
        // Base params from the app, plus orgno and the current period in the body.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("period", period);

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getAllAnalyzeDqResultsOfPeriod"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        // Dismissed before parsing, so a parse error still closes the dialog.
                        progressDialog.dismiss();
                        parseData(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure the chart, list and title keep whatever they last showed.
                        progressDialog.dismiss();
                        Utils.showCustomToast(WorkAnalysisActivity.this, R.string.request_failed);
                    }
                });
    }

    /**
     * 解析定期工作统计数据
     *
     * @param result 服务端返回的JSON
     */
    private void parseData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // optString gives an empty string when title is absent, so the formatted title still
            // renders.
            periodTextView.setText(getString(R.string.work_analysis_title, object.optString("title")));

            JSONArray array = object.optJSONArray("rows");
            // With no rows array, the chart, list and adapter period are all left as they were.
            if (array != null) {
                List<PeriodWorkItem> items = new ArrayList<>();
                List<String> xList = new ArrayList<>();
                List<BarEntry> totalList = new ArrayList<>();
                List<BarEntry> doneList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // object is reused for each row; the top-level title was already read above.
                    object = array.optJSONObject(i);

                    PeriodWorkItem item = new PeriodWorkItem();
                    item.sklno = object.optString("sklno");
                    item.sklnam = object.optString("sklnam");
                    // optInt yields 0 for a missing or non-numeric count, which the tap handler
                    // then treats as nothing to show.
                    item.total = object.optInt("total");
                    item.execdo = object.optInt("execdo");
                    item.done = object.optString("done");
                    item.ontime = object.optString("ontime");
                    items.add(item);

                    xList.add(item.sklnam);
                    // Index i is the x-index in both data sets and the row's adapter position;
                    // onValueSelected relies on these matching.
                    totalList.add(new BarEntry(item.total, i));
                    doneList.add(new BarEntry(item.execdo, i));
                }
                // Example: totals 3, 8 and 2 give an axis top of 8 + 5 = 13.
                refreshView(getMaxValue(items), xList, totalList, doneList);
                analysisAdapter.setItems(items);
                // Period is set after the items, so each list row links with the period its counts
                // came from.
                analysisAdapter.setPeriod(period);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新统计视图
     *
     * @param maxValue Y轴最大坐标
     * @param xList    X坐标点
     * @param listOne  应执行数
     * @param listTwo  已执行数
     */
    private void refreshView(float maxValue, List<String> xList, List<BarEntry> listOne, List<BarEntry> listTwo) {
        YAxis leftAxis = mBarChart.getAxisLeft();
        // A fixed maximum from getMaxValue instead of an auto-scaled axis.
        leftAxis.setAxisMaxValue(maxValue);

        // Added first, so it is data set index 0, which onValueSelected maps to status "1".
        BarDataSet barDataSetOne = new BarDataSet(listOne, "应执行");
        barDataSetOne.setBarSpacePercent(35f);
        barDataSetOne.setColor(getResources().getColor(R.color.green));

        BarDataSet barDataSetTwo = new BarDataSet(listTwo, "已执行");
        barDataSetTwo.setBarSpacePercent(35f);
        barDataSetTwo.setColor(getResources().getColor(R.color.blue));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSetOne);
        dataSets.add(barDataSetTwo);

        BarData data = new BarData(xList, dataSets);
        data.setValueTextSize(10f);
        mBarChart.setData(data);
        // With the two sets just added this is true; it gates pinch zoom, drag and scaling below.
        boolean hasDataSets = data.getDataSets().isEmpty() ? false : true;

        BarData barData = mBarChart.getData();
        // The formatter is set on the data taken back from the chart after setData.
        barData.setValueFormatter(new CustomValueFormatter());
        mBarChart.setPinchZoom(hasDataSets);

        mBarChart.setDragEnabled(hasDataSets);
        mBarChart.setScaleEnabled(hasDataSets);
        // Redrawn first, then bars grow upward over 2000 ms.
        mBarChart.invalidate();
        // 执行动画
        mBarChart.animateY(2000);
    }

    /**
     * 计算Y轴最大坐标：应执行数的最大值加5，无数据时为1
     */
    private int getMaxValue(List<PeriodWorkItem> beans) {
        // Starts at 0, so an empty or null list returns 1 below.
        int maxValue = 0;
        if (beans != null && beans.size() > 0) {
            maxValue = beans.get(0).total;
            for (PeriodWorkItem bean : beans) {
                maxValue = Math.max(maxValue, bean.total);
            }
        }
        // A maximum of 0 gives 1, keeping the axis range above zero; otherwise 5 is added as
        // headroom.
        return maxValue == 0 ? 1 : maxValue + 5;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
        // dataSetIndex 0-应执行 1-已执行
        if (e.getVal() <= 0) {
            // A zero bar has nothing to list, so only a toast is shown and no screen opens.
            FunctionUtil.showToast(WorkAnalysisActivity.this, getString(R.string.no_record));
            return;
        }
        Intent intent = new Intent(WorkAnalysisActivity.this, PeriodWorkListActivity.class);
        intent.putExtra("isserch", "0");
        // 查询状态，1-应执行，2-已执行
        intent.putExtra("status", dataSetIndex == 0 ? "1" : "2");
        // 统计周期，today week month year
        intent.putExtra("period", period);
        // The x-index equals the adapter position, because both came from the same loop in
        // parseData.
        PeriodWorkItem item = (PeriodWorkItem) analysisAdapter.getItem(e.getXIndex());
        // Null only when the adapter has no list yet; then nothing is started.
        if (item != null) {
            intent.putExtra("sklno", item.sklno);
            startActivity(intent);
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
