/*
 * Shows a table of indicator values for one organisation's generating units, with one header cell
 * per unit and one list row per configured indicator. Data arrives in stages. First comes the
 * org's unit list (orgBean), loaded first if App.ctx.baseOrgUnitData is absent. Next comes the
 * indicator configuration (unitResp), taken from getSisUnitParam or its persisted copy. Last, one
 * PowerHttp batch returns a first result holding unit running state, and the remaining results
 * become rows. Pull-to-refresh reloads the configuration, while the periodic refresh between
 * onResume and onPause reuses a loaded configuration and only re-queries values.
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.power.constant.FreshListener;
import net.telvonix.mdzhaj.ui.power.constant.FreshThread;
import net.telvonix.mdzhaj.ui.power.constant.IntervalEnum;
import net.telvonix.mdzhaj.ui.power.constant.MbTargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TypeEnum;
import net.telvonix.mdzhaj.ui.power.constant.UnitTargetUtil;
import net.telvonix.mdzhaj.ui.power.index.bean.UnitParamsResp;
import net.telvonix.mdzhaj.ui.power.index.utils.AccuracyUtil;
import net.telvonix.mdzhaj.ui.power.index.utils.PersistentUtil;
import net.telvonix.mdzhaj.ui.power.index.utils.StateUtil;
import net.telvonix.mdzhaj.ui.power.network.BaseOrgBean;
import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;
import net.telvonix.mdzhaj.ui.power.network.PlantUnitInfoRequest;
import net.telvonix.mdzhaj.ui.power.network.PowerHttp;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestItem;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestResult;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.PixelUtils;

/**
 * 机组指标页面
 */
public class UnitIndexFragment extends Fragment {

    private String orgno = null; //当前组织id
    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新控件
    private TextView textView; //暂无数据提示控件
    private XListView listView;
    private UnitIndexAdapter adapter; //机组指标列表的适配器
    private List<UnitTargetUtil.UnitTargetBean> rows = new ArrayList<>(); //机组指标数据源
    BaseOrgBean orgBean = null;
    UnitParamsResp unitResp;  //当前机组指标配置信息
    Context context;
    /**
     * Batch built by buildDataRequest and posted by getTargetsData; its first target is always the
     * unit running state.
     */
    PowerRequestItem requestItem;

    private ObservableHorizontalScrollView header_hscroller;
    private LinearLayout tableheadcontainer;

    private TextView unitindex_bz; //标注
    /**
     * Width in pixels of each unit column: 100dp unless onActivityCreated stretches it for one to
     * three units.
     */
    int cellwidth = PixelUtils.dp2px(100);

    /**
     * Instances should come from here so that onActivityCreated finds orgno in the argument
     * bundle.
     */
    public static UnitIndexFragment getInstance(String orgno) {
        UnitIndexFragment unitIndexFragment = new UnitIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orgno", orgno);
        unitIndexFragment.setArguments(bundle);
        return unitIndexFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unitindex, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        orgno = getArguments().getString("orgno");
        context = getActivity();

        // orgBean stays null if the shared org data has not loaded yet; getNetData fills it in
        // later, but cellwidth is then left at its default.
        if (App.ctx.baseOrgUnitData != null)
            orgBean = App.ctx.baseOrgUnitData.getBaseOrgBean(orgno);
        if (orgBean != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // With one to three units the cells share the screen width less one default cell. For
            // example, a 1080px screen, a 300px default and 2 units give (1080 - 300) / 2 = 390px
            // per cell.
            if (orgBean.units.size() <= 3 && orgBean.units.size() != 0) {
                cellwidth = (dm.widthPixels - cellwidth) / orgBean.units.size();
            }
        }

        // Runs after cellwidth is final, because initView hands it to the adapter.
        initView();
    }

    FreshThread freshThread;

    //数据会自动刷新
    @Override
    public void onResume() {
        super.onResume();
        // A new FreshThread is made on each resume. Its callback passes true, so a loaded
        // configuration is reused and only values are queried again.
        freshThread = new FreshThread(new FreshListener() {
            @Override
            public void fresh() {
                getNetData(true);
            }
        });
        freshThread.start();
    }

    //后台的时候停止
    @Override
    public void onPause() {
        super.onPause();
        freshThread.end();
    }

    /**
     * Only redraws the current rows; nothing is requested.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Builds one org-wide target (unit "-1") plus one per unit of orgBean, each covering today
     * from DateUtil.getFirstHourByDay(0) to DateUtil.getDayTime(0) at quarter-hour interval. The
     * local variable shadows the field, so the batch that getTargetsData posts is left unchanged.
     */
    public PowerRequestItem getRequestItem() {
        PowerRequestItem requestItem = new PowerRequestItem();

        PowerRequestItem.TargetsBean targetsBean = new PowerRequestItem.TargetsBean("today", TargetEnum.SS_SISFDFH.name(), orgno, "-1",
                DateUtil.getFirstHourByDay(0), DateUtil.getDayTime(0), IntervalEnum.quarter);
        requestItem.targets.add(targetsBean);
        //每个机组各加一项
        for (BaseUnitBean incl_units : orgBean.units) {
            PowerRequestItem.TargetsBean targetsBean1 = new PowerRequestItem.TargetsBean("today", TargetEnum.SS_SISFDFH.name(), orgno, incl_units.unitno,
                    DateUtil.getFirstHourByDay(0), DateUtil.getDayTime(0), IntervalEnum.quarter);
            requestItem.targets.add(targetsBean1);
        }
        return requestItem;
    }

    private void initView() {
        listView = (XListView) getView().findViewById(R.id.unitindex_listView);
        // The header views are bound before the adapter is created, because the adapter receives
        // header_hscroller.
        View listHeader = LayoutInflater.from(getContext()).inflate(R.layout.fragment_unitindex_header, null);
        initHeaderView(listHeader);
        listView.addHeaderView(listHeader);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                getNetData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter = new UnitIndexAdapter(context, cellwidth, header_hscroller, new UnitIndexAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                UnitTargetUtil.UnitTargetBean unitTargetBean = rows.get(position);
                // Only targets known to TargetEnum open a detail screen. The activity is picked by
                // substring of targetid, checking FDL first; an id matching none of the three
                // substrings opens nothing.
                if (TargetEnum.getTargetEnum(unitTargetBean.targetid) != null) {
                    Intent intent = new Intent();
                    intent.putExtra("orgno", orgno);
                    intent.putExtra("targetid", unitTargetBean.targetid);
                    if (unitTargetBean.targetid.contains("FDL")) {
                        intent.setClass(context, IndexFDLActivity.class);
                        startActivity(intent);
                    } else if (unitTargetBean.targetid.contains("有功功率……")) {
                        intent.setClass(context, IndexGLActivity.class);
                        startActivity(intent);
                    } else if (unitTargetBean.targetid.contains("环保参数……")) {
                        intent.setClass(context, IndexPFZBActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        setSwipeRefreshLayout();
    }

    private void initHeaderView(View listHeader) {
        header_hscroller = (ObservableHorizontalScrollView) listHeader.findViewById(R.id.unitindex_hscroller);
        tableheadcontainer = (LinearLayout) listHeader.findViewById(R.id.unitindex_tablehead_container);

        unitindex_bz = (TextView) listHeader.findViewById(R.id.unitindex_bz);
    }

    private void setSwipeRefreshLayout() {
        textView = (TextView) getView().findViewById(R.id.tv_textview);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme));
        // The swipe gesture is disabled; the pull gesture comes from XListView, and this layout
        // only shows the spinner and is hidden when there is no data.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Posting through this handler runs getTargetsData on the looper of the thread that
     * constructed the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getTargetsData();
        }
    };

    /**
     * A full reload (isAutoRefresh false) or a missing configuration fetches the unit parameters;
     * otherwise the cached unitResp is reused and only the values batch is rebuilt.
     */
    public void generateRequest(boolean isAutoRefresh) {
        if (!isAutoRefresh || unitResp == null) {
            ActionRequestUtil.getSisUnitParam(getContext(), orgno, new ParseCallback<UnitParamsResp>() {
                @Override
                public void complete(Exception e, UnitParamsResp unitParamsResp) {
                    // On success with a non-empty msg, the copy persisted under
                    // "version_unitparam" + orgno is shown instead of the response. With an empty
                    // msg, the response's version is written to the sp_power preferences and the
                    // whole response is persisted under that key before being shown.
                    if (e == null && unitParamsResp != null && TextUtils.equals("success", unitParamsResp.result)) {
                        if (!TextUtils.isEmpty(unitParamsResp.msg)) {
                            UnitParamsResp resp = (UnitParamsResp) PersistentUtil.getSavedObject(getContext(), "version_unitparam" + orgno);
                            showUnitTargetPage(resp);
                        } else {
                            SharedPreferences sp = getContext().getSharedPreferences("sp_power", Context.MODE_PRIVATE);
                            sp.edit().putString("version_unitparam" + orgno, unitParamsResp.version).commit();
                            PersistentUtil.saveObject(getContext(), unitParamsResp, "version_unitparam" + orgno);
                            showUnitTargetPage(unitParamsResp);
                        }
                    } else {
                        // An error, a null response or a non-success result swaps the list for the
                        // no-data text.
                        textView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            buildDataRequest();
        }
    }

    private void showUnitTargetPage(UnitParamsResp unitParamsResp) {
        // unitResp is assigned only here, and only with a non-empty row list, so later readers of
        // it see either null or at least one group.
        if (unitParamsResp == null
                || unitParamsResp.rows == null
                || unitParamsResp.rows.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            unitResp = unitParamsResp;
            textView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            buildDataRequest();

        }
    }

    /**
     * The running-state target is added first, because getTargetsData reads result 0 as unit state
     * and turns every later result into a row. Row order therefore follows target order here,
     * provided results come back in request order.
     */
    private void buildDataRequest() {
        UnitParamsResp unitParamsResp = this.unitResp;
        String mbTargetId = MbTargetEnum.MB_JZZB_FT.name();
        requestItem = new PowerRequestItem();
        //机组状态
        requestItem.add(new PowerRequestItem.TargetsBean(mbTargetId, TargetEnum.SS_SISYXZT.toString(), orgno, "-1",
                DateUtil.getDay(0), DateUtil.getDay(0), IntervalEnum.invalid));
        for (int i = 0; i < unitParamsResp.rows.size(); i++) {
            UnitParamsResp.UnitParams unitParams = unitParamsResp.rows.get(i);
            // Children that are null or have an empty id are skipped and yield no row; each kept
            // child asks for its current value.
            for (int j = 0; j < unitParams.childs.size(); j++) {
                UnitParamsResp.UnitParams.UnitTarget unitTarget = unitParams.childs.get(j);
                if (unitTarget != null && !TextUtils.isEmpty(unitTarget.id)) {
                    requestItem.add(new PowerRequestItem.TargetsBean(mbTargetId, unitTarget.id, orgno, "-1",
                            DateUtil.getDayTime(0), DateUtil.getDayTime(0), IntervalEnum.invalid, TypeEnum.current));
                }
            }
        }
        handler.sendEmptyMessage(0);
    }

    private void getNetData(final boolean isAutoRefresh) {
        // When the shared org data is missing it is loaded first, since handlerState and the row
        // building both iterate orgBean.units.
        if (App.ctx.baseOrgUnitData == null) {
            PlantUnitInfoRequest.get(new PlantUnitInfoRequest.Callback() {
                @Override
                public void success() {
                    // onActivityCreated found no org data, so the plant's units are taken now
                    orgBean = App.ctx.baseOrgUnitData.getBaseOrgBean(orgno);
                    generateRequest(isAutoRefresh);
                }
            });
        } else {
            generateRequest(isAutoRefresh);
        }
    }

    //获取表格数据
    public void getTargetsData() {
        // Posts the batch last built by buildDataRequest; requestItem must be set before this
        // runs.
        PowerHttp.post(context, false, "", requestItem, new PowerHttp.Callback() {
            @Override
            public void success(PowerRequestResult powerRequestResult) {
                //结束下拉刷新状态
                swipeRefreshLayout.setRefreshing(false);
                //机组状态
                List<PowerRequestResult.TargetsResultBean> list = powerRequestResult.targetsResult;
                // Result 0 is unit state; rows are rebuilt from scratch on every success, starting
                // at index 1.
                PowerRequestResult.TargetsResultBean stateBean = list.get(0);
                rows.clear();
                for (int k = 1; k < list.size(); k++) {
                    UnitTargetUtil.UnitTargetBean unitTargetBean = new UnitTargetUtil.UnitTargetBean();
                    unitTargetBean.targetname = list.get(k).targetName;
                    unitTargetBean.targetid = list.get(k).targetId;
                    unitTargetBean.danwei = list.get(k).targetUnit;
                    // Group name and accuracy come from the first matching configured child; if
                    // none matches, both stay unset.
                    String[] strs = getTypeAndAccuracyFromConfigurator(unitTargetBean.targetid);
                    if (strs != null) {
                        unitTargetBean.targettype = strs[0];
                        unitTargetBean.accuracy = strs[1];
                    }
                    // Each row gets one cell per unit in orgBean order, matched to server values
                    // by unit name rather than position, and the last value with that name wins. A
                    // row with no values or no match shows "-". For example, values keyed A and B
                    // with units A, B and C give the third cell "-".
                    for (int i = 0; i < orgBean.units.size(); i++) {
                        BaseUnitBean unitBean = new BaseUnitBean();
                        unitBean.unitname = orgBean.units.get(i).unitname;
                        unitBean.unitno = orgBean.units.get(i).unitno;
                        unitBean.danwei = list.get(k).targetUnit;
                        if (list.get(k).targetValues.size() == 0) {
                            unitBean.value = "-";
                        } else {
                            for (PowerRequestResult.TargetsResultBean.TargetValuesBean targetValuesBean : list.get(k).targetValues) {
                                if (TextUtils.equals(targetValuesBean.targetKey, orgBean.units.get(i).unitname)) {
                                    unitBean.value = AccuracyUtil.getAccuracyValue(unitTargetBean.accuracy, targetValuesBean.targetVal);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(unitBean.value))
                            unitBean.value = "-";
                        unitTargetBean.units.add(unitBean);
                    }
                    rows.add(unitTargetBean);
                }

                // Header and adapter updates are skipped when context is null, though rows have
                // already been refilled.
                if (context != null) {
                    handlerState(stateBean);
                    adapter.setData(rows);
                }
            }

            @Override
            public void fail() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * @param targetid
     * @return String[](第一个为分组名称、第二个为精度)
     */
    private String[] getTypeAndAccuracyFromConfigurator(String targetid) {
        // Linear scan of the configuration that returns the first child whose id equals targetid
        // as {typename, accuracy}, or null if none matches; unitResp must be loaded.
        for (UnitParamsResp.UnitParams unitParams : unitResp.rows) {
            for (UnitParamsResp.UnitParams.UnitTarget unitTarget : unitParams.childs) {
                if (unitTarget != null && TextUtils.equals(targetid, unitTarget.id)) {
                    return new String[]{unitParams.typename, unitTarget.accuracy};
                }
            }
        }
        return null;
    }

    private void handlerState(PowerRequestResult.TargetsResultBean stateBean) {
        // Header cells are rebuilt on every successful refresh, one per unit, each cellwidth wide
        // (the width also given to the adapter) and 65dp tall.
        tableheadcontainer.removeAllViews();
        String runningStatus = "-1";
        for (int i = 0; i < orgBean.units.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.unitindex_header_unit, null);
            ImageView unitindexheaderunitstate = (ImageView) view.findViewById(R.id.unitindex_header_unitstate);
            TextView unitindexheaderunitname = (TextView) view.findViewById(R.id.unitindex_header_unitname);
            unitindexheaderunitname.setText(orgBean.units.get(i).unitname);
            // The running-status id is read from StateUtil on the first unit and reused for the
            // rest, unless it came back as "-1".
            if (TextUtils.equals(runningStatus, "-1")) {
                runningStatus = StateUtil.getRunningStatusId(context, orgno);
            }
            // State values are matched to units by position, not name, and a unit past the end of
            // the returned values keeps the layout's icon. A value equal to the running-status id
            // gets the red tag; any other value gets the green tag.
            if (i <stateBean.targetValues.size()) {
                if (TextUtils.equals(stateBean.targetValues.get(i).targetVal, runningStatus)) {
                    unitindexheaderunitstate.setImageResource(R.drawable.circle_red_tag);
                } else {
                    unitindexheaderunitstate.setImageResource(R.drawable.circle_green_tag);
                }
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(cellwidth, PixelUtils.dp2px(65));
            tableheadcontainer.addView(view, linearParams);
        }
    }

}
