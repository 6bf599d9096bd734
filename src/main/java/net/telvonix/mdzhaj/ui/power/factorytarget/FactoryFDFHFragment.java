/*
 * Shows one plant target for one period as a line chart in a WebView, with a per-unit statistics
 * table beneath it. Once the embedded chart page has loaded, getNetData makes sure organisation
 * data exists and then posts one request item per unit. The result drives the chart script through
 * getDrawDataString, and handlerListData reduces it to summary rows for IndexOtherAdapter. The
 * units list, built once in onActivityCreated, fixes the order of request items, legend names and
 * table columns, and cellwidth is shared by the header cells and the adapter's cells.
 */
package net.telvonix.mdzhaj.ui.power.factorytarget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.power.constant.IntervalEnum;
import net.telvonix.mdzhaj.ui.power.constant.MbTargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TypeEnum;
import net.telvonix.mdzhaj.ui.power.network.BaseOrgBean;
import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;
import net.telvonix.mdzhaj.ui.power.network.PlantUnitInfoRequest;
import net.telvonix.mdzhaj.ui.power.network.PowerHttp;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestItem;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestResult;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;
import net.telvonix.mdzhaj.util.DataFormatUtil;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.WebChartUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryFDFHFragment extends Fragment {

    Context context;
    BaseOrgBean orgBean = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Default column width; onActivityCreated may widen it so that a few columns fill the screen.
     */
    int cellwidth = PixelUtils.dp2px(100);
    private String orgno = "";
    String targetid = "";
    String bdtargetid = "";
    int type =0;//1：昨日   2：当月  3:当年
    public List<BaseUnitBean> units =new ArrayList<>();

    private LinearLayout tableheadcontainer;

    private WebView webView;
    private ListView listView;
    private IndexOtherAdapter adapter;
    ObservableHorizontalScrollView header_hscroller;
    TextView table_one;
    /**
     * Indexed by the period code from the arguments; codes 1 to 3 start yesterday at 0 h, on the
     * first day of this month and on the first day of this year, each paired with the same index
     * in endtimes, intervalsList and typeList.
     */
    String[] starttimes = new String[]{
            DateUtil.getFirstHourByDay(0),
            DateUtil.getFirstHourByDay(-1),                    //前一天0点
            DateUtil.getFirstDayByMonth(0),					   //当月的1号
            DateUtil.getFirstDayByYear(0)					   //当年1月1号
    };
    String[] endtimes = new String[]{DateUtil.getDayTime(0),DateUtil.getLastHourByDay(-1),DateUtil.getDay(0),DateUtil.getDay(0)};
    /**
     * Yesterday is sampled per quarter hour, the month per day and the year per month.
     */
    IntervalEnum[] intervalsList = {IntervalEnum.quarter,IntervalEnum.quarter,IntervalEnum.day,IntervalEnum.month};
    TypeEnum[] typeList = {TypeEnum.normal,TypeEnum.normal,TypeEnum.normal,TypeEnum.normal};
    /**
     * The values go into the arguments Bundle, which onActivityCreated reads back, so they are
     * available again when the system recreates the fragment.
     */
    public static FactoryFDFHFragment getInstance(int type, String targetid,String orgno) {
        FactoryFDFHFragment fragment = new FactoryFDFHFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        arg.putString("targetid", targetid);
        arg.putString("orgno",orgno);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_factory_fdfh, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getInt("type");
        orgno = getArguments().getString("orgno");
        targetid = getArguments().getString("targetid");
        context = getActivity();
        // Looked up only when the shared organisation data has already loaded; otherwise units
        // gets just the whole-plant entry.
        orgBean = App.ctx.baseOrgUnitData != null ? App.ctx.baseOrgUnitData.getBaseOrgBean(orgno) : null;
        // A whole-plant entry with an empty unit number is appended last in both branches, so it
        // becomes the final request item, legend name and column.
        BaseUnitBean bean = new BaseUnitBean();
        bean.unitno="";
        bean.unitid="";
        bean.unitname="全厂";
        if(orgBean != null){
            units.addAll(orgBean.units);
            units.add(bean);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            // Columns are stretched only with one or two plant units (three or fewer entries
            // counting the whole-plant one): the 100 dp default is taken off the screen width and
            // the rest split by the plant-unit count, e.g. a 1080 px screen at 3 px per dp with 2
            // units gives (1080 - 300) / 2 = 390 px.
            if(units.size() > 3 || orgBean.units.size() == 0){
               //不做处理
            }else {
                cellwidth = (widthPixels - cellwidth) / orgBean.units.size();
            }
        }else {//总厂直接在后面加全厂即可
            units.add(bean);
        }
        initView();
    }


    private void setSwipeRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme));
        // A pull repeats the full load, including the organisation-data check in getNetData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });
    }
    private void initView() {
        setSwipeRefreshLayout();
        webView = (WebView) getView().findViewById(R.id.factory_capacity_chart);

        WebChartUtil.init(webView);
        // Data is first requested only after the chart page has finished loading, so the
        // drawCharts function that loadChartData calls already exists in the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getNetData();
            }
        });
        webView.loadUrl("file:///android_asset/echart/Other_JZZB.html");

        //表格初始化
        table_one=(TextView) getView().findViewById(R.id.table_one);
        header_hscroller = (ObservableHorizontalScrollView) getView().findViewById(R.id.factory_capacity_hscroller);
        tableheadcontainer = (LinearLayout) getView().findViewById(R.id.factory_capacity_tablehead_container);
        listView = (ListView) getView().findViewById(R.id.factory_capacity_listView);
        // The header scroller is handed to the adapter so every row can follow it sideways.
        adapter = new IndexOtherAdapter(context,cellwidth,header_hscroller);
        listView.setAdapter(adapter);
        handlerTableHeader();
    }

    /**
     * Passes the JSON text straight into the page as the argument of drawCharts.
     */
    private void loadChartData(List<PowerRequestResult.TargetsResultBean> list) {
        String drawData = getDrawDataString(list);
        webView.loadUrl("javascript:drawCharts(" + drawData + ")");
    }
    /**
     * 生成表格数据请求
     */
    public PowerRequestItem generateListRequest() {
        String megageStr = MbTargetEnum.MB_JZZB_FT.name();
        PowerRequestItem request = new PowerRequestItem();
        // Targets whose id contains "SIS" use the fixed id ZR_BDFDFH for the month and year
        // periods; other targets use their own id for every period.
        if(targetid.contains("SIS"))
        {
            bdtargetid = "ZR_BDFDFH";
        }else{
            bdtargetid =targetid;
        }
        // Indexed by the period code: codes 0 and 1 use targetid, codes 2 and 3 use bdtargetid.
        String[] bdlist = {targetid,targetid,bdtargetid,bdtargetid};
        // One item per entry of units, in the same order, so result j in getDrawDataString and
        // column j in the table are paired with units.get(j) by position.
        for(int j = 0; j < units.size(); j ++) {
            BaseUnitBean bean1 = units.get(j);
            request.add(new PowerRequestItem.TargetsBean(megageStr, bdlist[type], orgno, bean1.unitno, starttimes[type], endtimes[type], intervalsList[type], typeList[type]));
        }
        return request;
    }
    /**
     * If the shared organisation data is not loaded yet, it is fetched first and the target
     * request runs only from that call's success callback.
     */
    public void getNetData() {
        if(App.ctx.baseOrgUnitData==null){
            PlantUnitInfoRequest.get(new PlantUnitInfoRequest.Callback() {
                public void success() {
                    getListTargetsData();
                }
            });
        }else{
            getListTargetsData();
        }
    }

    public void getListTargetsData() {
        // The header is rebuilt on each load, since handlerTableHeader draws nothing until the
        // organisation data exists.
        handlerTableHeader();
        PowerRequestItem request = generateListRequest();
        // The spinner is cleared in both callbacks, so a failed request does not leave it turning.
        swipeRefreshLayout.setRefreshing(true);
        PowerHttp.post(context, false, "", request, new PowerHttp.Callback() {
            public void success(PowerRequestResult result) {
                swipeRefreshLayout.setRefreshing(false);
                List<PowerRequestResult.TargetsResultBean> targetlist = result.targetsResult;
                loadChartData(targetlist);
                // The same result list feeds the chart as raw series and the table as the summary
                // rows from handlerListData.
                adapter.setData(handlerListData(orgno,targetlist,type));
            }
            public void fail() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 首行列表
     */
    private void handlerTableHeader() {
        // Removing the old views first keeps repeated calls from stacking duplicate header cells;
        // each cell shows a unit name at cellwidth, matching the table columns below.
        if(App.ctx.baseOrgUnitData != null) {
            tableheadcontainer.removeAllViews();
            for (int j = 0; j < units.size(); j++) {
                TextView rowcell = (TextView) LayoutInflater.from(context).inflate(R.layout.unitindex_cell, null);
                rowcell.setText(units.get(j).unitname);
                rowcell.setTextColor(getResources().getColor(R.color.black2));
                LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(cellwidth, PixelUtils.dp2px(35));
                tableheadcontainer.addView(rowcell, cparams);
            }
        }
    }

    /**
     * Builds the JSON object handed to drawCharts: a legend with one name per unit, one series per
     * unit, the x-axis labels and the unit of measure of the first result.
     */
    private String getDrawDataString(List<PowerRequestResult.TargetsResultBean> list){
        DataFormatUtil.format("-154.65885009766");
        DataFormatUtil.format("154");
        int startNum = 0;
        int timeNum = 24;
        // Number of points per series: for codes 0 and 1 the length of the first result, for the
        // month the number of days in it, and for the year 12, with labels for the last two
        // starting at 1.
        if(type == 0 || type == 1){
            timeNum = list.get(0).targetValues.size();
        }else if(type == 2){
            startNum = 1;
            timeNum = DateUtil.getDayNumByMonth(0);
        }else if(type == 3){
            timeNum = 12;
            startNum = 1;
        }

        JSONObject datajson = new JSONObject();
        JSONArray lengendArr = new JSONArray();
        JSONArray seriesArr = new JSONArray();
        JSONArray xAxisData = new JSONArray();

        //先遍历y轴的数据
        for(int j = 0; j < units.size(); j ++) {
            lengendArr.put(units.get(j).unitname);
            JSONArray seriesArr_child = new JSONArray();
            // Each series gets exactly timeNum entries; a missing result or value becomes an empty
            // string, so series of unequal length still line up on the x axis.
            for (int p = 0; p < timeNum; p++) {
                if (j < list.size() && p < list.get(j).targetValues.size() && list.get(j).targetValues.size() != 0) {
                    // For codes 0 and 1 the x labels are the time keys of the first result only.
                    if ((type == 0 || type == 1) && j == 0) {
                        xAxisData.put(list.get(j).targetValues.get(p).targetKey);
                    }
                    seriesArr_child.put(DataFormatUtil.format(list.get(j).targetValues.get(p).targetVal));
                } else {
                    seriesArr_child.put("");
                }
            }
            seriesArr.put(seriesArr_child);
        }
        //遍历x轴的数据
        if(type == 0 || type == 1){
            //初始化X轴直接遍历list里的y轴值
        }else {
            // Labels run from startNum to timeNum inclusive, e.g. 1 to 30 for a 30-day month and 1
            // to 12 for the year, matching the timeNum points of each series.
            for (int p = startNum; p <= timeNum; p++) {
                xAxisData.put(p + "");
            }
        }
        try {
            datajson.put("legend", lengendArr);
            datajson.put("series", seriesArr);
            // The first result's unit of measure stands for all series.
            datajson.put("targetUnit",list.get(0).targetUnit);
            datajson.put("xAxis",xAxisData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datajson.toString();

    }
    /**
     * Turns each result into one table column of summary rows keyed 瞬时 (latest value), 平均, 最大 and
     * 最小, where the latest-value row is added only when type is 0. An empty result list gives
     * null, which the adapter shows as zero rows.
     */
    public List<PowerRequestResult.TargetsResultBean> handlerListData(String orgno,List<PowerRequestResult.TargetsResultBean> targetlist,int type){
        List<PowerRequestResult.TargetsResultBean>  ret = new ArrayList<>();

        if(targetlist.size()==0){//返回的结果为空表
            ret = null;
        }else {//只有当网络请求返回的值不为空的时候解析网络请求的值

            //给ret填数据
            for(int k = 0; k < targetlist.size(); k ++) {
                //每个指标的值
                PowerRequestResult.TargetsResultBean bean_Item = new PowerRequestResult.TargetsResultBean();
                bean_Item.targetId   = targetlist.get(k).targetId;
                bean_Item.targetUnit = targetlist.get(k).targetUnit;
                bean_Item.targetName = targetlist.get(k).orgNo;
                bean_Item.orgNo      = targetlist.get(k).orgNo;
                bean_Item.unitId     = targetlist.get(k).unitId;
                bean_Item.startTime  = targetlist.get(k).startTime;
                bean_Item.endTime    = targetlist.get(k).endTime;
                bean_Item.type       = targetlist.get(k).type;
                bean_Item.interval   = targetlist.get(k).interval;

                int targetNums = targetlist.get(k).targetValues.size();
                if(targetNums != 0){
                    // -1 marks that no value has been read yet; the first non-empty value seeds
                    // all four figures.
                    double nowtVal = -1;
                    double avrVal = -1;
                    double maxVal = -1;
                    double minVal = -1;
                    int j = 0;
                    //求面板4个指标的计算方法

                    for(int i = 0; i < targetNums; i ++){
                        if(k < targetlist.size() && i < targetlist.get(k).targetValues.size() && targetlist.get(k).targetValues.size() != 0) {

                            //求得4个值
                            if (!TextUtils.isEmpty(targetlist.get(k).targetValues.get(i).targetVal) && nowtVal == -1) {
                                nowtVal = Double.parseDouble(targetlist.get(k).targetValues.get(i).targetVal);
                                avrVal = nowtVal;
                                maxVal = nowtVal;
                                minVal = nowtVal;
                                j = j + 1;
                            } else {
                                if (!TextUtils.isEmpty(targetlist.get(k).targetValues.get(i).targetVal)) {
                                    nowtVal = Double.parseDouble(targetlist.get(k).targetValues.get(i).targetVal);

                                    avrVal += nowtVal;
                                    if(maxVal > nowtVal){
                                        //不改变
                                    }else{
                                        maxVal = nowtVal;
                                    }
                                    if(minVal < nowtVal){
                                        //不做任何处理
                                    }else {
                                        minVal = nowtVal;
                                    }
                                    j = j + 1;
                                }
                            }
                        }
                    }
                    //求平均值
                    avrVal = (double) avrVal / j;

                    if(type == 0){
                        bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("瞬时", j == 0 ? "-" : DataFormatUtil.format(nowtVal)));
                    }
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("平均", j == 0 ? "-" : DataFormatUtil.format(avrVal)));
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最大", j == 0 ? "-" : DataFormatUtil.format(maxVal)));
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最小", j == 0 ? "-" : DataFormatUtil.format(minVal)));

                }else{
                    // A result with no values still yields its rows, all shown as -, so every
                    // column has the same row count.
                    if(type == 0){
                        bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("瞬时", "-"));
                    }
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("平均", "-"));
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最大", "-"));
                    bean_Item.targetValues.add(new PowerRequestResult.TargetsResultBean.TargetValuesBean("最小", "-"));
                }
                //4个值组合(瞬时,平均,最大,最小)
                ret.add(bean_Item);
            }
        }
        return  ret;
    }

}
