/*
 * Shows one day's plant indicator list, starting at yesterday, with previous and next buttons and
 * a date picker to change the day. Every day change goes through updateShowText into
 * generateRequest. That method fetches the plant's indicator layout, or reuses a cached copy, and
 * buildDataRequest turns the layout into one request of indicator ids, which handler passes to
 * loadGroupPowerGenerationTarget. analysisData walks the same layout in the same order to pair
 * each reply entry with its indicator, then hands the rows to the adapter. The layout in
 * plantParams, the request in requestItem and the two calendars are the state these steps share,
 * while textView and swipeRefreshLayout swap visibility to show either the empty notice or the
 * list.
 */
package net.telvonix.mdzhaj.ui.power.productdaily;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.power.constant.FreshListener;
import net.telvonix.mdzhaj.ui.power.constant.FreshThread;
import net.telvonix.mdzhaj.ui.power.constant.IntervalEnum;
import net.telvonix.mdzhaj.ui.power.constant.MbTargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TypeEnum;
import net.telvonix.mdzhaj.ui.power.index.FactoryTargetAdapter;
import net.telvonix.mdzhaj.ui.power.index.FactoryTargetItem;
import net.telvonix.mdzhaj.ui.power.index.bean.PlantParamsResp;
import net.telvonix.mdzhaj.ui.power.index.utils.PersistentUtil;
import net.telvonix.mdzhaj.ui.power.network.PowerHttp;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestItem;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestResult;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 生产日报_加载指标列表，默认显示昨天的指标
 */
public class ProductDailyTargetFragment extends Fragment {

    private final static String TAG = "FactoryTargetFragment";

    private SwipeRefreshLayout swipeRefreshLayout;
    private XListView grouptargetlistview;
    Context context;
    private String orgno = null;
    CustomProgressDialog progressDialog;
    FactoryTargetAdapter adapter;

    private TextView textView;

    private View prevLyt;
    private TextView prevText;
    private TextView dateShowText;
    private TextView weekShowText;
    private View nextLyt;
    private TextView nextText;
    private View showLyt;

    private Calendar yesterdayCalendar; // 昨天的日历对象
    private Calendar showCalendar;      // 显示的日期的日历对象
    /**
     * Formats the shown day as the request's start and end; the two formats below feed the date
     * label, the picker and the weekday label in the default locale.
     */
    private SimpleDateFormat ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private SimpleDateFormat weekDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());

    /**
     * Reused between loads: analysisData clears it before refilling it, then passes it to the
     * adapter.
     */
    List<FactoryTargetItem> rows = new ArrayList<>();

    String yestoday = DateUtil.getDay(-1);
    /**
     * Computed once when the fragment is built and used as both start and end for ids starting
     * with SS_, so those ids do not follow the shown day.
     */
    String daytime = DateUtil.getDayTime(0);
    FreshThread freshThread;
    /**
     * The indicator layout last shown; buildDataRequest and analysisData both read it, and while
     * it is null an auto refresh fetches the layout again.
     */
    PlantParamsResp plantParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_daily_target, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        // orgno goes into every request and into the cache keys.
        orgno = Utils.getOrgNo();
        // initView must run before updateShowText, which writes to the views it looks up.
        initView();

        // Yesterday is taken once here at the current time of day; showCalendar starts as a copy,
        // so moving it leaves yesterdayCalendar as the fixed upper bound.
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        this.yesterdayCalendar = yesterdayCalendar;
        this.showCalendar = (Calendar) this.yesterdayCalendar.clone();

        // Draws the first day and also sends the first request.
        updateShowText();

        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is made on each resume and ended in onPause, so onPause relies on onResume
        // having set freshThread.
        freshThread = new FreshThread(new FreshListener() {
            @Override
            public void fresh() {
            }
        });
        freshThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        freshThread.end();
    }

    private void initView() {
        grouptargetlistview = (XListView) getView().findViewById(R.id.factory_target_listview);
        grouptargetlistview.setPullRefreshEnable(true);
        grouptargetlistview.setPullLoadEnable(false);
        grouptargetlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Passing false shows the dialog and fetches the layout again rather than reusing
                // plantParams.
                generateRequest(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new FactoryTargetAdapter(context);
        grouptargetlistview.setAdapter(adapter);

        prevLyt = getView().findViewById(R.id.fragment_production_daily_prevLyt);
        prevText = (TextView) getView().findViewById(R.id.fragment_production_daily_prevText);
        nextLyt = getView().findViewById(R.id.fragment_production_daily_nextLyt);
        nextText = (TextView) getView().findViewById(R.id.fragment_production_daily_nextText);
        showLyt = getView().findViewById(R.id.fragment_production_daily_showLyt);
        dateShowText = (TextView) getView().findViewById(R.id.fragment_production_daily_dateShowText);
        weekShowText = (TextView) getView().findViewById(R.id.fragment_production_daily_weekShowText);

        setSwipeRefreshLayout();
    }

    private void setSwipeRefreshLayout() {
        textView = (TextView) getView().findViewById(R.id.tv_textview);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme));
        // The swipe gesture is off because XListView handles the pull; this layout is only toggled
        // against textView, and its spinner is driven by the load code.
        swipeRefreshLayout.setEnabled(false);
    }

    private void initEvent() {
        prevLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back has no lower bound; each step requests data again through
                // updateShowText.
                showCalendar.add(Calendar.DAY_OF_MONTH, -1);
                updateShowText();
            }
        });
        nextLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while the shown day is before yesterday, because updateShowText
                // disables this layout otherwise.
                showCalendar.add(Calendar.DAY_OF_MONTH, 1);
                updateShowText();
            }
        });
        showLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate2(getActivity(), dateShowText, yyyyMMddDateFormat, new DateChooseView.OnDatePickListener2() {
                    @Override
                    public void onDatePick(Calendar calendar) {
                        // Starting from a copy of yesterdayCalendar keeps its time of day, so the
                        // comparison below depends only on the date: picking yesterday gives 0 and
                        // is accepted, picking today gives 1 and is refused.
                        Calendar calendarTemp = (Calendar) yesterdayCalendar.clone();
                        calendarTemp.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        calendarTemp.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        calendarTemp.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                        if (calendarTemp.compareTo(yesterdayCalendar) <= 0) {
                            showCalendar = calendarTemp;
                            updateShowText();
                        } else {
                            Utils.toast("日期不能大于昨天");
                        }
                    }
                });
            }
        });
    }

    private void updateShowText() {
        dateShowText.setText(yyyyMMddDateFormat.format(showCalendar.getTime()));
        weekShowText.setText(weekDateFormat.format(showCalendar.getTime()));

        // Next stays enabled only while the shown day is earlier: showing yesterday gives 0 and
        // disables it, one step back gives -1 and enables it.
        nextLyt.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);
        nextText.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);

        generateRequest(false);
    }

    /**
     * In this file only false is passed, which shows the dialog and fetches the layout again; with
     * true, a present plantParams is reused and no dialog is shown.
     */
    public void generateRequest(boolean isAutoRefresh) {
        if (!isAutoRefresh) {
            showDialog();
        }
        if (!isAutoRefresh || plantParams == null) {
            ActionRequestUtil.getSisPowerPlantSpecParam(getContext(), orgno, new ParseCallback<PlantParamsResp>() {
                @Override
                public void complete(Exception e, PlantParamsResp plantParamsResp) {
                    // Any error, missing reply or result other than success leaves the empty
                    // notice showing and closes the dialog.
                    if (e != null || plantParamsResp == null || !TextUtils.equals("success", plantParamsResp.result)) {
                        textView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        closeDialog();
                        return;
                    }
                    // A non-empty msg makes the code skip this reply's rows and show the copy an
                    // earlier load saved under version_plantparam plus orgno; if that copy is
                    // null, showPlantTargetPage shows the empty notice.
                    if (!TextUtils.isEmpty(plantParamsResp.msg)) {
                        PlantParamsResp savedObject = (PlantParamsResp) PersistentUtil.getSavedObject(getContext(), "version_plantparam" + orgno);
                        showPlantTargetPage(savedObject);
                        return;
                    }
                    // getContext is used only while the fragment is attached, since the reply can
                    // arrive after it has left.
                    if (isAdded()) {
                        SharedPreferences sp = getContext().getSharedPreferences("sp_power", Context.MODE_PRIVATE);
                        // The version string and the whole reply are stored under the same key,
                        // one in the sp_power preferences and one through PersistentUtil; commit
                        // writes synchronously.
                        sp.edit().putString("version_plantparam" + orgno, plantParamsResp.version).commit();
                        PersistentUtil.saveObject(getContext(), plantParamsResp, "version_plantparam" + orgno);
                        showPlantTargetPage(plantParamsResp);
                    }
                }
            });
        } else {
            buildDataRequest();
        }
    }

    /**
     * The dialog is created once and reused across loads.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
        }
        progressDialog.show("正在加载数据...");
    }

    private void closeDialog() {
        // Every answer ends here, so a pull to refresh stops here too.
        grouptargetlistview.stopRefresh();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showPlantTargetPage(PlantParamsResp plantParamsResp) {
        // No layout or no rows means nothing to request, so the dialog closes here instead of
        // after a data reply.
        if (plantParamsResp == null || plantParamsResp.rows == null || plantParamsResp.rows.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            closeDialog();
            return;
        }
        textView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Stored before buildDataRequest, which reads the field rather than this argument.
        plantParams = plantParamsResp;
        buildDataRequest();
    }

    PowerRequestItem requestItem;

    /**
     * Request order is the contract with analysisData: for each child with an id, its own entry
     * comes first, then one entry for each of its targets that has an id, row by row. For example,
     * two rows holding child A with targets a1 and a2, child B with none, and child C with target
     * c1 give A, a1, a2, B, C, c1 at indexes 0 to 5.
     */
    private void buildDataRequest() {
        PlantParamsResp plantParamsResp = plantParams;
        // Every entry carries the same MB_QCZB_FT name, the org and a one-day interval.
        String mbTargetId = MbTargetEnum.MB_QCZB_FT.name();
        requestItem = new PowerRequestItem();
        for (int j1 = 0; j1 < plantParamsResp.rows.size(); j1++) {
            // This loop variable named plantParams is a single row and hides the field inside the
            // loop.
            PlantParamsResp.PlantParams plantParams = plantParamsResp.rows.get(j1);
            for (int j2 = 0; j2 < plantParams.childs.size(); j2++) {
                PlantParamsResp.PlantParams.PlantTarget plantTarget = plantParams.childs.get(j2);
                if (plantTarget == null || TextUtils.isEmpty(plantTarget.id))
                    continue;
                if (plantTarget.id.startsWith("SS_")) {
                    requestItem.add(new PowerRequestItem.TargetsBean(mbTargetId, plantTarget.id, orgno, "", daytime, daytime, IntervalEnum.day, TypeEnum.normal));
                } else {
                    requestItem.add(new PowerRequestItem.TargetsBean(mbTargetId, plantTarget.id, orgno, "", ymdDateFormat.format(showCalendar.getTime()), ymdDateFormat.format(showCalendar.getTime()), IntervalEnum.day, TypeEnum.normal));
                }
                for (int j3 = 0; j3 < plantTarget.targets.size(); j3++) {
                    PlantParamsResp.PlantParams.PlantTarget.Target target = plantTarget.targets.get(j3);
                    if (target == null || TextUtils.isEmpty(target.id))
                        continue;
                    requestItem.add(new PowerRequestItem.TargetsBean(mbTargetId, target.id, orgno, "", ymdDateFormat.format(showCalendar.getTime()), ymdDateFormat.format(showCalendar.getTime()), IntervalEnum.day, TypeEnum.normal));
                }
            }
        }
        // The request goes through handler, so the network call starts on the handler's looper;
        // the message carries nothing, and the handler reads the requestItem field when it runs,
        // so a newer request built before then is the one sent.
        handler.sendEmptyMessage(0);
    }

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadGroupPowerGenerationTarget(false, requestItem);
        }
    };

    /**
     * Called here with progress false, so the dialog rather than the swipe spinner shows the wait;
     * both callbacks stop the spinner and close the dialog before anything else.
     */
    private void loadGroupPowerGenerationTarget(boolean progress, PowerRequestItem requestItem) {
        if (progress) {
            swipeRefreshLayout.setRefreshing(true);
        }
        PowerHttp.post(context, false, "1", requestItem, new PowerHttp.Callback() {
            @Override
            public void success(PowerRequestResult result) {
                swipeRefreshLayout.setRefreshing(false);
                closeDialog();
                // A result other than success keeps the previous rows on screen.
                if (result.result.equals("success")) {
                    analysisData(result);
                } else {
                    Utils.toast("获取数据失败");
                }
            }

            @Override
            public void fail() {
                swipeRefreshLayout.setRefreshing(false);
                closeDialog();
                Utils.toast("请求服务器失败");
            }
        });
    }

    /**
     * Walks plantParams in the same order and with the same skips as buildDataRequest, moving
     * index one step per entry, so each reply entry lands on its indicator; this relies on the
     * reply keeping the request's order and length.
     */
    private void analysisData(PowerRequestResult result) {
        rows.clear();
        // 结果按请求顺序排列：每个主指标后紧跟其子指标
        int index = 0;
        for (int i1 = 0; i1 < plantParams.rows.size(); i1++) {
            PlantParamsResp.PlantParams params = plantParams.rows.get(i1);
            for (int i2 = 0; i2 < params.childs.size(); i2++) {
                // The item is created before the skip check, so a skipped child just drops it
                // without using up an entry.
                FactoryTargetItem factoryTargetItem = new FactoryTargetItem();
                factoryTargetItem.type = params.typename;
                PlantParamsResp.PlantParams.PlantTarget plantTarget = params.childs.get(i2);
                if (plantTarget == null || TextUtils.isEmpty(plantTarget.id))
                    continue;
                factoryTargetItem.icon = plantTarget.imgno;
                factoryTargetItem.mainlabel = plantTarget.title;
                int childs = plantTarget.targets.size();
                // The child's own entry comes first and gives the id, name, unit and main value;
                // when it has no values, mainvalue is left unset.
                PowerRequestResult.TargetsResultBean bean = result.targetsResult.get(index++);
                factoryTargetItem.targetid = bean.targetId;
                factoryTargetItem.targetname = bean.targetName;
                factoryTargetItem.unit = bean.targetUnit;
                if (bean.targetValues != null && !bean.targetValues.isEmpty()) {
                    PowerRequestResult.TargetsResultBean.TargetValuesBean targetValuesBean = bean.targetValues.get(0);
                    if (targetValuesBean != null)
                        factoryTargetItem.mainvalue = targetValuesBean.targetVal;
                    else
                        factoryTargetItem.mainvalue = "";
                }
                // subs is rebuilt from the targets that were requested, each one using the next
                // entry.
                factoryTargetItem.subs = new ArrayList<>();
                for (int i3 = 0; i3 < childs; i3++) {
                    PlantParamsResp.PlantParams.PlantTarget.Target target = plantTarget.targets.get(i3);
                    if (target == null || TextUtils.isEmpty(target.id))
                        continue;
                    FactoryTargetItem.SubTargetItem subTargetItem = new FactoryTargetItem.SubTargetItem();
                    subTargetItem.label = target.title;
                    bean = result.targetsResult.get(index++);
                    // A sub whose entry has no values keeps its value and unit unset but is still
                    // added, so its label still shows.
                    if (bean != null && bean.targetValues != null && !bean.targetValues.isEmpty()) {
                        PowerRequestResult.TargetsResultBean.TargetValuesBean targetValuesBean = bean.targetValues.get(0);
                        if (targetValuesBean != null)
                            subTargetItem.value = targetValuesBean.targetVal;
                        else
                            subTargetItem.value = "";
                        subTargetItem.unit = bean.targetUnit;
                    }
                    factoryTargetItem.subs.add(subTargetItem);
                }
                rows.add(factoryTargetItem);
            }
        }
        // The adapter gets the same list object on every load.
        adapter.setDatas(rows);
    }
}
