/*
 * Collects filter values for the operation-ticket history list and hands them back to the caller
 * as an activity result. Department, group and unit are each picked through SelectForeignActivity,
 * launched for result with its own request code. onActivityResult then stores the returned code in
 * deptno, groupno or unitno and shows the returned name. Date fields are filled through
 * DateChooseView. The search button packs the three codes, four date strings, a fixed fromtype and
 * the incoming type into an Intent, sets it as RESULT_OK and finishes.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 历史票查询页面
 */

public class OperateHistorySearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker answered, so the three must stay distinct.
     */
    private static final int REQUEST_FOREIGN_DEPT = 10;
    private static final int REQUEST_FOREIGN_GROUP = 11;
    private static final int REQUEST_FOREIGN_UNIT = 12;
    /**
     * Codes chosen in the pickers and sent with the search. They start empty, so an untouched
     * filter goes out as an empty string rather than null. type comes from the launching intent
     * and is passed back unchanged, which is null if the caller omitted it.
     */
    private String deptno = "", groupno = "", unitno = "", type = "";
    private TextView deptText, groupText, unitText, startdateText, startenddateText, endstartdateText, enddateText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_history_search);
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("历史票查询");
        deptText = (TextView) findViewById(R.id.search_dept);
        groupText = (TextView) findViewById(R.id.search_group);
        unitText = (TextView) findViewById(R.id.search_unit);
        startdateText = (TextView) findViewById(R.id.search_startdate);
        startenddateText = (TextView) findViewById(R.id.search_startenddate);
        endstartdateText = (TextView) findViewById(R.id.search_endstartdate);
        enddateText = (TextView) findViewById(R.id.search_enddate);
        deptText.setOnClickListener(this);
        groupText.setOnClickListener(this);
        unitText.setOnClickListener(this);
        startdateText.setOnClickListener(this);
        startenddateText.setOnClickListener(this);
        endstartdateText.setOnClickListener(this);
        enddateText.setOnClickListener(this);
        // Every field and the search button route to onClick, which dispatches on the view id.
        findViewById(R.id.operate_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_dept:
                selectDept();
                break;
            case R.id.search_group:
                // A group list is fetched for one department, since its request sends cstno =
                // deptno. Without a department there is nothing to scope the query, so the user is
                // asked to pick one first.
                if (TextUtils.isEmpty(deptno)) {
                    Utils.toast("请选择部门！");
                } else {
                    selectGroup();
                }
                break;
            case R.id.search_unit:
                selectUnit();
                break;
            case R.id.search_startdate:
                // Dates are kept only as the text of these views. pickDate is handed the view, and
                // the search step reads its text as-is, so whatever a field shows is what gets
                // sent.
                DateChooseView.pickDate(this, startdateText);
                break;
            case R.id.search_startenddate:
                DateChooseView.pickDate(this, startenddateText);
                break;
            case R.id.search_endstartdate:
                DateChooseView.pickDate(this, endstartdateText);
                break;
            case R.id.search_enddate:
                DateChooseView.pickDate(this, enddateText);
                break;
            case R.id.operate_search:
                // Builds the filter set returned to the caller: the three picker codes, the four
                // date strings, fromtype fixed at "2" and the original type.
                Intent intent = new Intent(this, OperateHistoryListActivity.class);
                intent.putExtra("deptno", deptno);
                intent.putExtra("groupno", groupno);
                intent.putExtra("unitno", unitno);
                intent.putExtra("startdate", startdateText.getText().toString());
                intent.putExtra("startenddate", startenddateText.getText().toString());
                intent.putExtra("endstartdate", endstartdateText.getText().toString());
                intent.putExtra("enddate", enddateText.getText().toString());
                intent.putExtra("fromtype", "2");
                intent.putExtra("type", type);
                // the history list opened this screen for its filters
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current choice unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FOREIGN_DEPT:
                    // Each branch stores the returned code for the search and shows the returned
                    // name. The keys "no" and "name" match the response_params set in the select
                    // methods.
                    String deptname = data.getStringExtra("name");
                    deptno = data.getStringExtra("no");
                    deptText.setText(deptname);
                    break;
                case REQUEST_FOREIGN_GROUP:
                    groupno = data.getStringExtra("no");
                    groupText.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_FOREIGN_UNIT:
                    unitno = data.getStringExtra("no");
                    unitText.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }

    /**
     * Launches the department picker. The lookup is scoped by the current user id and org number
     * and asks for page 1 with 20 rows. response_params lists the fields to hand back. Apart from
     * the title and request code, request_action getOperateCstList is what sets this picker apart
     * from the group and unit ones.
     */
    private void selectDept() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<TwoInfo1>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page","1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "部门");
        foreignIntent.putExtra("request_action", "getOperateCstList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_DEPT);
    }

    /**
     * Same as selectDept, but adds cstno = deptno so the groups offered belong to the chosen
     * department. It uses getOperateGroupList and REQUEST_FOREIGN_GROUP.
     */
    private void selectGroup() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<TwoInfo1>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page","1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        requestParams.add(new TwoInfo1("cstno", deptno));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "班组");
        foreignIntent.putExtra("request_action", "getOperateGroupList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_GROUP);
    }

    /**
     * Same shape as selectDept, with getOperateUnitList. No department filter is sent, and onClick
     * applies no check, so a unit can be chosen on its own.
     */
    private void selectUnit() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<TwoInfo1>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page","1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "机组");
        foreignIntent.putExtra("request_action", "getOperateUnitList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_UNIT);
    }
}
