/*
 * A form screen that creates or edits one safety goal record. The header fields, a list of goal
 * detail rows and a list of monitor records all write into one SafeGoalDetailBean, which
 * addSafeGoal posts to the addSafeGoal service. Without a "goalno" extra, the form starts from the
 * logged-in user's org, department, name and the current year, and loads dropdown options. With
 * one, it loads the saved record and its options from the server. Rows can only be added once the
 * header has a primary key, so the first tap on the add-item view saves the header. The shared
 * cursor field carries a row index from an adapter click to the popup or activity result that
 * writes into that row.
 */
package net.telvonix.mdzhaj.ui.safegoal.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.safegoal.TypeAndContentBean;
import net.telvonix.mdzhaj.ui.safegoal.detail.SafeGoalDetailBean;
import net.telvonix.mdzhaj.ui.safegoal.list.SafeGoalListActivity;
import net.telvonix.mdzhaj.ui.view.AddItemView;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the header fields share one onClick, which dispatches on the
 * view id.
 */
public class SafeGoalAddActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter for goal detail rows (tab position 0); it is shown by default and is re-bound with
     * the bean's rows after each change.
     */
    private GoalAddListAdapter goalAddListAdapter;
    /**
     * Adapter for monitor records (tab position 1); it is swapped into the same RecyclerView when
     * the second tab is selected.
     */
    private MonitorAddListAdapter monitorAddListAdapter;

    private List<NameValueBean> levelBeen;//目标级别
    private List<NameValueBean> frequentBeen;//检查频率
    private List<NameValueBean> conclusionBeen;//检查结论
    /**
     * Symbol options for a detail row, taken from the fourth option list. The level, frequency and
     * conclusion lists come from the same response, in the order they were requested.
     */
    private List<NameValueBean> symbolBeen;
    /**
     * Goal types, and the content options per type, for the currently chosen level. This is
     * replaced whenever getGoalTypeAndContent succeeds, so the row popups follow the latest level.
     */
    private TypeAndContentBean typeAndContentBean = new TypeAndContentBean();

    /**
     * Request codes that onActivityResult uses to tell which picker activity returned.
     */
    private static final int REQUEST_CHECK_USER = 111;
    private static final int REQUEST_CTS = 112;
    private static final int REQUEST_COMPANY = 113;
    private static final int REQUEST_MONOTOR_USER = 114;

    private TextView orgnameTxt, deptTxt, levelTxt, yearTxt, frequencyTxt, dutyerTxt;
    private EditText noteTxt;
    /**
     * The record being edited. Popups, pickers and the note watcher write here, and addSafeGoal
     * and checkData read from it rather than from the views.
     */
    private SafeGoalDetailBean taskSurveyAddBean = new SafeGoalDetailBean();

    private TabLayout tabLayout;
    /**
     * Decides which list the add-item view appends to; the tab listener sets it.
     */
    private String tabType = "0";//目标为0，监测为1
    private AddItemView addItemView;
    private NestedScrollView scrollview;
    /**
     * Empty or null until the header has been saved. Its emptiness decides whether the add-item
     * view saves the header or adds a row. It is sent back as pkValue, so later saves target the
     * same record.
     */
    private String pKvalue = "";//业务表pk值
    /**
     * tabNam and pgmId come back from a successful save and go with pKvalue into WorkFlowUtil when
     * the flow is started.
     */
    private String tabNam = "";//业务表表名
    private String pgmId = "";

    /**
     * Holds the parsed detail response; setData copies its values into taskSurveyAddBean and the
     * views.
     */
    SafeGoalDetailBean infoBean;//显示详情时用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_goal_add);
        // The extra must be read before initData, which branches on pKvalue. The views must exist
        // before initData writes the default values into them.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        initHeadLayout();
        initRecycleView();
    }

    private void getIntentData() {
        pKvalue = getIntent().getStringExtra("goalno");
    }

    /**
     * Sets up the title bar; its right-hand text is the submit action.
     */
    private void initHeadLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("新建安全目标");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("提交");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag "1" makes a successful save hand off to WorkFlowUtil instead of adding
                // blank rows.
                addSafeGoal("1");
            }
        });
    }

    /**
     * Binds the header fields, the tabs, both list adapters and the add-item view. Every click
     * path ends in a popup, a picker activity or a save.
     */
    private void initRecycleView() {
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        orgnameTxt = (TextView) findViewById(R.id.add_orgname);
        deptTxt = (TextView) findViewById(R.id.add_dept);
        levelTxt = (TextView) findViewById(R.id.add_level);
        yearTxt = (TextView) findViewById(R.id.add_year);
        frequencyTxt = (TextView) findViewById(R.id.add_frequency);
        dutyerTxt = (TextView) findViewById(R.id.add_duty);
        noteTxt = (EditText) findViewById(R.id.note);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Switches the shared RecyclerView between the two adapters and relabels the add-item
        // view. Neither adapter's data is cleared by switching.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tabType = "0";
                    addItemView.setDescription("添加目标明细");
                    recyclerView.setAdapter(goalAddListAdapter);
                } else if (tab.getPosition() == 1) {
                    tabType = "1";
                    addItemView.setDescription("添加监测记录");
                    recyclerView.setAdapter(monitorAddListAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only a user whose org number is "10" gets a click handler on the org field; for everyone
        // else the org stays fixed.
        if ("10".equals(Utils.getOrgNo()))
            orgnameTxt.setOnClickListener(this);
        deptTxt.setOnClickListener(this);
        levelTxt.setOnClickListener(this);
        yearTxt.setOnClickListener(this);
        frequencyTxt.setOnClickListener(this);
        dutyerTxt.setOnClickListener(this);
        // Keeps the bean's note in step with every keystroke, so the save needs no read from the
        // view.
        noteTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setNote(s.toString());
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goalAddListAdapter = new GoalAddListAdapter(this);
        recyclerView.setAdapter(goalAddListAdapter);
        // Each callback stores the clicked position in cousor before opening the popup, because
        // the popup's item handler writes into the row at cousor.
        goalAddListAdapter.setOnItemClickListener(new GoalAddListAdapter.OnItemClickListener() {
            @Override
            public void onType(int position, TextView v) {
                cousor = position;
                showSelectPopup(v, typeAndContentBean.getType());
            }

            @Override
            public void onContent(int position, TextView v) {
                cousor = position;
                // Content options are looked up by the type number already chosen for this row, so
                // the content popup lists only contents of that type.
                showSelectPopup(v, typeAndContentBean.getContent(taskSurveyAddBean.getRows().get(cousor).getTypeno()));
            }

            @Override
            public void onSymbol(int position, TextView v) {
                cousor = position;
                showSelectPopup(v, symbolBeen);
            }
        });

        monitorAddListAdapter = new MonitorAddListAdapter(this);
        monitorAddListAdapter.setOnItemClickListener(new MonitorAddListAdapter.OnItemClickListener() {
            @Override
            public void onResultSelect(int position, TextView v) {
                cousor = position;
                showSelectPopup(v, conclusionBeen);
            }

            // Opens the person picker; the result comes back under REQUEST_MONOTOR_USER and is
            // written into the monitor record at cousor.
            @Override
            public void onPersonSelect(int position) {
                cousor = position;
                Intent i = new Intent();
                i.setClass(SafeGoalAddActivity.this, SelectPersonActivity.class);
                i.putExtra("type", 1);
                i.putExtra("title", "选择监测人");
                i.putExtra("select", true);
                startActivityForResult(i, REQUEST_MONOTOR_USER);
            }
        });
        addItemView = (AddItemView) findViewById(R.id.additemview);
        addItemView.setDescription("添加目标明细");
        addItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a primary key, the header is saved first with flag "0". The success path
                // then adds one blank detail row and one monitor record with default dates.
                if (TextUtils.isEmpty(pKvalue)) {
                    addSafeGoal("0");
                } else {
                    if ("0".equals(tabType)) {
                        addAdviceItem(true);
                    } else {
                        // The first monitor record is created with isNewData false, so it gets
                        // default dates from the frequency. Later ones are blank and trigger a
                        // scroll to the bottom.
                        if (taskSurveyAddBean.getMonitor().size() == 0)
                            addObserveItem(false);
                        else
                            addObserveItem(true);
                    }
                }
            }
        });
    }

    /**
     * Seeds the bean and the views with session values. It then either loads the saved record,
     * which also fetches its options, or fetches the dropdown options directly.
     */
    private void initData() {
        taskSurveyAddBean.setYear(DateFormatTools.getCurrentYear());
        taskSurveyAddBean.setOrgname(Utils.getOrgName());
        taskSurveyAddBean.setOrgno(Utils.getOrgNo());
        taskSurveyAddBean.setDeptno(Utils.getCstNo());
        taskSurveyAddBean.setDeptname(Utils.getCstName());
        taskSurveyAddBean.setDutyer(Utils.getUserName());
        taskSurveyAddBean.setDutyerid(Utils.getUserId());
        orgnameTxt.setText(taskSurveyAddBean.getOrgname());
        yearTxt.setText(taskSurveyAddBean.getYear());
        deptTxt.setText(taskSurveyAddBean.getDeptname());
        dutyerTxt.setText(taskSurveyAddBean.getDutyer());
        if (!TextUtils.isEmpty(pKvalue)) {
            getDataFromService();
        } else {
            getFieldOptions();
        }
    }

    /**
     * Row index of the last list item clicked. It is shared by showSelectPopup's handlers and by
     * the monitor-person result, so it must be set before either is opened.
     */
    private int cousor;

    @Override
    public void onClick(View v) {
        // A fresh Intent that the department and person cases reuse; the org case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_orgname:
                Intent intent1 = new Intent(this, CompanyList.class);
                intent1.putExtra("currNo", Utils.getOrgNo());
                startActivityForResult(intent1, REQUEST_COMPANY);
                break;
            case R.id.add_dept:
                intent = new Intent(this, OrgSelectList.class);
                intent.putExtra("title", "选择部门");
                intent.putExtra("currNo", Utils.getOrgNo());
                intent.putExtra("level", "0");
                startActivityForResult(intent, REQUEST_CTS);
                break;
            case R.id.add_level:
                showMainSelectPopup(levelTxt, levelBeen);
                break;
            case R.id.add_year:
                // The picker is given yearTxt, while the callback stores the picked int in the
                // bean as text through string concatenation.
                DateChooseView_new.pickYear(this, yearTxt, new DateChooseView_new.OnYearPickListener() {
                    @Override
                    public void onYearPick(int year) {
                        taskSurveyAddBean.setYear(year + "");
                    }
                });
                break;
            case R.id.add_frequency:
                showMainSelectPopup(frequencyTxt, frequentBeen);
                break;
            case R.id.add_duty:
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择责任人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
        }
    }

    /**
     * Shows the option names in a bottom popup anchored at v. On a choice, it writes the picked
     * value and name into the row at cousor, in the field that matches v's id. A null or empty
     * option list opens nothing.
     */
    private void showSelectPopup(View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        BottomPopupWindow fileSelectPopup = new BottomPopupWindow();
        fileSelectPopup.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int item) {
                NameValueBean bean = valueBeen.get(item);
                switch (v.getId()) {
                    // Changing the type clears content, symbol and target, because these belonged
                    // to a content of the old type.
                    case R.id.item_type:
                        taskSurveyAddBean.getRows().get(cousor).setTypeno(bean.getValue());
                        taskSurveyAddBean.getRows().get(cousor).setTypename(bean.getName());
                        taskSurveyAddBean.getRows().get(cousor).setContentno("");
                        taskSurveyAddBean.getRows().get(cousor).setContent("");
                        taskSurveyAddBean.getRows().get(cousor).setSymbolno("");
                        taskSurveyAddBean.getRows().get(cousor).setSymbol("");
                        taskSurveyAddBean.getRows().get(cousor).setTarget("");
                        goalAddListAdapter.notifyDataSetChanged();
                        break;
                    // Picking a content also copies that option's own symbol, symbol number and
                    // target into the row as defaults.
                    case R.id.item_content:
                        taskSurveyAddBean.getRows().get(cousor).setContentno(bean.getValue());
                        taskSurveyAddBean.getRows().get(cousor).setContent(bean.getName());
                        taskSurveyAddBean.getRows().get(cousor).setSymbol(bean.symbol);
                        taskSurveyAddBean.getRows().get(cousor).setSymbolno(bean.symbolno);
                        taskSurveyAddBean.getRows().get(cousor).setTarget(bean.target);
                        goalAddListAdapter.notifyDataSetChanged();
                        break;
                    // A symbol chosen by hand overrides the default that the content pick brought
                    // in.
                    case R.id.item_symbol:
                        taskSurveyAddBean.getRows().get(cousor).setSymbolno(bean.getValue());
                        taskSurveyAddBean.getRows().get(cousor).setSymbol(bean.getName());
                        goalAddListAdapter.notifyDataSetChanged();
                        break;
                    // The conclusion belongs to a monitor record, so this case re-binds the
                    // monitor adapter instead of the goal one.
                    case R.id.item_conclusion:
                        taskSurveyAddBean.getMonitor().get(cousor).setConclusionno(bean.getValue());
                        taskSurveyAddBean.getMonitor().get(cousor).setConclusion(bean.getName());
                        monitorAddListAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Same popup flow as showSelectPopup, but for the header's level and frequency fields, with no
     * row index involved.
     */
    private void showMainSelectPopup(View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        BottomPopupWindow fileSelectPopup = new BottomPopupWindow();
        fileSelectPopup.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int item) {
                NameValueBean bean = valueBeen.get(item);
                switch (v.getId()) {
                    case R.id.add_level:
                        levelTxt.setText(bean.getName());
                        taskSurveyAddBean.setLevelno(bean.getValue());
                        // A new level reloads the type and content options, so row popups opened
                        // afterwards offer that level's types. Rows already filled keep their
                        // values.
                        getGoalTypeAndContent(bean.getValue());
                        break;
                    case R.id.add_frequency:
                        frequencyTxt.setText(bean.getName());
                        // The frequency number also drives the default dates of the first monitor
                        // record in addObserveItem.
                        taskSurveyAddBean.setFrequencyno(bean.getValue());
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean bean : valBeen) {
            names.add(bean.getName());
        }
        return names;
    }

    //根据目标级别获取对应目标类型和目标内容
    private void getGoalTypeAndContent(String levelno) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", taskSurveyAddBean.getOrgno());
        params.addBodyParameter("levelno", levelno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoalTypeAndContent"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject data = new JSONObject(responseInfo.result);
                    if ("success".equals(data.optString("result"))) {
                        typeAndContentBean = JSON.parseObject(responseInfo.result, TypeAndContentBean.class);
                    } else {
                        toast(data.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The company picker signals success with result code 10 rather than RESULT_OK, so it is
        // handled before the check below. A new org reloads the field options for that org.
        if (requestCode == REQUEST_COMPANY && resultCode == 10) {
            String deptname = data.getStringExtra("CompanyName");
            String deptno = data.getStringExtra("CompanyId");
            taskSurveyAddBean.setOrgno(deptno);
            orgnameTxt.setText(deptname);
            getNewFieldOption();
        }

        // A cancelled picker or missing data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // Person pickers return parallel usernames and userids lists; only the first entry of each
        // is used.
        if (requestCode == REQUEST_CHECK_USER) {
            Bundle bundle = data.getExtras();
            dutyerTxt.setText(bundle.getStringArrayList("usernames").get(0));
            taskSurveyAddBean.setDutyerid(bundle.getStringArrayList("userids").get(0));
        } else if (requestCode == REQUEST_CTS) {
            String deptname = data.getStringExtra("deptname");
            String deptno = data.getStringExtra("deptno");
            taskSurveyAddBean.setDeptno(deptno);
            deptTxt.setText(deptname);
        } else if (requestCode == REQUEST_MONOTOR_USER) {
            Bundle bundle = data.getExtras();
            taskSurveyAddBean.getMonitor().get(cousor).setMonitornerid(bundle.getStringArrayList("userids").get(0));
            taskSurveyAddBean.getMonitor().get(cousor).setMonitorner(bundle.getStringArrayList("usernames").get(0));
            monitorAddListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests four option lists in one call, one per table and field pair. The callback reads
     * fields by position in request order: 0 level, 1 frequency, 2 conclusion, 3 symbol. On error,
     * the lists keep their old values.
     */
    private void getFieldOptions() {
        showProgressDialog("");
        ActionRequestUtil.getFieldOption(new String[]{"SFAQMBMST", "SFAQMBMST", "SFJCJLLIN", "SFAQMBPZLIN"}, new String[]{"MB_TYP", "JCPL_TYP", "JCJL_TYP", "PZMX_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    levelBeen = fieldOptionBean.fields[0];
                    frequentBeen = fieldOptionBean.fields[1];
                    conclusionBeen = fieldOptionBean.fields[2];
                    symbolBeen = fieldOptionBean.fields[3];
                }
            }
        });
    }

    /**
     * Same four lists and positions as getFieldOptions, but fetched for the bean's current org
     * number. It is used after an org change and after a saved record loads.
     */
    private void getNewFieldOption() {
        showProgressDialog("");
        ActionRequestUtil.getNewFieldOption(taskSurveyAddBean.getOrgno(), new String[]{"SFAQMBMST", "SFAQMBMST", "SFJCJLLIN", "SFAQMBPZLIN"}, new String[]{"MB_TYP", "JCPL_TYP", "JCJL_TYP", "PZMX_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    levelBeen = fieldOptionBean.fields[0];
                    frequentBeen = fieldOptionBean.fields[1];
                    conclusionBeen = fieldOptionBean.fields[2];
                    symbolBeen = fieldOptionBean.fields[3];
                }
            }
        });
    }

    /**
     * With isNewData false, the record gets date and nextdate from DateUtil according to the
     * frequency number; an empty or unlisted frequency leaves both dates unset. With true, the
     * record is blank and the view scrolls down afterwards.
     */
    private void addObserveItem(boolean isNewData) {
        if (!isNewData) {
            SafeGoalDetailBean.MonitorBean item = new SafeGoalDetailBean.MonitorBean();
            if ("03".equals(taskSurveyAddBean.getFrequencyno())) {
                item.setDate(DateUtil.getFirstDayByYear(0));
                item.setNextdate(DateUtil.getFirstDayByYear(1));
            } else if ("02".equals(taskSurveyAddBean.getFrequencyno())) {
                item.setDate(DateUtil.getFirstDayByYear(0));
                item.setNextdate(DateUtil.getFirstDayByMonth(1));
            } else if ("01".equals(taskSurveyAddBean.getFrequencyno())) {
                item.setDate(DateUtil.getFirstDayByYear(0));
                // For frequency "01", the next date is built as text by appending "-01-02" to the
                // current year.
                item.setNextdate(DateFormatTools.getCurrentYear() + "-01-02");
            }
            taskSurveyAddBean.getMonitor().add(item);
        } else {
            SafeGoalDetailBean.MonitorBean item = new SafeGoalDetailBean.MonitorBean();
            taskSurveyAddBean.getMonitor().add(item);
        }
        // Re-binds the adapter with the bean's list; it happens on both branches, so the new
        // record always shows.
        monitorAddListAdapter.setData(taskSurveyAddBean.getMonitor());
        if (isNewData) {
            // Delayed by 500 ms, so the scroll runs after the re-bound list has had time to lay
            // out the new item.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
        }
    }

    /**
     * Appends a blank detail row to the bean, re-binds the goal adapter and, when isNewData is
     * true, scrolls to the bottom after the same 500 ms delay.
     */
    private void addAdviceItem(boolean isNewData) {
        SafeGoalDetailBean.RowsBean item = new SafeGoalDetailBean.RowsBean();
        taskSurveyAddBean.getRows().add(item);
        goalAddListAdapter.setData(taskSurveyAddBean.getRows());
        if (isNewData) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
        }
    }

    /**
     * Checks level, frequency and responsible person in that order, then every detail row and
     * every monitor record. It stops at the first gap and toasts a message with the 1-based row
     * number; for example, a second row with no content formats item_tip_content with 2.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(taskSurveyAddBean.getLevelno())) {
            toast("请选择目标级别！");
            return false;
        } else if (TextUtils.isEmpty(taskSurveyAddBean.getFrequencyno())) {
            toast("请选择检查频率！");
            return false;
        } else if (TextUtils.isEmpty(taskSurveyAddBean.getDutyerid())) {
            toast("请选择责任人！");
            return false;
        }

        for (int i = 0; i < goalAddListAdapter.getData().size(); i++) {
            SafeGoalDetailBean.RowsBean item = taskSurveyAddBean.getRows().get(i);
            if (TextUtils.isEmpty(item.getTypeno())) {
                toast(String.format(getString(R.string.item_tip_type), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getContentno())) {
                toast(String.format(getString(R.string.item_tip_content), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getSymbolno())) {
                toast(String.format(getString(R.string.item_tip_symbol), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getTarget())) {
                toast(String.format(getString(R.string.item_tip_target), i + 1));
                return false;
            }
        }

        for (int i = 0; i < monitorAddListAdapter.getData().size(); i++) {
            SafeGoalDetailBean.MonitorBean item = taskSurveyAddBean.getMonitor().get(i);
            // Monitor records need a date, a consequent, a conclusion and a monitor person,
            // checked in that order.
            if (TextUtils.isEmpty(item.getDate())) {
                toast(String.format(getString(R.string.item_tip_date), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getConsequent())) {
                toast(String.format(getString(R.string.item_tip_consequent), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getConclusion())) {
                toast(String.format(getString(R.string.item_tip_conclusion), i + 1));
                return false;
            } else if (TextUtils.isEmpty(item.getMonitornerid())) {
                toast(String.format(getString(R.string.item_tip_monitorner), i + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * Validates, then posts the header fields, the rows and monitor records as JSON array strings,
     * the ids each adapter reports as deleted, and pKvalue. pKvalue is empty or null on the first
     * save, so the same call serves both create and update.
     */
    private void addSafeGoal(final String checkFlow) {
        if (!checkData()) return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", taskSurveyAddBean.getOrgno());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("deptno", taskSurveyAddBean.getDeptno());
        params.addBodyParameter("levelno", taskSurveyAddBean.getLevelno());
        params.addBodyParameter("year", taskSurveyAddBean.getYear());
        params.addBodyParameter("frequencyno", taskSurveyAddBean.getFrequencyno());
        params.addBodyParameter("dutyerid", taskSurveyAddBean.getDutyerid());
        params.addBodyParameter("note", taskSurveyAddBean.getNote());
        params.addBodyParameter("rows", getRowsString());
        params.addBodyParameter("mxDels", goalAddListAdapter.getDeletedMxs());
        params.addBodyParameter("monitor", getMonitorString());
        params.addBodyParameter("monitorDels", monitorAddListAdapter.getDeletedMxs());
        params.addBodyParameter("pkValue", pKvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addSafeGoal"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    if (jsonObject.optString("result").equals("success")) {
                        // Stores the returned keys, so the next save sends pkValue and the
                        // add-item view switches from saving to adding rows.
                        pKvalue = jsonObject.optString("pkValue");
                        tabNam = jsonObject.optString("tabNam");
                        pgmId = jsonObject.optString("pgmId");
                        if ("1".equals(checkFlow)) {
                            WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmId, tabNam, pKvalue, SafeGoalListActivity.class.getName(), "启动流程");
                            util.ShowCommandAndJump();
                        } else {
                            // After a first save with flag "0", one blank detail row and one
                            // default-dated monitor record are added, so both tabs are ready to
                            // fill.
                            addAdviceItem(true);
                            addObserveItem(false);
                        }
                    } else {
                        Utils.toast("添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast("提交失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    /**
     * Serialises the goal adapter's rows into a JSON array string, one object per row with mxno,
     * typeno, contentno, symbolno, target and note. Every value goes through Utils.getSafeString
     * first; with no rows the result is an empty array.
     */
    public String getRowsString() {
        JSONArray jsonArray = new JSONArray();
        for (SafeGoalDetailBean.RowsBean item : goalAddListAdapter.getData()) {
            JSONObject jsonObject = new JSONObject();//向数组中添加对象
            try {
                jsonObject.put("mxno", Utils.getSafeString(item.getMxno()));
                jsonObject.put("typeno", Utils.getSafeString(item.getTypeno()));
                jsonObject.put("contentno", Utils.getSafeString(item.getContentno()));
                jsonObject.put("symbolno", Utils.getSafeString(item.getSymbolno()));
                jsonObject.put("target", Utils.getSafeString(item.getTarget()));
                jsonObject.put("note", Utils.getSafeString(item.getNote()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Serialises the monitor adapter's records the same way, with monitorno, date, consequent,
     * conclusionno, monitornerid, nextdate and note per object.
     */
    public String getMonitorString() {
        JSONArray jsonArray = new JSONArray();
        for (SafeGoalDetailBean.MonitorBean item : monitorAddListAdapter.getData()) {
            JSONObject jsonObject = new JSONObject();//向数组中添加对象
            try {
                jsonObject.put("monitorno", Utils.getSafeString(item.getMonitorno()));
                jsonObject.put("date", Utils.getSafeString(item.getDate()));
                jsonObject.put("consequent", Utils.getSafeString(item.getConsequent()));
                jsonObject.put("conclusionno", Utils.getSafeString(item.getConclusionno()));
                jsonObject.put("monitornerid", Utils.getSafeString(item.getMonitornerid()));
                jsonObject.put("nextdate", Utils.getSafeString(item.getNextdate()));
                jsonObject.put("note", Utils.getSafeString(item.getNote()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    //根据pkValue获取详情信息
    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("goalno", pKvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeGoalDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject data = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(data.toString(), SafeGoalDetailBean.class);
                    setData(infoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * Applies the response only when its result is "success". The bean receives the code values,
     * while the views show the matching names. The server's row and monitor lists go to both the
     * bean and the adapters. Options are then reloaded for the record's org, along with the type
     * and content options for its level.
     */
    private void setData(SafeGoalDetailBean resp) {
        if ("success".equals(resp.getResult())) {
            taskSurveyAddBean.setOrgno(resp.getOrgno());
            taskSurveyAddBean.setDeptno(resp.getDeptno());
            taskSurveyAddBean.setLevelno(resp.getLevelno());
            taskSurveyAddBean.setYear(resp.getYear());
            taskSurveyAddBean.setFrequencyno(resp.getFrequencyno());
            taskSurveyAddBean.setDutyerid(resp.getDutyerid());
            taskSurveyAddBean.setNote(resp.getNote());
            taskSurveyAddBean.setRows(resp.getRows());
            taskSurveyAddBean.setMonitor(resp.getMonitor());

            orgnameTxt.setText(resp.getOrgname());
            deptTxt.setText(resp.getDeptname());
            levelTxt.setText(resp.getLevelname());
            yearTxt.setText(resp.getYear());
            frequencyTxt.setText(resp.getFrequency());
            dutyerTxt.setText(resp.getDutyer());
            // Setting the note text fires the text watcher, which writes the same note back into
            // the bean.
            noteTxt.setText(resp.getNote());

            goalAddListAdapter.setData(resp.getRows());
            monitorAddListAdapter.setData(resp.getMonitor());
            getNewFieldOption();
            getGoalTypeAndContent(taskSurveyAddBean.getLevelno());
        }
    }
}
