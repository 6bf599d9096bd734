/*
 * Search form for pick orders. On creation it fills the department from the current user and
 * fetches the option lists for pick type, project and status in one request. Type and status are
 * then picked from bottom popups, the project comes back from ProjectTaskActivity through
 * onActivityResult, and dates come from a date picker. Each choice shows a display name in a
 * TextView and keeps its code in a field. The search button sends the codes plus the two date
 * texts to PickSearchResultActivity, and the header's right-hand text clears every filter except
 * the department.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.ProjectTaskActivity;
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

public class PickQueryActivity extends BaseActivity implements View.OnClickListener {

    TextView pickDeptTxt, pickTypTxt, pickStatusTxt, projectIdTxt, startDateTxt, endDateTxt;
    /**
     * These are the codes sent with the search. Only pickStatusNo starts as an empty string; the
     * other three start null until they are chosen, set or cleared, and pickDeptNo is set once
     * from the user and never cleared.
     */
    String pickDeptNo, pickTypNo, projectNo, pickStatusNo = "";
    /**
     * Each names list is filled in step with its codes list from the same option entries, so index
     * i in one matches index i in the other; the popups rely on this to turn a tapped row back
     * into a code.
     */
    List<String> pickTypNames = new ArrayList<>();
    List<String> pickTypNos = new ArrayList<>();
    List<String> projectNames = new ArrayList<>();
    List<String> projectNos = new ArrayList<>();
    List<String> pickStatusNames = new ArrayList<>();
    List<String> pickStatusNos = new ArrayList<>();

    /**
     * Request code used to start ProjectTaskActivity and matched again in onActivityResult.
     */
    private final static int PROJECT_TASK_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_query);
        initView();
        getFieldOpt();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("领料查询");
        headerLayout.setRightText("清空");
        headerLayout.setRightTextListener(this);
        pickDeptTxt = (TextView) findViewById(R.id.pick_dept_selector);
        pickTypTxt = (TextView) findViewById(R.id.pick_type_selector);
        pickStatusTxt = (TextView) findViewById(R.id.pick_status_selector);
        projectIdTxt = (TextView) findViewById(R.id.project_id_selector);
        startDateTxt = (TextView) findViewById(R.id.start_date_selector);
        endDateTxt = (TextView) findViewById(R.id.end_date_selector);

        pickDeptTxt.setText(Utils.getCstName());
        pickDeptNo = Utils.getCstNo();

        pickDeptTxt.setOnClickListener(this);
        pickTypTxt.setOnClickListener(this);
        pickStatusTxt.setOnClickListener(this);
        projectIdTxt.setOnClickListener(this);
        startDateTxt.setOnClickListener(this);
        endDateTxt.setOnClickListener(this);

        findViewById(R.id.pick_search_text).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_date_selector:
            case R.id.end_date_selector:
                // The tapped TextView itself is passed, and the search step reads both dates back
                // from these views' text, so no separate date field has to be kept in step.
                DateChooseView.pickDate(this, (TextView) view);
                break;
            case R.id.project_id_selector:
                // Started for a result; the chosen project comes back in onActivityResult under
                // PROJECT_TASK_ID.
                ProjectTaskActivity.gotoProjectTask(this, Utils.getOrgNo(), "", PROJECT_TASK_ID);
                break;
            case R.id.pick_search_text:
                // Codes that were never chosen go out as they stand, null or empty, and the dates
                // go out as the raw text of their views, which may be empty.
                PickSearchResultActivity.gotoPickSearchResult(this, pickDeptNo, pickTypNo,
                        pickStatusNo, projectNo,
                        startDateTxt.getText().toString(), endDateTxt.getText().toString());
                break;
            case R.id.pick_type_selector:
                // The popup opens only after the option request has filled the lists, so before
                // that, or after a failed request, the tap does nothing. The callback's position
                // indexes both the names list and the codes list.
                if (pickTypNames.size() > 0) {
                    BottomPopupWindow popupWindow = new BottomPopupWindow();
                    popupWindow.showPopupWindow(PickQueryActivity.this, view, pickTypNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            pickTypNo = pickTypNos.get(position);
                            pickTypTxt.setText(pickTypNames.get(position));
                        }
                    });
                }
                break;
            case R.id.pick_status_selector:
                if (pickStatusNames.size() > 0) {
                    BottomPopupWindow popupWindow = new BottomPopupWindow();
                    popupWindow.showPopupWindow(PickQueryActivity.this, view, pickStatusNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            pickStatusNo = pickStatusNos.get(position);
                            pickStatusTxt.setText(pickStatusNames.get(position));
                        }
                    });
                }
                break;
            // The header's right-hand text was registered with this listener in initView, and this
            // case clears the filters.
            case R.id.right_sure_text:
                clear();
                break;
        }
    }

    /**
     * 获取领料类型、项目编号、领料状态
     */
    private void getFieldOpt() {
        // The dialog is closed as soon as the callback runs, before either success or failure is
        // handled.
        showProgressDialog("");
        // The three arrays are read pairwise to name the fields wanted, and result.fields comes
        // back in the same order: index 0 is pick type, 1 is project and 2 is status.
        ActionRequestUtil.getFieldOption(new String[]{"WORECMST", "WORECMST", "WORECMST"},
                new String[]{"CMD_ID", "PRO_ID", "REC_STA"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean result) {
                        closeProgressDialog();
                        if (e == null) {
                            List<NameValueBean> typeBeen = result.fields[0];
                            List<NameValueBean> projectIdBeen = result.fields[1];
                            List<NameValueBean> businessBeen = result.fields[2];

                            // A null list for a field is skipped, which leaves that selector's
                            // lists empty so its popup will not open.
                            if (typeBeen != null) {
                                for (NameValueBean type : typeBeen) {
                                    pickTypNames.add(type.name);
                                    pickTypNos.add(type.value);
                                }
                            }

                            if (projectIdBeen != null) {
                                for (NameValueBean type : projectIdBeen) {
                                    projectNames.add(type.name);
                                    projectNos.add(type.value);
                                }
                            }

                            if (businessBeen != null) {
                                for (NameValueBean type : businessBeen) {
                                    pickStatusNames.add(type.name);
                                    pickStatusNos.add(type.value);
                                }
                            }

                        } else {
                            // On failure all lists stay empty and only the error message is shown.
                            toast(e.getMessage());
                        }

                    }
                });
    }

    /**
     * 清空
     */
    private void clear() {
        // The department text and pickDeptNo keep the values set in initView, so a cleared search
        // still filters by the user's department.
        pickTypTxt.setText("");
        pickStatusTxt.setText("");
        projectIdTxt.setText("");
        startDateTxt.setText("");
        endDateTxt.setText("");

        pickTypNo = "";
        pickStatusNo = "";
        projectNo = "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or one with no data, leaves the current project unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case PROJECT_TASK_ID:
                    ProjectTaskBean bean = (ProjectTaskBean) data.getSerializableExtra("ProTaskBean");
                    // The project name is only displayed; the search sends projectNo.
                    projectIdTxt.setText(bean.projectnam);

                    projectNo = bean.projectno;
                    break;
            }
        }
    }
}
