/*
 * Collects search filters for hidden-danger records and opens the result screen with them as a
 * JSON string. On start it fetches the user's local plate and unit, and only after that request
 * ends does it fetch the status and failure-type option lists for the resulting unit. Users of org
 * "10" also get the full plate/unit tree, so they can change both. Choices from popups and picker
 * activities are stored in the shared queryObj. The search button adds the dates, plate and unit
 * at that moment. Because unitno feeds both the option request and the picker requests, choosing a
 * new unit reloads the options.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.search;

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

public class HiddenDangerSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell onActivityResult which picker returned, so each result updates its own
     * field and JSON key.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_FOREIGN = 2;
    private static final int REQUEST_PLACE = 3;


    /**
     * The option request is given this table name twice, once for each option name it asks for.
     */
    private String tblNam = "RMBGBMST";
    private TextView checkUserText;
    private TextView plateText;
    private TextView unitText;
    private TextView unqualifiedText;
    /**
     * Starts empty and is replaced only when getPlateAndUnit succeeds, so the plate and unit
     * popups have something to read even before that.
     */
    private PlateAndUnitBean plateAndUnitBean = new PlateAndUnitBean();
    private TextView rectifyCstText;
    private TextView statusTxt;
    /**
     * Both option lists stay null until getFieldOptions succeeds; showSelectPopup ignores a null
     * list, so tapping status or failure type before then does nothing.
     */
    private List<NameValueBean> statusBeen;
    private List<NameValueBean> unqualifiedBeen;
    /**
     * Keys gather here across selections and are never removed, so a filter stays in the query
     * once it has been set.
     */
    private JSONObject queryObj;
    /**
     * Stays empty until a plate is known; the unit popup refuses to open while it is empty.
     */
    private String plateno = "";
    /**
     * Defaults to the user's org number. It is replaced by the local plate/unit response or by a
     * unit choice, and cleared when the plate changes.
     */
    private String unitno = Utils.getOrgNo();
    private TextView startDateText;
    private TextView endDateText;
    private TextView placeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_vision_search);
        queryObj = new JSONObject();
        initView();
        // Only org "10" loads the full plate/unit list, matching initView, which makes plate and
        // unit tappable only for that org.
        if ("10".equals(Utils.getOrgNo()))
            getPlateAndUnit();
        // Both requests can be in flight at once, and each one opens and closes the progress
        // dialog.
        getLocalPlateAndUnit();
        // Options load once the local plate/unit request finishes, so they match the returned unit.
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("隐患管理搜索");
        plateText = (TextView) findViewById(R.id.safe_vision_add_modify_plate);
        unitText = (TextView) findViewById(R.id.safe_vision_add_modify_unit);
        placeText = (TextView) findViewById(R.id.search_vision_place);
        unqualifiedText = (TextView) findViewById(R.id.search_vision_unqualified);
        statusTxt = (TextView) findViewById(R.id.search_vision_status);
        checkUserText = (TextView) findViewById(R.id.search_vision_checkuser);
        rectifyCstText = (TextView) findViewById(R.id.search_vision_rectify_cst);
        startDateText = (TextView) findViewById(R.id.search_vision_startdate);
        endDateText = (TextView) findViewById(R.id.search_vision_enddate);
        if ("10".equals(Utils.getOrgNo())) {
            plateText.setOnClickListener(this);
            unitText.setOnClickListener(this);
        }
        placeText.setOnClickListener(this);
        statusTxt.setOnClickListener(this);
        unqualifiedText.setOnClickListener(this);
        checkUserText.setOnClickListener(this);
        rectifyCstText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.safe_vision_search).setOnClickListener(this);

    }

    private void getFieldOptions() {
        showProgressDialog("");

        //第二个参数为表名 第三个为 选项名
        ActionRequestUtil.getNewFieldOption(unitno, new String[]{tblNam, tblNam}, new String[]{"DO_NOT", "BF_TYP"}, new ParseCallback<FieldOptionBean>() {


            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                // On error the lists keep their earlier values, which may still be null.
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    statusBeen = fieldOptionBean.fields[0];
                    unqualifiedBeen = fieldOptionBean.fields[1];
                }
            }
        });
    }

    private void getPlateAndUnit() {
        showProgressDialog("");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlateAndRectifyDutyUnit"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // parsePlateAndUnit closes the dialog itself, so this path does not close it here.
                parsePlateAndUnit(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);

            }
        });

    }

    /**
     * On a non-success result the server message is shown and the bean stays empty. Parse errors
     * are only logged.
     */
    private void parsePlateAndUnit(String json) {
        closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("success".equals(jsonObject.optString("result"))) {
                // The whole response is parsed a second time with fastjson so it can be bound to
                // the bean.
                plateAndUnitBean
                        = JSON.parseObject(json, PlateAndUnitBean.class);
            } else {
                toast(jsonObject.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLocalPlateAndUnit() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLocalPlateAndUnit"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        plateText.setText(jsonObject.optString("platename"));
                        plateno = jsonObject.optString("plateno");
                        unitText.setText(jsonObject.optString("unitname"));
                        // This replaces the org-number default, so later option and picker
                        // requests use the unit the server returned.
                        unitno = jsonObject.optString("unitno");
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Options load on success and on failure alike, using the returned unitno or,
                // failing that, the default org number.
                getFieldOptions();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
                getFieldOptions();

            }
        });

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.safe_vision_add_modify_plate:
                showSelectPopup(v, plateAndUnitBean.getPlate());
                break;
            case R.id.safe_vision_add_modify_unit:
                // Units are looked up per plate, so a plate must be chosen first.
                if (TextUtils.isEmpty(plateno)) {
                    Utils.toast("请先选择板块!");
                    return;
                }
                showSelectPopup(v, plateAndUnitBean.getUnit(plateno));
                break;

            case R.id.safe_vision_search:
                //查询

                try {
                    // Dates are read from the text views at search time and are empty strings if
                    // none was picked.
                    queryObj.put("checkstartdate", startDateText.getText().toString());
                    queryObj.put("checkenddate", endDateText.getText().toString());
                    // Plate and unit change by several paths (server, popups), so they are written
                    // only now, just before the query is sent.
                    queryObj.put("plateno", plateno);
                    queryObj.put("unitno", unitno);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The query goes on as a plain string; the result screen hands it to the list
                // fragment without changing it.
                HiddenDangerSearchResultActivity.jumpSearchResult(this, queryObj.toString());

                break;
            case R.id.search_vision_place://地点

                selectBreakPlace();
                break;
            case R.id.search_vision_unqualified://不合格型

                showSelectPopup(v, unqualifiedBeen);
                break;

            case R.id.search_vision_status://状态

                showSelectPopup(v, statusBeen);
                break;
            case R.id.search_vision_checkuser://检查人


                // The checker picker returns lists of user ids and names, which onActivityResult
                // reads under REQUEST_CHECK_USER.
                Intent intent = new Intent();
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_check_user_title));
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.search_vision_rectify_cst://整改单位

                Intent foreignIntent = new Intent(this, SelectForeignActivity.class);

                // The picker is handed its request action, a request body (user, the current
                // unitno, page 0), the pairs to read from each row and the key of the rows array.
                ArrayList<TwoInfo1> request_params = new ArrayList<>();
                request_params.add(new TwoInfo1("userid", Utils.getUserId()));
                request_params.add(new TwoInfo1("orgno", unitno));
                request_params.add(new TwoInfo1("page", "0"));

                foreignIntent.putExtra("title", "整改单位");
                foreignIntent.putExtra("request_action", "getRectifyCstList");


                ArrayList<TwoInfo1> response_params = new ArrayList<>();
                response_params.add(new TwoInfo1("no", "no"));
                response_params.add(new TwoInfo1("name", "name"));

                foreignIntent.putParcelableArrayListExtra("response_params", response_params);
                foreignIntent.putParcelableArrayListExtra("request_params", request_params);
                foreignIntent.putExtra("rows", "rows");

                startActivityForResult(foreignIntent, REQUEST_FOREIGN);
                break;

            case R.id.search_vision_startdate:
            case R.id.search_vision_enddate:
                // The picked date is written into whichever of the two text views was tapped.
                DateChooseView.pickDate(HiddenDangerSearchActivity.this, ((TextView) v));
                break;

        }
    }

    /**
     * Builds the same picker setup as the rectifying-unit case, but with action getPlaceList, an
     * empty search term, and placeno/placename as the second value of each response pair.
     * onActivityResult still reads the result from the extras no and name.
     */
    private void selectBreakPlace() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);

        ArrayList<TwoInfo1> request_params = new ArrayList<>();
        request_params.add(new TwoInfo1("userid", Utils.getUserId()));
        request_params.add(new TwoInfo1("orgno", unitno));
        request_params.add(new TwoInfo1("page", "0"));
        request_params.add(new TwoInfo1("search", ""));


        ArrayList<TwoInfo1> response_params = new ArrayList<>();
        response_params.add(new TwoInfo1("no", "placeno"));
        response_params.add(new TwoInfo1("name", "placename"));

        foreignIntent.putParcelableArrayListExtra("response_params", response_params);
        foreignIntent.putParcelableArrayListExtra("request_params", request_params);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "地点");
        foreignIntent.putExtra("request_action", "getPlaceList");

        startActivityForResult(foreignIntent, REQUEST_PLACE);
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        // A null or empty list shows nothing. This also covers options that have not loaded yet.
        if (valueBeen != null && valueBeen.size() != 0) {
            BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
            // Labels come from getStrings in list order, so the clicked position indexes straight
            // back into valueBeen.
            bottomPopupWindow.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    NameValueBean nameValueBean = valueBeen.get(position);
                    switch (v.getId()) {
                        // A unit belongs to a plate, so a new plate clears the unit. Options are
                        // not reloaded until a unit is chosen.
                        case R.id.safe_vision_add_modify_plate: {
                            plateText.setText(nameValueBean.getName());
                            plateno = nameValueBean.getValue();
                            unitno = "";
                            unitText.setText("");
                            break;
                        }
                        case R.id.safe_vision_add_modify_unit: {
                            unitText.setText(nameValueBean.getName());
                            unitno = nameValueBean.getValue();
                            // Options are reloaded for the new unit, but failno and statusno
                            // chosen earlier stay in queryObj.
                            getFieldOptions();
                            break;
                        }
                        case R.id.search_vision_unqualified:
                            unqualifiedText.setText(nameValueBean.getName());
                            // Popup choices go into queryObj at once, not at search time.
                            putJson("failno", nameValueBean.getValue());


                            break;
                        case R.id.search_vision_status:
                            statusTxt.setText(nameValueBean.getName());
                            putJson("statusno", nameValueBean.getValue());
                            break;
                    }
                }
            });
        }
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valueBeen) {
        List<String> lists = new ArrayList<>();
        for (NameValueBean nameValueBean : valueBeen) {
            lists.add(nameValueBean.getName());
        }
        return lists;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so existing filters stay.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHECK_USER) {
                Bundle extras = data.getExtras();
                ArrayList<String> userids = extras.getStringArrayList("userids");
                ArrayList<String> usernames = extras.getStringArrayList("usernames");
                // Only the first selected user is used as the filter.
                putJson("checkuserid", userids.get(0));
                checkUserText.setText(usernames.get(0));
            } else if (requestCode == REQUEST_FOREIGN) {
                String no = data.getStringExtra("no");
                String name = data.getStringExtra("name");
                putJson("rectifycstno", no);
                rectifyCstText.setText(name);

            } else if (requestCode == REQUEST_PLACE) {
                String no = data.getStringExtra("no");
                String name = data.getStringExtra("name");
                putJson("placeno", no);
                placeText.setText(name);
            }
        }
    }

    /**
     * A JSONException is only logged, so the key is simply left unset.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
