/*
 * A query form for demand plans, whose search button passes the chosen filters to
 * DemandSearchResultActivity. Department and user are filled in from the logged-in values in
 * Utils. The demand type comes from a bottom popup that getFieldOpt fills from the server. The
 * project comes from ProjectTaskActivity, which is started for a result and read back in
 * onActivityResult. Start and end dates are picked into their TextViews. The demand-type name and
 * code lists are filled together, so one popup position indexes both.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.bean.ProjectTaskBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class DemandQueryActivity extends BaseActivity implements View.OnClickListener {

    TextView demandDeptTxt;
    TextView demandTypTxt;
    TextView demandUserTxt;
    TextView projectIdTxt, endDateTxt, startDateTxt;

    /**
     * Parallel to demandTypNos: the name at index i is shown, and the code at the same index is
     * sent. Both lists are appended to only in the getFieldOpt callback.
     */
    List<String> demandTypNames = new ArrayList<>();
    List<String> demandTypNos = new ArrayList<>();
    List<String> projectNames = new ArrayList<>();
    List<String> projectNos = new ArrayList<>();

    /**
     * demandTypNo and projectNo stay null until the user picks a value, and become "" after
     * clear(). The search sends whichever of these it finds.
     */
    String demandTypNo,demandDeptNo,demandUserId;
    String projectNo;//项目编号

    /**
     * Request code for ProjectTaskActivity, matched in onActivityResult to read the returned
     * project.
     */
    private static final int PROJECT_TASK_ID = 2;
    private final int REQUEST_SQR = 1;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_query);
        initView();
        getFieldOpt();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("需求计划查询");
        headerLayout.setRightText("清空");
        headerLayout.setRightTextListener(this);

        demandDeptTxt = (TextView) findViewById(R.id.demand_dept_selector);
        demandTypTxt = (TextView) findViewById(R.id.demand_type_selector);
        demandUserTxt = (TextView) findViewById(R.id.demand_user_selector);

        projectIdTxt = (TextView) findViewById(R.id.project_id_selector);
        startDateTxt = (TextView) findViewById(R.id.start_date_selector);
        endDateTxt = (TextView) findViewById(R.id.end_date_selector);

        // Department and user are filled once from Utils, and clear() does not reset them, so
        // every search carries the current user's department and id.
        demandDeptTxt.setText(Utils.getCstName());
        demandDeptNo = Utils.getCstNo();
        demandUserTxt.setText(Utils.getUserName());
        demandUserId=Utils.getUserId();

        demandTypTxt.setOnClickListener(this);
        projectIdTxt.setOnClickListener(this);
        startDateTxt.setOnClickListener(this);
        endDateTxt.setOnClickListener(this);
        findViewById(R.id.pick_search_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_selector:
            case R.id.end_date_selector:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.demand_type_selector://需求类型
                // The popup opens only after the field options have arrived with at least one
                // entry. Until then a tap on the type selector does nothing.
                if (demandTypNames.size() > 0)
                    new BottomPopupWindow().showPopupWindow(this, v, demandTypNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            demandTypNo = demandTypNos.get(position);
                            demandTypTxt.setText(demandTypNames.get(position));
                        }
                    });
                break;
            case R.id.project_id_selector://项目号
                // An empty project number asks ProjectTaskActivity for the organisation's
                // top-level project list.
                ProjectTaskActivity.gotoProjectTask(this, Utils.getOrgNo(), "", PROJECT_TASK_ID);
                break;
            case R.id.pick_search_text://查询
                // The dates are sent as the text shown in their TextViews, so an unset or cleared
                // date goes out as an empty string.
                DemandSearchResultActivity.gotoDemandSearchResult(this, demandDeptNo, demandTypNo, demandUserId,
                        projectNo, startDateTxt.getText().toString(), endDateTxt.getText().toString());
                break;
            // This id belongs to the header's right text ("清空"), which initView registers with
            // this listener.
            case R.id.right_sure_text://清空
                clear();
                break;
        }
    }

    /**
     * 获取所需字段信息
     */
    private void getFieldOpt() {
        showProgressDialog("");
        ActionRequestUtil.getFieldOption(new String[]{"POREQMST"},
                new String[]{"CMD_ID"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        closeProgressDialog();
                        if (e == null) {
                            // fields[0] is the option list for the first and only table/field pair
                            // requested, POREQMST/CMD_ID. The entries are appended rather than
                            // replacing what is already there.
                            List<NameValueBean> typeBeen = fieldOptionBean.fields[0];//需求类型
                            if (null != typeBeen) {
                                for (NameValueBean bean : typeBeen) {
                                    demandTypNames.add(bean.name);
                                    demandTypNos.add(bean.value);
                                }
                            }
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void clear() {
        demandTypTxt.setText("");
        projectIdTxt.setText("");
        startDateTxt.setText("");
        endDateTxt.setText("");
        // The stored codes are reset together with the visible text, so the next search does not
        // send a type or project that is no longer shown.
        demandTypNo = "";
        projectNo = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PROJECT_TASK_ID://任务单返回
                    // The picked project arrives as a serialized ProjectTaskBean under
                    // "ProTaskBean". Its name is displayed and its number is kept for the search.
                    ProjectTaskBean bean = (ProjectTaskBean) data.getSerializableExtra("ProTaskBean");

                    projectIdTxt.setText(bean.projectnam);
                    projectNo = bean.projectno;
                    break;
            }
        }
    }
}
