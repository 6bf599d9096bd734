/*
 * Shows stock analysis for the user's organization as an MPAndroidChart line chart of per-period
 * amounts and an AChartEngine pie of category shares. initChart configures both charts once.
 * initData then posts "getWhildmstAnalyse" with orgno and a flag that the two radio buttons set to
 * "0" or "1". The callback parses the response into the shared bean field. A result of "0" fills
 * the total amount text, the line data from bean.thisyear and the pie from bean.lastyear; any
 * other result opens an alert with the server msg. Each radio tap repeats the request and redraws
 * from the new bean.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准库存分析页面
 */
public class MaterialStorageAnalysisActivity extends BaseActivity implements View.OnClickListener {
    //控件
    private RadioButton radio_left, radio_right;
    private TextView dqkcamt;
    private LineChart mLineChart;
    private FrameLayout mPieContainer;
    //数据
    private StorageAnalysisDataBean bean = null;
    /**
     * Color resource ids for the pie slices, chosen by slice index modulo the array length; with
     * seven entries, slice 7 reuses color0 (7 % 7 = 0).
     */
    private final int[] colors = {R.color.instoanalysis_color0, R.color.instoanalysis_color1, R.color.instoanalysis_color2,
            R.color.instoanalysis_color3, R.color.instoanalysis_color4, R.color.instoanalysis_color5,
            R.color.instoanalysis_color6,};
    /**
     * Query flag sent as "flag"; "0" by default and from the left radio, "1" from the right.
     */
    private String type = "0";
    private CustomProgressDialog progressDialog;
    private Typeface lightTf;
    private Typeface regularTf;
    /**
     * Formats a value to a whole number, rounding half up, for example 12.6 becomes "13".
     */
    ValueFormatter xValueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float arg0) {
            return String.format("%.0f", arg0);
        }
    };

    ValueFormatter yValueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float arg0) {
            return String.format("%.0f", arg0);
        }
    };
    private CategorySeries dataset;
    private GraphicalView graphicalView;
    private DefaultRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_storage_analysis);
        initView();
        initChart();
        initData();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("库存分析");
        radio_left = (RadioButton) findViewById(R.id.activity_material_storage_analysis_radio_left);
        radio_right = (RadioButton) findViewById(R.id.activity_material_storage_analysis_radio_right);
        radio_left.setOnClickListener(this);
        radio_right.setOnClickListener(this);
        dqkcamt = (TextView) findViewById(R.id.activity_material_storage_analysis_dqkcamt);
        mLineChart = (LineChart) findViewById(R.id.activity_material_storage_analysis_mLineChart);
    }

    private void initChart() {
        mLineChart.setDescription("");
        mLineChart.setHighlightEnabled(false);
        mLineChart.setDrawGridBackground(false);
        // The animation length is in milliseconds, so the x-direction draw-in takes three seconds.
        mLineChart.animateX(3000);
        lightTf = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        regularTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        Legend l = mLineChart.getLegend();
        l.setTypeface(lightTf);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTypeface(lightTf);
        // The left axis is pinned to start at 0 rather than at the smallest data value.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = mLineChart.getAxisRight();
        // Giving the right axis min and max of 0 collapses its range.
        rightAxis.setAxisMaxValue(0f);
        rightAxis.setAxisMinValue(0f);
        mLineChart.getXAxis().setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();
        // This later call decides the x axis state, so the axis is shown at the bottom despite the
        // disable just above.
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(regularTf);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        // dataset, renderer and graphicalView are kept as fields because buildCategoryDataset
        // refills the same series and redraws the same view after each response.
        dataset = new CategorySeries("仓库比例");
        renderer = buildCategoryRenderer();
        graphicalView = ChartFactory.getPieChartView(this, dataset, renderer);
        mPieContainer = (FrameLayout) findViewById(R.id.activity_material_storage_analysis_mPieContainer);
        mPieContainer.setBackgroundColor(Color.WHITE);
        mPieContainer.addView(graphicalView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 请求条件数据：orgno:单位编码 flag:查询类型
     */
    private void initData() {
        // The dialog is created on the first load and reused for later radio-button reloads.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("flag", type);
        NetRequestUtil requestUtil = new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    // parseToStoreAnalysisData always returns a bean, so bean is replaced on every
                    // non-null response, including failed ones.
                    bean = parseToStoreAnalysisData(result);
                    // Any result other than "0" means failure and shows the msg. Only "0"
                    // takes the drawing branch.
                    if (!"0".equals(bean.getResult())) {//失败
                        AlertDialog.Builder builder = new AlertDialog.Builder(MaterialStorageAnalysisActivity.this);
                        builder.setTitle("错误信息");
                        builder.setMessage(bean.getMsg());
                        builder.setNeutralButton("确定", null);
                        builder.create().show();
                    } else {
                        // The total is shown exactly as the server string, followed by the yuan
                        // unit.
                        dqkcamt.setText(bean.getDqkcamt() + "元");
                        mLineChart.setData(getData());
                        buildCategoryDataset();
                    }
                }
                // The dialog is dismissed on every callback, including a null result.
                progressDialog.dismiss();
            }
        };
        requestUtil.post("getWhildmstAnalyse", params);
    }

    /**
     * 解析存储从网络请求到的数据
     */
    private StorageAnalysisDataBean parseToStoreAnalysisData(String result) {
        // If parsing fails, the bean is returned with whatever fields were set before the
        // exception, and msg holds the parse error.
        StorageAnalysisDataBean bean = new StorageAnalysisDataBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            bean.setResult(jsonObject.optString("result"));
            bean.setMsg(jsonObject.optString("msg"));
            bean.setDqkcamt(jsonObject.optString("dqkcamt"));
            // The two arrays are parsed only on result "0"; otherwise this method creates neither
            // list, and initData never reads them.
            if ("0".equals(bean.getResult())) {//请求成功
                JSONArray jsonArray = jsonObject.optJSONArray("thisyear");//本年
                bean.thisyear = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    StorageAnalysisItem item = new StorageAnalysisItem();
                    item.yearmoth = jsonObject2.optString("yearmoth");
                    item.jeamt = jsonObject2.optString("jeamt");
                    bean.thisyear.add(item);
                }
                jsonArray = jsonObject.optJSONArray("sort");//仓库比例
                bean.lastyear = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    StorageAnalysisItem item = new StorageAnalysisItem();
                    // "sort" entries reuse StorageAnalysisItem, with the category name in yearmoth
                    // and the share in jeamt. lastyear therefore holds pie slices, not last-year
                    // figures.
                    item.yearmoth = jsonObject2.optString("sortnam");
                    item.jeamt = jsonObject2.optString("scale");
                    bean.lastyear.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean.setMsg(e.getMessage());
        }
        return bean;
    }

    /**
     * 折线图数据源
     */
    private LineData getData() {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        ArrayList<Entry> xValue = new ArrayList<>();
        ArrayList<String> yValue = new ArrayList<>();
        // Each item i becomes Entry(amount, i), and its yearmoth becomes the x label at the same
        // index. For example, items ("01","120.5") and ("02","98") give entries (120.5,0) and
        // (98,1) with labels ["01","02"]. Despite their names, xValue holds the plotted points and
        // yValue the x labels, and jeamt must parse as a float.
        for (int i = 0; i < bean.thisyear.size(); i++) {
            StorageAnalysisItem item = bean.thisyear.get(i);
            xValue.add(new Entry(Float.valueOf(item.jeamt), i));
            yValue.add(item.yearmoth);
        }
        LineDataSet ds1 = new LineDataSet(xValue, "本期");
        ds1.setLineWidth(1f);
        ds1.setDrawCircles(true);
        ds1.setColor(Color.RED);
        sets.add(ds1);
        ds1.setDrawCubic(true);//绘制平滑曲线
        ds1.setCubicIntensity(0.1f);//曲线平滑强度
        ds1.setDrawValues(true);
        // LineData takes the x-label list first and the data sets second, so the labels line up
        // with entry indices.
        LineData data = new LineData(yValue, sets);
        data.setValueTypeface(regularTf);
        return data;
    }

    /**
     * 饼状图数据源
     */
    private void buildCategoryDataset() {
        // Old slices are cleared before refilling. Each new slice gets its own
        // SimpleSeriesRenderer with a color cycled from colors, and its share must parse as a
        // double.
        dataset.clear();
        for (int i = 0; i < bean.lastyear.size(); i++) {
            StorageAnalysisItem item = bean.lastyear.get(i);
            dataset.add(item.yearmoth, Double.valueOf(item.jeamt));
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(getResources().getColor(colors[i % colors.length]));
            renderer.addSeriesRenderer(r);
        }
        renderer.setChartTitle(" ");
        // The pie view does not watch the dataset, so it must be invalidated to redraw with the
        // new slices.
        graphicalView.invalidate();
    }

    private DefaultRenderer buildCategoryRenderer() {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLegendTextSize(20);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(true);
        renderer.setChartTitleTextSize(15);
        renderer.setChartTitle("");
        renderer.setLabelsTextSize(20);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setPanEnabled(true);
        renderer.setDisplayValues(true);// 设置是否显示数值
        renderer.setClickEnabled(true);
        // AChartEngine reads margins in the order top, left, bottom, right, giving 20, 30, 15 and
        // 0 pixels.
        int[] bs = new int[4];
        bs[0] = 20;
        bs[1] = 30;
        bs[2] = 15;
        bs[3] = 0;
        renderer.setMargins(bs);
        return renderer;
    }

    @Override
    public void onClick(View v) {
        // Both radio buttons only change the flag and send a new request; the charts update when
        // that response arrives.
        switch (v.getId()) {
            case R.id.activity_material_storage_analysis_radio_left:
                type = "0";
                initData();
                break;
            case R.id.activity_material_storage_analysis_radio_right:
                type = "1";
                initData();
                break;
        }
    }

}
