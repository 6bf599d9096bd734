/*
 * Collects search filters for hazard records into one JSON object and opens the result screen with
 * it. On creation it loads two option lists from the server; taps on the form then open a bottom
 * popup, a date picker, or a selection screen. Results from those screens come back through
 * onActivityResult, and each choice is written into the shared queryObj by putJson. The search
 * button adds both dates last and passes the serialized object to SafeVisionSearchResultActivity.
 */
package net.telvonix.mdzhaj.ui.safevision.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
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
 * 隐患搜索
 */
public class SafeVisionSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three request codes let onActivityResult tell apart replies from the person picker, the
     * rectification-unit picker and the place picker.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_FOREIGN = 2;
    private TextView unqualifiedText, checkUserText, rectifyCstText, startDateText, endDateText;
    /**
     * Both lists stay null until the option request succeeds. showSelectPopup returns early on
     * null or empty, so tapping status or non-conformity before loading finishes, or after it
     * failed, does nothing.
     */
    private List<NameValueBean> statusBeen, unqualifiedBeen;
    private String tblNam = "RMBGBMST";
    /**
     * Filters build up here for the life of the activity and are never cleared. A later pick
     * overwrites the same key, and a second search sends every earlier choice again.
     */
    private JSONObject queryObj = new JSONObject();
    private static final int REQUEST_PLACE = 3;
    private TextView placeText;
    private TextView statusTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_vision_search);
        initView();
        getFieldOptions();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("隐患管理搜索");
        placeText = (TextView) findViewById(R.id.search_vision_place);
        unqualifiedText = (TextView) findViewById(R.id.search_vision_unqualified);
        statusTxt = (TextView) findViewById(R.id.search_vision_status);
        checkUserText = (TextView) findViewById(R.id.search_vision_checkuser);
        rectifyCstText = (TextView) findViewById(R.id.search_vision_rectify_cst);
        startDateText = (TextView) findViewById(R.id.search_vision_startdate);
        endDateText = (TextView) findViewById(R.id.search_vision_enddate);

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
        // The dialog is closed in the callback on both the success path and the error path.
        showProgressDialog("");
        // The table and field arrays are parallel, so each field is looked up in the table at the
        // same index. The result's fields array follows the same order: index 0 answers DO_NOT and
        // index 1 answers BF_TYP.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam},
                new String[]{"DO_NOT", "BF_TYP"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception exception, FieldOptionBean result) {
                        closeProgressDialog();
                        if (exception != null) {
                            // On failure both option lists keep their previous value (null on
                            // first load), and only the message is shown.
                            toast(exception.getMessage());
                        } else {
                            statusBeen = result.fields[0];
                            unqualifiedBeen = result.fields[1];
                        }
                    }
                });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.safe_vision_search:
                // Dates are read from the two text views only at search time, so whatever they
                // show then, even an empty string, goes into the query.
                try {
                    queryObj.put("checkstartdate", startDateText.getText().toString());
                    queryObj.put("checkenddate", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole accumulated object is sent as one string under the result screen's
                // "query" extra.
                SafeVisionSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
            case R.id.search_vision_place:
                selectBreakPlace();
                break;
            case R.id.search_vision_unqualified:
                // The same popup method serves both lists; its listener tells them apart by the
                // clicked view's id.
                showSelectPopup(v, unqualifiedBeen);
                break;
            case R.id.search_vision_status:
                showSelectPopup(v, statusBeen);
                break;
            case R.id.search_vision_checkuser:
                // The reply is read under REQUEST_CHECK_USER, where only the first returned id and
                // name are used.
                Intent intent = new Intent();
                intent.setClass(SafeVisionSearchActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_check_user_title));
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.search_vision_rectify_cst:
                // The picker is set up entirely through extras: the request action, the parameters
                // to send, and the mapping of response fields. onActivityResult reads back "no"
                // and "name", the first element of each response pair.
                Intent intent1 = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "0"));
                intent1.putExtra("title", "整改单位");// 界面title
                intent1.putExtra("request_action", "getRectifyCstList");// 默认请求action
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));// 服务端返回的列表映射
                responseParams.add(new TwoInfo1("name", "name"));// 服务端返回的列表映射
                intent1.putParcelableArrayListExtra("response_params", responseParams);// 结果返回参数映射
                intent1.putParcelableArrayListExtra("request_params", requestParams);
                intent1.putExtra("rows", "rows");// 结果列表
                startActivityForResult(intent1,REQUEST_FOREIGN);
                break;
            case R.id.search_vision_startdate://检查日期
            case R.id.search_vision_enddate:
                // Both date fields share one picker, which gets the tapped TextView. The search
                // button later copies that view's text into the query.
                DateChooseView.pickDate(this, (TextView) v);
                break;
        }
    }

    /**
     * Works like the rectification-unit picker, but also sends an empty "search" parameter and
     * maps "no"/"name" to the server's "placeno"/"placename". The reply arrives under
     * REQUEST_PLACE.
     */
    private void selectBreakPlace() {
        Intent intent1 = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "0"));
        requestParams.add(new TwoInfo1("search",""));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "placeno"));// 服务端返回的列表映射
        responseParams.add(new TwoInfo1("name", "placename"));// 服务端返回的列表映射
        intent1.putParcelableArrayListExtra("response_params", responseParams);// 结果返回参数映射
        intent1.putParcelableArrayListExtra("request_params", requestParams);
        intent1.putExtra("rows", "rows");// 结果列表
        intent1.putExtra("title", "地点");// 界面title
        intent1.putExtra("request_action", "getPlaceList");// 默认请求action
        startActivityForResult(intent1,REQUEST_PLACE);
    }

    private void showSelectPopup(View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        // getStrings keeps list order, so the tapped popup position is also the index into
        // valueBeen.
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valueBeen),
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        NameValueBean bean = valueBeen.get(position);
                        // The view passed in decides which label and which query key the chosen
                        // bean updates.
                        switch (v.getId()) {
                            case R.id.search_vision_unqualified://不符合项
                                unqualifiedText.setText(bean.getName());
                                // The query stores the bean's value, not its display name, under
                                // "failno". The same holds for "statusno" below.
                                putJson("failno", bean.getValue());
                                break;
                            case R.id.search_vision_status://状态
                                statusTxt.setText(bean.getName());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the query and the labels
        // unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_CHECK_USER) {//检查人
            Bundle bundle = data.getExtras();
            // Expects both "userids" and "usernames" to hold at least one entry. Only element 0 is
            // used even when more are returned.
            putJson("checkuserid", bundle.getStringArrayList("userids").get(0));
            checkUserText.setText(bundle.getStringArrayList("usernames").get(0));
        } else if (requestCode == REQUEST_FOREIGN) {//整改单位
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            putJson("rectifycstno", no);
            rectifyCstText.setText(name);
        } else if (requestCode == REQUEST_PLACE) {//地点
            String no = data.getStringExtra("no");
            String name = data.getStringExtra("name");
            putJson("placeno", no);
            placeText.setText(name);
        }
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a picker that returns no
     * "no" extra drops that filter instead of storing null. Exceptions are only printed.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
