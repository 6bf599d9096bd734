/*
 * Gathers search filters for the result list into one JSONObject and hands it on as a JSON string.
 * onCreate wires the form and fetches the level options (table "CONTRANTMST", field "CON_LEVEL")
 * through ActionRequestUtil. The org is picked in CompanyList and returned via onActivityResult.
 * The level comes from a bottom popup and the dates from DateChooseView. Each choice is written
 * into queryObj at once. The search button adds the two dates and opens
 * DutyBookSearchResultActivity. queryObj lives as long as the activity, so earlier choices carry
 * over into each later search.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DutyBookSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches on this code to tell the CompanyList reply apart.
     */
    private static final int REQUEST_ORG = 2;
    private TextView orgText;
    private TextView levelText;
    private TextView startDateText, endDateText;

    /**
     * This stays null until the options load, and it stays null if that load fails.
     * showSelectPopup does nothing for a null or empty list, so tapping level has no effect until
     * then.
     */
    private List<NameValueBean> levelBeen;

    /**
     * It can hold searchorgno, levelno, startdate and enddate. put replaces a key that already
     * exists, so choosing a value again overwrites the earlier one.
     */
    private JSONObject queryObj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_book_search);
        initView();
        getFieldOptions();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("责任书搜索");

        orgText = (TextView) findViewById(R.id.duty_book_org);
        levelText = (TextView) findViewById(R.id.duty_book_level);
        startDateText = (TextView) findViewById(R.id.duty_book_startdate);
        endDateText = (TextView) findViewById(R.id.duty_book_enddate);

        orgText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        findViewById(R.id.duty_book_search).setOnClickListener(this);
    }

    private void getFieldOptions() {
        showProgressDialog("");
        ActionRequestUtil.getFieldOption(new String[]{"CONTRANTMST"},
                new String[]{"CON_LEVEL"}, new ParseCallback<FieldOptionBean>() {

                    @Override
                    public void complete(Exception exception, FieldOptionBean fieldOptionBean) {
                        closeProgressDialog();
                        if (exception != null) {
                            toast(exception.getMessage());
                        } else {
                            // fields[0] is the option list for the first and only field asked for,
                            // CON_LEVEL.
                            levelBeen = fieldOptionBean.fields[0];
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duty_book_org:
                Intent intent = new Intent();
                // currNo hands the current org number to the picker.
                intent.putExtra("currNo", Utils.getOrgNo());
                intent.setClass(this, CompanyList.class);
                startActivityForResult(intent, REQUEST_ORG);
                break;
            case R.id.duty_book_level:
                showSelectPopup(v, levelBeen);
                break;
            case R.id.duty_book_startdate:
            case R.id.duty_book_enddate:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.duty_book_search:
                try {
                    // Both dates are always written, as "" when nothing was picked. searchorgno
                    // and levelno appear only after a choice is made.
                    queryObj.put("startdate", startDateText.getText().toString());
                    queryObj.put("enddate", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DutyBookSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
        }
    }


    /**
     * 显示类型对话框
     */
    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        if (valueBeen != null && valueBeen.size() != 0) {
            BottomPopupWindow window = new BottomPopupWindow();
            window.showPopupWindow(this, v, getStrings(valueBeen),
                    new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes valueBeen directly, because getStrings builds the
                            // labels in the same order.
                            NameValueBean nameValueBean = valueBeen.get(position);
                            // Only the level view's id is handled; a pick for any other anchor
                            // view changes nothing.
                            switch (v.getId()) {
                                case R.id.duty_book_level:
                                    levelText.setText(nameValueBean.getName());
                                    putJson("levelno", nameValueBean.getValue());
                                    break;
                            }
                        }
                    });
        }
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valueBeen) {
        List<String> list = new ArrayList<>();
        for (NameValueBean bean : valueBeen
                ) {
            list.add(bean.getName());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is accepted. A back press returns RESULT_CANCELED (0), so the org
        // stays as it was.
        if (requestCode == REQUEST_ORG && resultCode == 10) {
            String deptname = data.getStringExtra("CompanyName");
            String deptno = data.getStringExtra("CompanyId");
            orgText.setText(deptname);
            putJson("searchorgno", deptno);
        }
    }

    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
