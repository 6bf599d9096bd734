/*
 * Runs the defect query screen: the user fills in filters, which are collected into one shared
 * DefectSearchParam and either sent to DefectResultActivity or saved as a named quick query. At
 * creation it loads the reference lists for the current organization through DefectReqUtil and
 * caches them per organization number in ref_maps. Until that load succeeds, onClick ignores every
 * tap. Picker screens are started for a result, and onActivityResult writes each returned code
 * into param and its display name into the matching view. onResume reloads the saved quick queries
 * and shows at most three of them.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.http.entity.response.RefrenceCollection;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 缺陷查询界面
 */
public class DefectQueryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView moreTextView, orgTextView, limStaTextView, uniTextView, limTypTextView,
            begDtmTextView, endDtmTextView, dutPlaTextView, dutCrwTextView, funerTextView,
            searchTextView, saveTextView;
    private EditText limIdEditText, limShtEditText;
    private ListView searchListView;
    /**
     * One instance is reused for every search and save: picker results and initSearchInfo
     * overwrite its fields in place, and formatInfos clears the fields that come from reference
     * lists.
     */
    private DefectSearchParam param = new DefectSearchParam();            //要查询的参数
    /**
     * Stays null until the first successful load, and while it is null onClick does nothing; a
     * failed load leaves the previous value in place.
     */
    private RefrenceCollection refrenceCollection = null;
    private DefectSearchAdapter searchAdapter;
    /**
     * Used only by getMonthFirstDay, so the default begin date has the form yyyy-MM-dd.
     */
    private SimpleDateFormat ymdSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private CustomProgressDialog progressDialog;
    private LinearLayout quickHeader;

    /**
     * Keyed by the organization number passed to getQxInitInfo and filled only on success, so a
     * failed organization is requested again the next time it is chosen.
     */
    private Map<String, RefrenceCollection> ref_maps = new HashMap<String, RefrenceCollection>();

    /**
     * Used both as the number of items handed to the adapter and as the threshold for showing the
     * "more" link.
     */
    private static final int limit = 3;                             //界面上显示的快捷查询数量

    private static final int REQUEST_CHECK_USER = 1;

    /**
     * getQxInitInfo must run after initView because it shows the progressDialog that initView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_query_layout);
        initView();
        initData();
        initListener();
        getQxInitInfo(Utils.getOrgNo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSearchParam();
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.defect_query);
        headerLayout.showLeftBackButton();
        quickHeader = findViewById(R.id.quick_header);
        moreTextView = findViewById(R.id.search_more_text);
        orgTextView = findViewById(R.id.org_text);
        limIdEditText = findViewById(R.id.lim_id_edittext);
        limShtEditText = findViewById(R.id.lim_sht_edittext);
        limStaTextView = findViewById(R.id.lim_sta_text);
        uniTextView = findViewById(R.id.rmfurna_nam_text);
        limTypTextView = findViewById(R.id.lim_typ_text);
        begDtmTextView = findViewById(R.id.fun_start_dtm);
        endDtmTextView = findViewById(R.id.fun_end_dtm);
        dutPlaTextView = findViewById(R.id.dutpla_nam_text);
        dutCrwTextView = findViewById(R.id.dut_crw_nam_text);
        funerTextView = findViewById(R.id.funer_text);
        searchTextView = findViewById(R.id.info_search_text);
        saveTextView = findViewById(R.id.info_save_text);
        searchListView = findViewById(R.id.search_listview);
        searchAdapter = new DefectSearchAdapter(this);
        searchListView.setAdapter(searchAdapter);

        orgTextView.setText(Utils.getOrgName());
        // The date range defaults to the first day of the current month through the current date
        // string from DateFormatUtil.
        begDtmTextView.setText(getMonthFirstDay());
        endDtmTextView.setText(DateFormatUtil.getNowDateHString());
    }

    // 获取本月的第一天
    private String getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        // The minimum day of month is taken from the calendar while the month and year are kept,
        // so formatting gives the first day of the current month.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return ymdSdf.format(calendar.getTime());
    }

    private void initListener() {
        moreTextView.setOnClickListener(this);
        orgTextView.setOnClickListener(this);
        limStaTextView.setOnClickListener(this);
        uniTextView.setOnClickListener(this);
        limTypTextView.setOnClickListener(this);
        begDtmTextView.setOnClickListener(this);
        endDtmTextView.setOnClickListener(this);
        dutPlaTextView.setOnClickListener(this);
        dutCrwTextView.setOnClickListener(this);
        funerTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        searchListView.setOnItemClickListener(this);
    }

    private void initData() {
        // Only the organization is preset; every other filter stays null until the user picks it
        // or initSearchInfo copies it.
        param.orgNo = Utils.getOrgNo();
    }

    private void initSearchParam() {
        List<DefectSearchParam> params = Utils.getAllSearchParams();
        // With no saved queries the whole quick header is hidden. With four saved, the header and
        // "more" are both shown and the adapter gets the limited list of three.
        quickHeader.setVisibility(params.size() > 0 ? View.VISIBLE : View.GONE);
        moreTextView.setVisibility(params.size() > limit ? View.VISIBLE : View.GONE);
        searchAdapter.setParams(Utils.getLimitSearchParams(limit));
    }

    private void getQxInitInfo(final String orgNo) {
        progressDialog.show();
        DefectReqUtil requestUtil = new DefectReqUtil();
        // The progress dialog is dismissed in the callback on both paths; on error only a toast is
        // shown, and neither the reference data nor the cache changes.
        requestUtil.getDefectInitValues(new ParseCallback<RefrenceCollection>() {
            @Override
            public void complete(Exception e, RefrenceCollection result) {
                progressDialog.dismiss();
                if (e != null) {
                    Utils.showCustomToast(DefectQueryActivity.this, e.getMessage());
                    return;
                }
                // The old selections are cleared because their codes belong to the previous
                // reference lists; orgNo is the captured argument, so the cache entry matches the
                // organization that was requested.
                refrenceCollection = result;
                formatInfos();
                //根据不同的组织号保存不同的初始化信息
                ref_maps.put(orgNo, refrenceCollection);
            }
        });
    }

    /**
     * Resets the six filters that are chosen from reference lists, both in param and on screen;
     * organization, defect id, description and dates are kept.
     */
    private void formatInfos() {
        param.limSta = null;
        param.rmfurnaNo = null;
        param.limTyp = null;
        param.dutPla = null;
        param.dutCrw = null;
        param.funPer = null;
        limStaTextView.setText(null);
        uniTextView.setText(null);
        limTypTextView.setText(null);
        dutPlaTextView.setText(null);
        dutCrwTextView.setText(null);
        funerTextView.setText(null);
    }

    @Override
    public void onClick(View view) {
        // Guarding the whole handler means search, save and "more" also do nothing before
        // reference data exists.
        if (refrenceCollection != null) {
            // Built for RefrenceSelectActivity by default; the organization case redirects it with
            // setClass, and the finder case uses its own intent.
            Intent intent = new Intent(this, RefrenceSelectActivity.class);
            switch (view.getId()) {
                case R.id.search_more_text:
                    startActivity(new Intent(this, DefectSearchParamActivity.class));
                    break;
                case R.id.org_text:
                    intent.putExtra("currNo", param.orgNo);
                    intent.setClass(this, CompanyList.class);
                    startActivityForResult(intent, Constant.ORG_SEL);
                    break;
                case R.id.lim_sta_text:
                    intent.putExtra("selectTyp", Constant.LIM_STA_SEL);
                    intent.putExtra("selTitle", "选择缺陷状态");
                    // The cast succeeds only if the list object returned at runtime implements
                    // Serializable.
                    intent.putExtra("referenceList", (Serializable) refrenceCollection.getLIM_STA());
                    intent.putExtra("selected_type", param.limSta);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, Constant.LIM_STA_SEL);
                    break;
                case R.id.rmfurna_nam_text:
                    intent.putExtra("selectTyp", Constant.UNIT_SEL);
                    intent.putExtra("selTitle", "选择机组");
                    intent.putExtra("referenceList", (Serializable) refrenceCollection.getRMFURNA_NO());
                    intent.putExtra("selected_type", param.rmfurnaNo);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, Constant.UNIT_SEL);
                    break;
                case R.id.lim_typ_text:
                    intent.putExtra("selectTyp", Constant.LIM_TYP_SEL);
                    intent.putExtra("selTitle", "选择缺陷类型");
                    intent.putExtra("referenceList", (Serializable) refrenceCollection.getLIM_TYP());
                    intent.putExtra("selected_type", param.limTyp);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, Constant.LIM_TYP_SEL);
                    break;
                case R.id.funer_text:
                    Intent userIntent = new Intent();
                    userIntent.setClass(this, SelectPersonActivity.class);
                    userIntent.putExtra("type", 1);
                    userIntent.putExtra("title", "发现人");
                    userIntent.putExtra("select", true);
                    startActivityForResult(userIntent, REQUEST_CHECK_USER);
                    break;
                case R.id.fun_start_dtm:
                    DateChooseView.pickDate(this, begDtmTextView);
                    break;
                case R.id.fun_end_dtm:
                    DateChooseView.pickDate(this, endDtmTextView);
                    break;
                case R.id.dutpla_nam_text:
                    intent.putExtra("selectTyp", Constant.PLA_SEL);
                    intent.putExtra("selTitle", "选择检修部门");
                    // The request code is Constant.DUT_PLA while selectTyp is PLA_SEL;
                    // onActivityResult matches on the request code.
                    intent.putExtra("referenceList", (Serializable) refrenceCollection.getPlaInfos());
                    startActivityForResult(intent, Constant.DUT_PLA);
                    break;
                case R.id.dut_crw_nam_text:
                    // Crew lists depend on the department, so without a department only a toast is
                    // shown and no picker starts.
                    if (TextUtils.isEmpty(param.dutPla)) {
                        Toast.makeText(this, "请先选择检修部门", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    intent.putExtra("selectTyp", Constant.CRW_SEL);
                    intent.putExtra("selTitle", "选择检修班组");
                    intent.putExtra("referenceList", (Serializable) refrenceCollection.getCrwInfosByPla(param.dutPla));
                    intent.putExtra("selected_type", param.dutCrw);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, Constant.DUT_CRW);
                    break;
                case R.id.info_search_text:
                    // The typed text and the displayed dates must be copied into param before it
                    // is sent.
                    initSearchInfo();
                    turnToResult(param);
                    break;
                case R.id.info_save_text:
                    showInputDialog();
                    break;
            }
        }
    }

    private void initSearchInfo() {
        // Empty fields become empty strings rather than null, and the dates are whatever text the
        // date views currently show.
        param.limId = limIdEditText.getText().toString();
        param.limDsc = limShtEditText.getText().toString();
        param.funDtmBeg = begDtmTextView.getText().toString();
        param.funDtmEnd = endDtmTextView.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a missing result intent leaves param and the views unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case Constant.UNIT_SEL:
                    param.rmfurnaNo = data.getStringExtra("value");
                    uniTextView.setText(data.getStringExtra("name"));
                    break;
                case Constant.LIM_TYP_SEL:
                    param.limTyp = data.getStringExtra("value");
                    limTypTextView.setText(data.getStringExtra("name"));
                    break;
                case Constant.DUT_PLA:
                    param.dutPla = data.getStringExtra("value");
                    dutPlaTextView.setText(data.getStringExtra("name"));
                    // A new department makes the chosen crew invalid, so the crew is cleared to an
                    // empty string, not null.
                    dutCrwTextView.setText("");
                    param.dutCrw = "";
                    break;
                case Constant.DUT_CRW:
                    param.dutCrw = data.getStringExtra("value");
                    dutCrwTextView.setText(data.getStringExtra("name"));
                    break;
                case Constant.LIM_STA_SEL:
                    param.limSta = data.getStringExtra("value");
                    limStaTextView.setText(data.getStringExtra("name"));
                    break;
                //请求发现人信息
                case REQUEST_CHECK_USER: {
                    // Only the first returned id and name are used, so the lists are expected to
                    // be non-empty.
                    param.funPer = data.getExtras().getStringArrayList("userids").get(0);
                    funerTextView.setText(data.getExtras().getStringArrayList("usernames").get(0));
                    break;
                }
                case Constant.ORG_SEL: {
                    String tmpOrgNo = data.getStringExtra("CompanyId");
                    orgTextView.setText(data.getStringExtra("CompanyName"));
                    // Choosing the same organization only refreshes its label; a different one
                    // switches the reference data.
                    if (!param.orgNo.equals(tmpOrgNo)) {
                        param.orgNo = tmpOrgNo;
                        //原先没有数据，则再请求一次初始化数据
                        RefrenceCollection cached = ref_maps.get(param.orgNo);
                        // On a cache miss the data is loaded over the network, and formatInfos
                        // runs when it succeeds; on a hit the cached lists are swapped in at once.
                        if (cached == null) {
                            getQxInitInfo(param.orgNo);
                        } else {
                            refrenceCollection = cached;
                            formatInfos();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Saves the current filters under a name typed in a dialog; an empty name shows a toast and
     * saves nothing.
     */
    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.quick_search_layout, null);
        final EditText nameEditText = view.findViewById(R.id.name_text);
        builder.setView(view);
        builder.setTitle("保存为快捷查询");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before validation, so an empty name also closes it and the
                // user must reopen it.
                dialog.cancel();
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Utils.showCustomToast(getApplicationContext(), "快捷查询名称不能为空");
                    return;
                }
                initSearchInfo();
                param.quickName = name;
                // The creation time decides the order, because DefectSearchParam.compareTo sorts
                // newer queries first.
                param.time = System.currentTimeMillis();
                Utils.saveSearchParams(name, param);
                // Refreshes the quick list at once so the new entry appears without leaving the
                // screen.
                initSearchParam();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Runs the stored query itself, not the filters currently on the form.
        turnToResult((DefectSearchParam) searchAdapter.getItem(i));
    }

    /**
     * The argument shadows the field, and the object is sent under "param", the key
     * DefectResultActivity reads.
     */
    private void turnToResult(DefectSearchParam param) {
        Intent intent = new Intent(this, DefectResultActivity.class);
        intent.putExtra("param", param);
        startActivity(intent);
    }

}
