/*
 * Builds a JSON query for searching non-conforming items and opens the result screen with it. On
 * creation the form views are bound, and two option lists (status and non-conformity type) are
 * fetched from the server for the bottom popups. Place, rectifying unit and check user come back
 * from picker activities through onActivityResult. Every pick writes a key into the shared
 * queryObj via putJson, and the search button adds the two dates before it serialises the object
 * for UnMatchedSearchResultActivity. Criteria stay in queryObj for the activity's lifetime, so a
 * later search reuses earlier picks unless they are replaced.
 */
package net.telvonix.mdzhaj.ui.unmatched.search;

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

public class UnMatchedSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the three picker results apart in onActivityResult; they must stay
     * distinct.
     */
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_FOREIGN = 2;
    private static final int REQUEST_PLACE = 3;
    /**
     * Table name sent twice to getFieldOption, once for each field name it is paired with.
     */
    private String tblNam = "RMYHGLMST";
    private TextView placeText;
    private TextView statusTxt;
    private TextView unqualifiedText;
    private TextView checkUserText;
    private TextView rectifyCstText;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Both lists stay null until getFieldOptions succeeds; while they are null or empty,
     * showSelectPopup returns without showing anything.
     */
    private List<NameValueBean> statusBeen;
    private List<NameValueBean> unqualifiedBeen;
    /**
     * Accumulates search criteria as string values under placeno, rectifycstno, checkuserid,
     * failno, statusno and the two date keys.
     */
    private JSONObject queryObj = new JSONObject();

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
        headerLayout.showTitle("不符合项搜索");
        placeText = (TextView) findViewById(R.id.search_vision_place);
        statusTxt = (TextView) findViewById(R.id.search_vision_status);
        unqualifiedText = (TextView) findViewById(R.id.search_vision_unqualified);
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

    /***
     * 获取字段可选值
     */
    private void getFieldOptions() {
        showProgressDialog("");
        // The two arrays are parallel: position 0 pairs the table with DO_NOT and position 1 with
        // BF_TYP. The response fields array follows the same positions, so fields[0] becomes the
        // status list and fields[1] the non-conformity type list.
        ActionRequestUtil.getFieldOption(new String[]{tblNam, tblNam},
                new String[]{"DO_NOT", "BF_TYP"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        // The dialog is closed before the branch, so it goes away on both error
                        // and success.
                        closeProgressDialog();
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            statusBeen = fieldOptionBean.fields[0];
                            unqualifiedBeen = fieldOptionBean.fields[1];
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_vision_search:
                // Dates are read at search time rather than when picked, so whatever text the two
                // date views show, including an empty string, is sent.
                try {
                    queryObj.put("checkstartdate", startDateText.getText().toString());
                    queryObj.put("checkenddate", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the serialised string is passed on; queryObj itself stays here and keeps
                // its values for the next search.
                UnMatchedSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
            case R.id.search_vision_place:
                selectBreakPlace();
                break;
            case R.id.search_vision_unqualified:
                showSelectPopup(v, unqualifiedBeen);
                break;
            case R.id.search_vision_status:
                showSelectPopup(v, statusBeen);
                break;
            case R.id.search_vision_checkuser:
                Intent intent = new Intent();
                intent.setClass(this, SelectPersonActivity.class);
                // Only the first returned user is used (see onActivityResult).
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_check_user_title));
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.search_vision_rectify_cst:
                Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
                // User, org and page 0 are passed to SelectForeignActivity as request_params,
                // together with the getRectifyCstList action name.
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "0"));
                foreignIntent.putExtra("title", "整改单位");
                foreignIntent.putExtra("request_action", "getRectifyCstList");
                // Here both response fields map to no and name unchanged, whereas selectBreakPlace
                // maps them to placeno and placename; onActivityResult reads the result extras no
                // and name in both cases.
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));
                foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
                foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
                foreignIntent.putExtra("rows", "rows");
                startActivityForResult(foreignIntent, REQUEST_FOREIGN);
                break;
            case R.id.search_vision_startdate:
            case R.id.search_vision_enddate:
                // Both date views share one handler; pickDate is given the clicked view, so the
                // chosen date lands in the matching field.
                DateChooseView.pickDate(this, (TextView) v);
                break;
        }
    }

    /**
     * Opens SelectForeignActivity for places with the getPlaceList action; unlike the
     * rectifying-unit picker, it also sends an empty search parameter. The result arrives under
     * REQUEST_PLACE.
     */
    private void selectBreakPlace() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "0"));
        requestParams.add(new TwoInfo1("search", ""));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "placeno"));
        responseParams.add(new TwoInfo1("name", "placename"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "地点");
        foreignIntent.putExtra("request_action", "getPlaceList");
        startActivityForResult(foreignIntent, REQUEST_PLACE);
    }

    /**
     * Shows the names from valueBeen in a bottom popup; the clicked view's id then decides which
     * text view and which query key receive the choice.
     */
    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, v, getStrings(valueBeen),
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // The index is valid for valueBeen because getStrings keeps the list
                        // order: choosing the third status name (i = 2) sets statusTxt to that
                        // bean's name and statusno to its value.
                        NameValueBean bean = valueBeen.get(i);
                        switch (v.getId()) {
                            case R.id.search_vision_unqualified:
                                unqualifiedText.setText(bean.getName());
                                putJson("failno", bean.getValue());
                                break;
                            case R.id.search_vision_status:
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
        // A cancelled or empty result leaves both the text and queryObj unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String no;
            String name;
            switch (requestCode) {
                case REQUEST_PLACE:
                    no = data.getStringExtra("no");
                    name = data.getStringExtra("name");
                    putJson("placeno", no);
                    placeText.setText(name);
                    break;
                case REQUEST_FOREIGN:
                    no = data.getStringExtra("no");
                    name = data.getStringExtra("name");
                    putJson("rectifycstno", no);
                    rectifyCstText.setText(name);
                    break;

                case REQUEST_CHECK_USER:
                    // The person picker returns parallel id and name lists; only index 0 of each
                    // is used, storing the id as checkuserid and showing the name.
                    Bundle bundle = data.getExtras();
                    ArrayList<String> userIds = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    putJson("checkuserid", userIds.get(0));
                    checkUserText.setText(usernames.get(0));
                    break;
            }
        }
    }

    /**
     * A JSONException is printed and swallowed rather than passed to the caller; with org.json, a
     * null value removes the key instead of storing it.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
