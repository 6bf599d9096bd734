/*
 * Collects filter choices for a rule-break search and sends them as one JSON string to the result
 * screen. On start it loads the user's own plate and unit scope and, when the org number is "10",
 * the full plate/unit tree that lets that org pick other plates and units. Once the scope is
 * known, it loads the status choices for the current unit. Popups and picker screens each write a
 * code into the shared queryObj and a label into the matching TextView. The search button adds
 * dates, plate and unit, then opens the result screen.
 */
package net.telvonix.mdzhaj.ui.rulebreak.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.PlateAndUnitBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  违章 查询页面
 */

public class RuleBreakSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label views for each filter; the codes behind them live in plateno, unitno and queryObj, not
     * in the views.
     */
    private TextView plateText, unitText, cstText, natureText, placeText, statusTxt, checkUserText, startDateText, endDateText;

    /**
     * Request codes that onActivityResult uses to tell which picker screen returned.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_CTS = 2;
    private static final int REQUEST_NATURE = 3;
    private static final int REQUEST_PLACE = 4;

    /**
     * Table name sent to the field-option request; the first field list in its reply becomes the
     * status choices.
     */
    private String tblNam = "RMWZGLMST";
    /**
     * Starts as an empty bean and is replaced only when the plate/unit tree request succeeds, so
     * plate and unit popups draw from it.
     */
    private PlateAndUnitBean plateAndUnitBean = new PlateAndUnitBean();
    private String plateno = "";
    /**
     * Defaults to the login org number until the local scope reply or a unit pick overwrites it;
     * the field-option request and the picker screens use it as their org.
     */
    private String unitno = Utils.getOrgNo();
    private List<NameValueBean> statusBeen;
    /**
     * Accumulates filter keys across picks and searches; no key is ever removed, so an earlier
     * choice stays in later searches until it is overwritten.
     */
    private JSONObject queryObj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_break_search);
        initView();

        if ("10".equals(Utils.getOrgNo())) {
            getPlateAndUnit();
        }
        // Fills the plate and unit labels and codes from the user's own login scope. The reply
        // arrives asynchronously; the status choices load after it, for the returned unit.
        getLocalPlateAndUnit();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(R.string.rule_break_search_title);

        plateText = (TextView) findViewById(R.id.safe_vision_add_modify_plate);
        unitText = (TextView) findViewById(R.id.safe_vision_add_modify_unit);
        cstText = (TextView) findViewById(R.id.rule_break_cst);
        natureText = (TextView) findViewById(R.id.rule_break_nature);
        placeText = (TextView) findViewById(R.id.rule_break_place);
        statusTxt = (TextView) findViewById(R.id.rule_break_status);
        checkUserText = (TextView) findViewById(R.id.rule_break_check_user);

        startDateText = (TextView) findViewById(R.id.break_check_startdate);
        endDateText = (TextView) findViewById(R.id.break_check_enddate);

        // 仅组织 "10" 可选择板块和单位
        if ("10".equals(Utils.getOrgNo())) {
            plateText.setOnClickListener(this);
            unitText.setOnClickListener(this);
        }

        cstText.setOnClickListener(this);
        natureText.setOnClickListener(this);
        placeText.setOnClickListener(this);
        statusTxt.setOnClickListener(this);
        checkUserText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.rule_break_search).setOnClickListener(this);
    }


    /**
     * 获取字段信息
     */
    private void getFieldOptions() {
        showProgressDialog("");
        // Asks for options of the single table tblNam for the current unitno; called again
        // whenever a new unit is picked, so the status list follows the unit.
        ActionRequestUtil.getNewFieldOption(unitno, new String[]{tblNam}, new String[]{"DO_NOT"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    // On error statusBeen keeps its previous value, which is null before the first
                    // success; the status popup then does nothing.
                    statusBeen = fieldOptionBean.fields[0];
                }
            }
        });
    }

    /**
     * 获取板块和整改责任单位
     */
    private void getPlateAndUnit() {
        showProgressDialog("");
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlateAndRectifyDutyUnit"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parsePlateAndUnit(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    private void parsePlateAndUnit(String result) {
        closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only a "success" result replaces the bean; any other result shows the server message
            // and keeps the previous bean.
            if ("success".equals(jsonObject.optString("result"))) {
                // The same reply text is parsed a second time, this time into the bean, once the
                // result check has passed.
                plateAndUnitBean = JSON.parseObject(result, PlateAndUnitBean.class);
            } else {
                toast(jsonObject.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户登录的板块和单位
     */
    private void getLocalPlateAndUnit() {
        showProgressDialog("");
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLocalPlateAndUnit"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        plateText.setText(object.optString("platename"));
                        plateno = object.optString("plateno");
                        unitText.setText(object.optString("unitname"));
                        unitno = object.optString("unitno");
                    } else {
                        toast(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both the success and the error branch, so the status choices load
                // even when the scope reply is bad, using the default unitno.
                getFieldOptions();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                toast(R.string.request_failed);
                // The failure path also loads the status choices, for the default org number.
                getFieldOptions();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_vision_add_modify_plate:
                showSelectPopup(v, plateAndUnitBean.getPlate());
                break;
            case R.id.safe_vision_add_modify_unit:
                // plateno is filled by the local scope reply or by a plate pick; without it the
                // unit list for a plate can't be looked up.
                if (TextUtils.isEmpty(plateno)) {
                    Utils.toast("请先选择板块!");
                } else {
                    showSelectPopup(v, plateAndUnitBean.getUnit(plateno));
                }
                break;
            case R.id.rule_break_cst:
                selectCst();
                break;
            case R.id.rule_break_nature:
                selectNature();
                break;
            case R.id.rule_break_place:
                selectBreakPlace();
                break;
            case R.id.rule_break_status:
                showSelectPopup(v, statusBeen);
                break;
            case R.id.rule_break_check_user:
                Intent intent = new Intent();
                intent.setClass(this, SelectPersonActivity.class);
                // Extras that configure the shared person picker; the reply comes back in
                // onActivityResult under REQUEST_CHECK_USER.
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_check_user_title));
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.break_check_startdate:
            case R.id.break_check_enddate:
                // Both date fields share one picker that writes the chosen date straight into the
                // tapped TextView, which the search step later reads.
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.rule_break_search:

                try {
                    // Dates are read from the label text as shown, so an unpicked date goes into
                    // the query as whatever text the view holds.
                    queryObj.put("checkstartdate", startDateText.getText().toString());
                    queryObj.put("checkenddate", endDateText.getText().toString());

                    // Plate and unit are written at search time, not at pick time, so they always
                    // reflect the latest choice, including an empty unitno after a plate change.
                    queryObj.put("plateno", plateno);
                    queryObj.put("unitno", unitno);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passes the query as a string; queryObj stays in this activity and keeps its keys
                // for the next search.
                RuleBreakSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
        }
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valBeen) {
        // A null or empty list shows no popup, which is the case for status until field options
        // have loaded.
        if (valBeen == null || valBeen.size() == 0) return;
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, v, getStrings(valBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes valBeen directly because getStrings keeps the list order;
                // for example, tapping the third label picks valBeen.get(2).
                NameValueBean nameValueBean = valBeen.get(position);
                switch (v.getId()) {
                    case R.id.safe_vision_add_modify_plate:
                        plateText.setText(nameValueBean.getName());
                        plateno = nameValueBean.getValue();
                        // A new plate makes the old unit invalid, so the unit code and label are
                        // cleared and must be picked again before a unit-scoped search.
                        unitno = "";
                        unitText.setText("");
                        break;
                    case R.id.safe_vision_add_modify_unit:
                        unitText.setText(nameValueBean.getName());
                        unitno = nameValueBean.getValue();
                        // Reloads status choices for the new unit; the status label and statusno
                        // already in queryObj are not cleared.
                        getFieldOptions();
                        break;
                    case R.id.rule_break_status:
                        statusTxt.setText(nameValueBean.getName());
                        // Only status goes into queryObj here; plate and unit stay in fields until
                        // the search step copies them.
                        putJson("statusno", nameValueBean.getValue());
                        break;
                }
            }
        });

    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> strings = new ArrayList<>();
        for (NameValueBean nameValueBean : valBeen) {
            strings.add(nameValueBean.getName());
        }
        return strings;
    }

    // 选择 违章性质
    private void selectNature() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        // The picker is scoped to the current unitno, so after a plate change clears the unit this
        // sends an empty org.
        requestParams.add(new TwoInfo1("orgno", unitno));
        requestParams.add(new TwoInfo1("page", "0"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        // Names the reply keys as "no" and "name"; onActivityResult reads those same extras back
        // for this request.
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "违章性质");
        // The request_action chooses which server list the shared picker loads; the nature, unit
        // and place pickers differ only in this action, the title and the mapped keys.
        foreignIntent.putExtra("request_action", "getNatureList");
        startActivityForResult(foreignIntent, REQUEST_NATURE);
    }

    // 选择 单位
    private void selectCst() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", unitno));
        requestParams.add(new TwoInfo1("page", "0"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "单位");
        foreignIntent.putExtra("request_action", "getRectifyCstList");
        startActivityForResult(foreignIntent, REQUEST_CTS);
    }

    // 选择地点
    private void selectBreakPlace() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", unitno));
        requestParams.add(new TwoInfo1("page", "0"));
        // Only the place picker sends an extra empty "search" parameter.
        requestParams.add(new TwoInfo1("search", ""));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        // Place rows map their placeno and placename fields onto the "no" and "name" result keys,
        // so onActivityResult reads all three pickers the same way.
        responseParams.add(new TwoInfo1("no", "placeno"));
        responseParams.add(new TwoInfo1("name", "placename"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "地点");
        foreignIntent.putExtra("request_action", "getPlaceList");
        startActivityForResult(foreignIntent, REQUEST_PLACE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less returns leave all filters unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHECK_USER) {
                Bundle extras = data.getExtras();
                ArrayList<String> userids = extras.getStringArrayList("userids");
                // Only the first chosen user is used; its id goes into the query and the matching
                // first name is shown.
                putJson("checkuserid", userids.get(0));
                checkUserText.setText(extras.getStringArrayList("usernames").get(0));
            } else if (requestCode == REQUEST_CTS) {
                String no = data.getStringExtra("no");
                String name = data.getStringExtra("name");
                // Each picker result stores its code under its own query key and shows the name; a
                // later pick of the same kind overwrites the key.
                putJson("cstno", no);
                cstText.setText(name);
            } else if (requestCode == REQUEST_NATURE) {
                String no = data.getStringExtra("no");
                String name = data.getStringExtra("name");
                putJson("natureno", no);
                natureText.setText(name);
            } else if (requestCode == REQUEST_PLACE) {
                String no = data.getStringExtra("no");
                String name = data.getStringExtra("name");
                putJson("placeno", no);
                placeText.setText(name);
            }
        }
    }

    /**
     * Writes one filter into the shared query and only logs a JSONException, so a failed put
     * leaves that key unchanged.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
