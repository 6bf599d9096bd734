/*
 * Shows one target for a plant organisation's units as a chart in a WebView and as a
 * sideways-scrolling table of summary statistics, with tabs for day, month and year. Loading the
 * local chart page starts the first fetch, and tab clicks and pull-to-refresh repeat it.
 * getNetData makes sure the organisation and unit data in App.ctx exists. generateChartRequest
 * then builds one request entry per unit from the arrays indexed by the shared type field. The
 * response feeds getDrawDataString for the chart and handlerListData for IndexOtherAdapter, and
 * the header and the rows use the same cellwidth so their columns line up.
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.power.constant.IntervalEnum;
import net.telvonix.mdzhaj.ui.power.constant.MbTargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TypeEnum;
import net.telvonix.mdzhaj.ui.power.network.BaseOrgBean;
import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;
import net.telvonix.mdzhaj.ui.power.network.PlantUnitInfoRequest;
import net.telvonix.mdzhaj.ui.power.network.PowerHttp;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestItem;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestResult;
import net.telvonix.mdzhaj.ui.view.CustomTabLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;
import net.telvonix.mdzhaj.util.DataFormatUtil;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.WebChartUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexGLActivity extends BaseActivity {

    /**
     * Org looked up by orgno in App.ctx.baseOrgUnitData; its units list sets the table columns,
     * the chart series and the request entries. It is looked up again before each use because that
     * data may only arrive after onCreate.
     */
    BaseOrgBean orgBean = null;
    /**
     * Width of each unit column in pixels, shared with the adapter; it starts at 100dp and is
     * widened in onCreate when there are few units.
     */
    int cellwidth = PixelUtils.dp2px(100);
    private HeaderLayout mHeaderLayout;
    ObservableHorizontalScrollView header_hscroller;
    private LinearLayout tableheadcontainer;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private CustomTabLayout customTabLayout;
    private String orgno = "";
    String targetid = "";
    TextView table_one;
    private IndexOtherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_gl);
        getIntentData();
        // The base data may not be loaded yet; orgBean then stays null and the default width is
        // kept.
        orgBean = App.ctx.baseOrgUnitData == null ? null : App.ctx.baseOrgUnitData.getBaseOrgBean(orgno);
        if (orgBean != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // With one to three units, the columns share the screen width left after one default
            // cell. Example: a 1080px screen at 3px per dp with 2 units gives (1080 - 300) / 2 =
            // 390px per column. The zero check keeps this from dividing by zero.
            if (orgBean.units.size() <= 3 && orgBean.units.size() != 0) {
                cellwidth = (dm.widthPixels - cellwidth) / orgBean.units.size();
            }
        }
        initHeaderView();
        initView();

    }

    private void getIntentData() {
        // orgno selects the organisation, and targetid sets both the title and the target that is
        // requested.
        orgno = getIntent().getStringExtra("orgno");
        targetid = getIntent().getStringExtra("targetid");
    }

    private void initHeaderView() {

        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(TargetEnum.getTargetEnum(targetid).getValue());
        setSwipeRefreshLayout();
    }

    private void setSwipeRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });
    }

    private void initView() {
        TextView table_one = (TextView) findViewById(R.id.table_one);
        webView = (WebView) findViewById(R.id.index_gl_chart);
        WebChartUtil.init(webView);
        // The first fetch waits for the chart page to load, because loadChartData calls the page's
        // drawCharts function, which only exists once the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getNetData();
            }
        });
        webView.loadUrl("file:///android_asset/echart/Other_JZZB.html");

        this.table_one = (TextView) findViewById(R.id.table_one);
        customTabLayout = (CustomTabLayout) findViewById(R.id.activity_index_gl_customTabLayout);
        // Tab positions 0, 1 and 2 are the day, month and year views, and each becomes the type
        // index into the request arrays below.
        String[] titletmp = {"当日统计曲线", "当月统计曲线", "当年统计曲线"};
        customTabLayout.setTitleList(Arrays.asList(titletmp), 0);
        customTabLayout.setOnTabClickListener(new CustomTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // header_hscroller is assigned further down, but clicks only arrive after initView
                // has finished, so it is set by then; the table returns to its first column before
                // reloading.
                type = position;
                header_hscroller.scrollTo(0, 0);
                getNetData();
            }
        });
        header_hscroller = (ObservableHorizontalScrollView) findViewById(R.id.index_gl_hscroller);
        tableheadcontainer = (LinearLayout) findViewById(R.id.index_gl_tablehead_container);
        listView = (ListView) findViewById(R.id.index_gl_listView);
        // The adapter registers the header scroller as its first scroller so the header and the
        // rows scroll together; handlerTableHeader then fills the header if the base data is
        // already there.
        adapter = new IndexOtherAdapter(this, cellwidth, header_hscroller);
        listView.setAdapter(adapter);
        handlerTableHeader();
    }

    private void loadChartData(List<PowerRequestResult.TargetsResultBean> targetlist) {
        String logstr = getDrawDataString(targetlist);
        // The JSON text is pasted directly as the argument of the page's drawCharts function.
        webView.loadUrl("javascript:drawCharts(" + logstr + ")");
    }


    public PowerRequestItem generateChartRequest() {
        orgBean = App.ctx.baseOrgUnitData.getBaseOrgBean(orgno);
        // Target id per tab: the day tab uses targetid itself, while month and year drop every "Z"
        // and append "BD", so "ABZ" becomes "ABBD".
        String [] targetidList = {targetid, targetid.replace("Z", "") + "BD", targetid.replace("Z", "") + "BD"};

        String mbtargetid = MbTargetEnum.MB_JZZB_FT.name();
        PowerRequestItem bean = new PowerRequestItem();
        if (orgBean != null) {
            // One entry per unit in unit order; getDrawDataString later pairs result k with unit k
            // by position.
            for (int i = 0; i < orgBean.units.size(); i++) {
                BaseUnitBean units = orgBean.units.get(i);
                bean.add(new PowerRequestItem.TargetsBean(mbtargetid, targetidList[type], orgBean.orgno, units.unitno, starttimes[type], endtimes[type], intervalsList[type], typeList[type]));
            }

        }
        return bean;
    }

    public void getNetData() {

        // Without base data, it is loaded first, and the header that handlerTableHeader skipped
        // earlier is built before the request goes out.
        if (App.ctx.baseOrgUnitData == null) {
            PlantUnitInfoRequest.get(new PlantUnitInfoRequest.Callback() {
                @Override
                public void success() {
                    handlerTableHeader();
                    getChartTargetsData();
                }
            });
        } else {
            getChartTargetsData();
        }
    }

    public void getChartTargetsData() {

        PowerRequestItem bean = generateChartRequest();
        // The spinner is shown here too, so the first load and tab clicks show progress; both
        // callbacks clear it.
        swipeRefreshLayout.setRefreshing(true);

        PowerHttp.post(this, false, "", bean, new PowerHttp.Callback() {
            @Override
            public void success(PowerRequestResult result) {
                swipeRefreshLayout.setRefreshing(false);
                List<PowerRequestResult.TargetsResultBean> targetlist = result.targetsResult;
                loadChartData(targetlist);
                // The same result feeds the chart and, as summary rows, the table; an empty result
                // gives null data, which the adapter shows as no rows.
                adapter.setData(handlerListData(orgno, targetlist, type));
            }

            @Override
            public void fail() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Selected tab, 0 day, 1 month, 2 year; it indexes the four arrays below and picks the x-axis
     * and the statistics layout.
     */
    int type = 0;
    /**
     * The start and end times for each tab are computed once, when the activity object is created,
     * so later refreshes reuse them.
     */
    String[] starttimes = new String[]{DateUtil.getFirstHourByDay(0), DateUtil.getFirstDayByMonth(0), DateUtil.getFirstDayByYear(0)};
    String[] endtimes = new String[]{DateUtil.getDayTime(0), DateUtil.getDay(0), DateUtil.getDay(0)};
    IntervalEnum[] intervalsList = new IntervalEnum[]{IntervalEnum.curve, IntervalEnum.day, IntervalEnum.month};
    TypeEnum[] typeList = new TypeEnum[]{TypeEnum.normal, TypeEnum.normal, TypeEnum.avg};

    /**
     * Old cells are removed first so the header does not double, since this runs from initView and
     * again after the base data loads. It adds one cell per unit, cellwidth wide and 35dp high, to
     * match the adapter's row cells.
     */
    private void handlerTableHeader() {
        if (App.ctx.baseOrgUnitData == null) {
            return;
        }
        orgBean = App.ctx.baseOrgUnitData.getBaseOrgBean(orgno);
        List<BaseUnitBean> units = orgBean.units;
        tableheadcontainer.removeAllViews();
        for (int i = 0; i < units.size(); i++) {
            TextView index_tablehead_cell_tv = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.unitindex_cell, null);
            index_tablehead_cell_tv.setText(units.get(i).unitname);
            index_tablehead_cell_tv.setTextColor(getResources().getColor(R.color.black2));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    cellwidth,
                    PixelUtils.dp2px(35));
            tableheadcontainer.addView(index_tablehead_cell_tv, params);
        }
    }

    private String getDrawDataString(List<PowerRequestResult.TargetsResultBean> targetlist) {
        String tmp = DataFormatUtil.format("-154.65885009766");
        String tmp1 = DataFormatUtil.format("154");
        // length is the number of points per series: for the day tab, the value count of the first
        // result (0 if there is none); for the month tab, the days in the current month; for the
        // year tab, 12. start is the first x-axis label for month and year.
        int length = 24;
        int start = 0;
        if (type == 0) {
            length = targetlist.size() > 0 ? targetlist.get(0).targetValues.size() : 0;
        } else if (type == 1) {
            start = 1;
            length = DateUtil.getDayNumByMonth(0);
        } else if (type == 2) {
            start = 1;
            length = 12;
        }

        JSONObject object = new JSONObject();
        JSONArray legendArray = new JSONArray();
        JSONArray seriesArray = new JSONArray();
        JSONArray xAxisArray = new JSONArray();
        for (int k = 0; k < orgBean.units.size(); k++) {
            BaseUnitBean units = orgBean.units.get(k);
            legendArray.put(units.unitname);
            JSONArray seriesChildArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                // Units beyond the result list, and points beyond a result's values, become empty
                // strings, so every series has exactly length entries.
                if (k < targetlist.size() && i < targetlist.get(k).targetValues.size() && targetlist.get(k).targetValues.size() != 0) {
                    // 只记录一次 时间轴
                    if (type == 0 && k == 0) {
                        xAxisArray.put(targetlist.get(k).targetValues.get(i).targetKey);
                    }
                    seriesChildArray.put(DataFormatUtil.format(targetlist.get(k).targetValues.get(i).targetVal));
                } else {
                    seriesChildArray.put("");
                }
            }
            seriesArray.put(seriesChildArray);
        }

        if (type != 0) {
            // Month and year label the axis with numbers from start to length inclusive, so a
            // 30-day month gives "1" to "30".
            for (int i = start; i <= length; i++) {
                xAxisArray.put("" + i);
            }
        }

        // With an empty result list, get(0) throws here and is caught, so the JSON keeps legend
        // and series but lacks targetUnit and xAxis.
        try {
            object.put("legend", legendArray);
            object.put("series", seriesArray);
            object.put("targetUnit", targetlist.get(0).targetUnit);
            object.put("xAxis", xAxisArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Turns each unit's series into the table's summary rows, in this order: "瞬时" (day tab only),
     * "平均", "最大" and "最小". Every result therefore has the same row count, which the adapter reads
     * from the first one. An empty input returns null rather than an empty list.
     */
    public static List<PowerRequestResult.TargetsResultBean> handlerListData(String orgno, List<PowerRequestResult.TargetsResultBean> targets, int type) {
        List<PowerRequestResult.TargetsResultBean> result = new ArrayList<>();
        if (targets.size() == 0) {
            result = null;
        } else {
            for (int k = 0; k < targets.size(); k++) {
                PowerRequestResult.TargetsResultBean rb = new PowerRequestResult.TargetsResultBean();
                rb.targetId = targets.get(k).targetId;
                rb.targetUnit = targets.get(k).targetUnit;
                // targetName receives the org number, not a name from the result.
                rb.targetName = targets.get(k).orgNo;
                rb.orgNo = targets.get(k).orgNo;
                rb.unitId = targets.get(k).unitId;
                rb.startTime = targets.get(k).startTime;
                rb.endTime = targets.get(k).endTime;
                rb.type = targets.get(k).type;
                rb.interval = targets.get(k).interval;
                int length = targets.get(k).targetValues.size();
                if (length != 0) {
                    if (k >= targets.size()) {
                        continue;
                    }
                    double now = -1;
                    double avr = -1;
                    double max = -1;
                    double min = -1;
                    int avrlength = 0; //计算平均值时的长度
                    // Only non-empty values count. The first one seeds all four figures, later
                    // ones add to the sum and widen max and min, and now ends as the last
                    // non-empty value. Example: "3", "", "5" gives now 5, average 8 / 2 = 4, max
                    // 5, min 3.
                    for (int i = 0; i < length; i++) {

                        if (k < targets.size() && i < targets.get(k).targetValues.size() && targets.get(k).targetValues.size() != 0) {
                            if (!TextUtils.isEmpty(targets.get(k).targetValues.get(i).targetVal) && now == -1) {
                                now = Double.parseDouble(targets.get(k).targetValues.get(i).targetVal);
                                avr = now;
                                max = now;
                                min = now;
                                avrlength++;
                            } else if (!TextUtils.isEmpty(targets.get(k).targetValues.get(i).targetVal)) {
                                now = Double.parseDouble(targets.get(k).targetValues.get(i).targetVal);
                                avr = avr + now;
                                max = max > now ? max : now;
                                min = min < now ? min : now;
                                avrlength++;
                            }

                        }
                    }
                    // If every value was empty, avrlength is 0 and the division gives NaN, but
                    // each row then shows "-" instead.
                    avr = avr / avrlength;
                    if (type == 0)
                        rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("瞬时", avrlength == 0 ? "-" : DataFormatUtil.format(now)));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("平均", avrlength == 0 ? "-" : DataFormatUtil.format(avr)));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最大", avrlength == 0 ? "-" : DataFormatUtil.format(max)));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最小", avrlength == 0 ? "-" : DataFormatUtil.format(min)));
                } else {
                    // A unit with no values at all gets the same rows filled with "-", so the
                    // columns stay aligned.
                    if (type == 0)
                        rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("瞬时", "-"));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("平均", "-"));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最大", "-"));
                    rb.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最小", "-"));
                }
                result.add(rb);

            }
        }
        return result;
    }
}
