/*
 * Collects quality-check search filters from a form and hands them, as one JSON string, to the
 * search result screen. Tapping a filter row opens a person picker, a department, group or major
 * picker screen, a date picker, or a bottom popup of status options that are loaded from the
 * server at startup. Picker results come back through onActivityResult and are written by key into
 * the shared queryObj. The group picker needs a department first, and picking a new department
 * clears any group already chosen. The date and description are read only when search is tapped,
 * so they are added to queryObj last.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 质检点验收搜索activity
 */

public class QualityCheckSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell which picker returned; each case of its switch
     * matches one of these.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_FOREIGN_DEPT = 10;
    private static final int REQUEST_FOREIGN_GROUP = 11;
    private static final int REQUEST_FOREIGN_MAJOR = 12;
    private TextView qualityUserText, doneTimeText, deptText, groupText, majorText, statusText;
    private EditText decText;
    /**
     * Status options, null until the field-option request at startup succeeds; the status row does
     * nothing while this is null or empty.
     */
    private List<NameValueBean> statusBeen;
    /**
     * Codes of the chosen department, group and major; deptno also gates the group picker and is
     * sent as its cstno filter.
     */
    private String deptno, groupno, majorno;
    /**
     * Accumulates filters by key across picks; a later pick overwrites a key but nothing removes
     * one, so every set key stays in each later search from this screen.
     */
    private JSONObject queryObj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_search);
        initView();
        // Status options are fetched once the views exist; the status popup only works after the
        // callback stores them.
        getFieldOptions();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("质检点验收搜索");
        qualityUserText = (TextView) findViewById(R.id.quality_check_doneuser);
        doneTimeText = (TextView) findViewById(R.id.quality_check_donetime);
        deptText = (TextView) findViewById(R.id.quality_check_dept);
        groupText = (TextView) findViewById(R.id.quality_check_group);
        majorText = (TextView) findViewById(R.id.quality_check_major);
        statusText = (TextView) findViewById(R.id.quality_check_status);
        decText = (EditText) findViewById(R.id.quality_check_dec);
        qualityUserText.setOnClickListener(this);
        doneTimeText.setOnClickListener(this);
        deptText.setOnClickListener(this);
        groupText.setOnClickListener(this);
        majorText.setOnClickListener(this);
        statusText.setOnClickListener(this);
        findViewById(R.id.quality_check_search).setOnClickListener(this);
    }

    private void getFieldOptions() {
        showProgressDialog("");
        // Requests options for one field of one table, so only the first option list, fields[0],
        // is kept.
        ActionRequestUtil.getFieldOption(new String[]{"WOWOPMST"}, new String[]{"WF_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                // On failure the error text is shown and statusBeen stays null, so tapping the
                // status row later shows nothing.
                if (e!=null){
                    toast(e.getMessage());
                }else {
                    statusBeen = fieldOptionBean.fields[0];
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.quality_check_doneuser:
                Intent intent = new Intent();
                intent.setClass(this, SelectPersonActivity.class);
                // The picked user comes back under REQUEST_CHECK_USER, where only the first
                // returned user is used.
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择完成人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.quality_check_donetime:
                // The picker writes the chosen date straight into the tapped text view; it reaches
                // queryObj only when search is tapped.
                DateTimeChooseView.getInstance().pickDate(this, (TextView) v);
                break;
            case R.id.quality_check_dept:
                selectDept();
                break;
            case R.id.quality_check_group:
                // Group lists are filtered by department code, so the group picker is refused with
                // a toast until a department is picked.
                if (TextUtils.isEmpty(deptno)) {
                    Utils.toast("请先选择检修部门！");
                    return;
                }
                selectGroup();
                break;
            case R.id.quality_check_major:
                selectMajor();
                break;
            case R.id.quality_check_status:
                showSelectPopup(v, statusBeen);
                break;
            case R.id.quality_check_search:
                try {
                    // Date and description are read at search time, so empty fields still go in as
                    // empty strings and replace any earlier value.
                    queryObj.put("donetime", doneTimeText.getText().toString());
                    queryObj.put("dec", decText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole filter object is passed as a string, carrying every key set so far.
                QualityCheckSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the option names in a bottom popup; the tapped position indexes the same list because
     * getStrings keeps its order. Returns quietly when there are no options.
     */
    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valueBeen.get(position);
                // Only the status row is handled here; another view passed in would show the popup
                // but store nothing.
                switch (v.getId()) {
                    case R.id.quality_check_status:
                        statusText.setText(bean.getName());
                        // The name is shown but the option's value is what goes into the query,
                        // under statusno.
                        putJson("statusno", bean.getValue());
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

    /**
     * 选择部门
     */
    private void selectDept() {
        // Sets up the generic picker screen: request_params are sent with request_action, rows
        // names the list in the reply, and response_params name the fields read from each row;
        // only the first page of 20 is requested. The picked no and name return under
        // REQUEST_FOREIGN_DEPT.
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        //request_params添加请求参数 帐号 单位
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        //response_params添加获取到的key
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        //rows添加已解析后的返回key
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "部门");
        foreignIntent.putExtra("request_action", "getOperateCstList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_DEPT);
    }

    /**
     * 选择班组
     */
    private void selectGroup() {
        // Same setup as the department picker plus cstno set to deptno, so only groups of the
        // chosen department are listed.
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        //request_params添加请求参数 帐号 单位
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        requestParams.add(new TwoInfo1("cstno", deptno));
        //response_params添加获取到的key
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        //rows添加已解析后的返回key
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "班组");
        foreignIntent.putExtra("request_action", "getOperateGroupList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_GROUP);
    }

    /**
     * 选择专业
     */
    private void selectMajor() {
        // Same setup as the department picker with its own action and no department filter.
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        //request_params添加请求参数 帐号 单位
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        //response_params添加获取到的key
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        //rows添加已解析后的返回key
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "专业");
        foreignIntent.putExtra("request_action", "getQualityMajorList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_MAJOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves every filter unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CHECK_USER:
                    Bundle bundle = data.getExtras();
                    // Only the first id and first name are used; the person picker is expected to
                    // return at least one entry in both userids and usernames.
                    putJson("doneid", bundle.getStringArrayList("userids").get(0));
                    qualityUserText.setText(bundle.getStringArrayList("usernames").get(0));
                    break;
                case REQUEST_FOREIGN_DEPT:
                    String name = data.getStringExtra("name");
                    deptno = data.getStringExtra("no");
                    deptText.setText(name);
                    putJson("deptno", deptno);
                    // A new department makes the old group invalid, so the group is cleared in the
                    // field, the text and the query.
                    groupno = "";
                    groupText.setText("");
                    putJson("groupno", groupno);
                    break;
                case REQUEST_FOREIGN_GROUP:
                    groupno = data.getStringExtra("no");
                    groupText.setText(data.getStringExtra("name"));
                    putJson("groupno", groupno);
                    break;
                case REQUEST_FOREIGN_MAJOR:
                    majorno = data.getStringExtra("no");
                    majorText.setText(data.getStringExtra("name"));
                    putJson("majorno", majorno);
                    break;
            }
        }
    }

    /**
     * Writes or replaces one filter in queryObj; a JSON error is only printed and leaves the
     * object as it was.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
