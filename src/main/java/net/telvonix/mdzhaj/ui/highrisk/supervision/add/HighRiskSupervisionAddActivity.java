/*
 * Builds and submits a new high-risk field supervision record. The screen opens either from a
 * permit, where extra "no" is a license number and fromList is false, or from the supervision
 * list, where "no" is a supervision number and fromList is true. In the permit case it first
 * fetches the license to learn its supervision number. Both paths then load that supervision's
 * details, fill the form and give its project items to the editable adapter, while the conclusion
 * options are fetched separately and passed to the same adapter. Submit validates the required
 * fields, sends the form with the loaded IDs and the projects as JSON, and on success starts a
 * workflow step that targets the supervision list.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.list.HighRiskSupervisionListActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class HighRiskSupervisionAddActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView cstname, teamname;
    private EditText jobproject, workcontent, dangerlocation, visionconclusion;
    private TextView visionusername, licensename, starttime, endtime;

    private ExpandListView listView;
    private HighRiskSupervisionAddAdapter adapter;

    /**
     * Supervision number used to load details and sent on submit; it comes either from the intent
     * or from the license response.
     */
    private String visionno;
    /**
     * License number from the intent, set only when fromList is false.
     */
    private String licenseno;
    private boolean fromList;//由现场监督记录列表跳转的标记，如果是true，则visionno存在，反之licenseno存在

    /**
     * Starts this screen with the number under extra "no"; isFromList decides whether initIntent
     * stores it as a supervision or a license number.
     */
    public static void jumpHighRiskSupervisionAddActivity(Activity context,
                                                          String visionNo, boolean isFromList) {
        Intent intent = new Intent(context, HighRiskSupervisionAddActivity.class);
        intent.putExtra("no", visionNo);
        intent.putExtra("fromList", isFromList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_supervision_add);
        // The order matters: initIntent sets fromList, which initData branches on, and initView
        // creates the views and adapter that initData and initListener use.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        fromList = getIntent().getBooleanExtra("fromList", false);
        if (!fromList) {
            licenseno = getIntent().getStringExtra("no");
        } else {
            visionno = getIntent().getStringExtra("no");
        }
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("新建高风险现场监督");
        headerLayout.setRightText("提交");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission starts only when checkData passes; otherwise a toast names the first
                // empty field.
                if (checkData())
                    addNewEvent();
            }
        });

        cstname = (TextView) findViewById(R.id.high_risk_supervision_add_deptname);
        teamname = (TextView) findViewById(R.id.high_risk_supervision_add_group);
        jobproject = (EditText) findViewById(R.id.high_risk_supervision_add_project);
        workcontent = (EditText) findViewById(R.id.high_risk_supervision_add_content);
        dangerlocation = (EditText) findViewById(R.id.high_risk_supervision_add_dangerplace);
        visionconclusion = (EditText) findViewById(R.id.high_risk_supervision_add_conclusion);
        visionusername = (TextView) findViewById(R.id.high_risk_supervision_add_person);
        licensename = (TextView) findViewById(R.id.high_risk_supervision_add_licence);
        starttime = (TextView) findViewById(R.id.high_risk_supervision_add_starttime);
        endtime = (TextView) findViewById(R.id.high_risk_supervision_add_endtime);

        listView = (ExpandListView) findViewById(R.id.high_risk_supervision_add_listview);
        adapter = new HighRiskSupervisionAddAdapter(HighRiskSupervisionAddActivity.this);
        listView.setAdapter(adapter);
    }

    private void initData() {
        //开始时间默认为当前时间;
        starttime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The default date uses a year-month-day pattern and is overwritten by the server's start
        // time if supervision details load later.
        if (!fromList) {
            getRiskJobLicense();
        } else {
            getRiskFieldVisionInfo();
        }
        // Conclusion options are requested independently of the record load, so either response
        // may arrive first.
        getFieldOption();
    }

    private void initListener() {
        // Each date field opens its own picker and passes itself as the target of the chosen date.
        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(HighRiskSupervisionAddActivity.this, starttime);
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(HighRiskSupervisionAddActivity.this, endtime);
            }
        });
    }

    /**
     * 由高风险作业许可而来
     */
    private void getRiskJobLicense() {
        showProgressDialog(R.string.loading);
        // On success the response goes to parseLicenseData, which chains into the supervision
        // details request.
        ActionRequestUtil.getRiskJobLicense(licenseno, new ParseCallback<RiskJobLicenceResp>() {
            @Override
            public void complete(Exception exception, RiskJobLicenceResp riskJobLicenceResp) {
                closeProgressDialog();
                if (exception != null) {
                    toast(exception.getMessage());
                } else {
                    parseLicenseData(riskJobLicenceResp);
                }
            }
        });
    }

    private void parseLicenseData(RiskJobLicenceResp licenceResp) {
        if (!"success".equals(licenceResp.getResult())) {
            toast("数据异常");
            return;
        }
        // The license response supplies the supervision number; if it is empty, no details are
        // requested, visionInfoResp stays null, and a later submit stops with the data error
        // toast.
        visionno = licenceResp.getFieldvisionno();
        if (!TextUtils.isEmpty(visionno))
            getRiskFieldVisionInfo();
    }

    /**
     * 由高风险现场检查记录而来
     */
    private VisionInfoResp visionInfoResp;

    /**
     * Loads supervision details by visionno, for both the permit path and the list path.
     */
    private void getRiskFieldVisionInfo() {
        showProgressDialog(R.string.loading);
        ActionRequestUtil.getRiskFieldVisionInfo(visionno, new ParseCallback<VisionInfoResp>() {
            @Override
            public void complete(Exception exception, VisionInfoResp visionInfoResp) {
                closeProgressDialog();
                if (exception != null) {
                    toast(exception.getMessage());
                } else {
                    // The qualified this is needed because the callback parameter shadows the
                    // field; storing happens before parsing, so addNewEvent sees the response even
                    // when parsing stops on a non-success result.
                    HighRiskSupervisionAddActivity.this.visionInfoResp = visionInfoResp;
                    parseInfoData(visionInfoResp);
                }
            }
        });
    }

    private void parseInfoData(VisionInfoResp visionInfoResp) {
        if (!"success".equals(visionInfoResp.getResult())) {
            toast("数据异常");
            return;
        }
        // Only display names are shown here; the matching customer, team, user and license IDs are
        // read back from visionInfoResp at submit.
        cstname.setText(visionInfoResp.getCstname());
        teamname.setText(visionInfoResp.getTeamname());
        jobproject.setText(visionInfoResp.getJobproject());
        workcontent.setText(visionInfoResp.getWorkcontent());
        dangerlocation.setText(visionInfoResp.getDangerlocation());
        visionconclusion.setText(visionInfoResp.getVisionconclusion());
        visionusername.setText(visionInfoResp.getVisionusername());
        licensename.setText(visionInfoResp.getLicenseid());
        starttime.setText(visionInfoResp.getStarttime());
        endtime.setText(visionInfoResp.getEndtime());
        // The project rows go to the adapter, whose getList later supplies them for serialization.
        projects = visionInfoResp.getProjects();
        adapter.setObjects(projects);
    }

    //获取现场监督记录监督结论
    private void getFieldOption() {
        // Requests one option set; the single code pair sent means fields[0] of the response holds
        // the conclusion choices.
        ActionRequestUtil.getFieldOption(new String[]{"SFGFXJDLIN"}, new String[]{"JDLIN_JL"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception exception, FieldOptionBean fieldOptionBean) {
                        if (exception != null) {
                            toast(exception.getMessage());
                        } else {
                            ArrayList<NameValueBean> conclusionNameValueBean = fieldOptionBean.fields[0];
                            adapter.setConclusionNameValueBean(conclusionNameValueBean);
                        }
                    }
                });
    }

    private List<VisionInfoResp.ProjectsBean> projects;

    private void addNewEvent() {
        // The details response must have arrived, because the customer, team, user and license IDs
        // are taken only from it.
        if (visionInfoResp == null) {
            toast("数据异常");
            return;
        }
        showProgressDialog(R.string.loading);
        // Hides the submit text while the request runs to block a second submission; only the
        // exception branch shows it again.
        headerLayout.isShowRightText(false);
        // Serializes the adapter's project items, including names typed and conclusions picked in
        // the list, into the JSON string sent with the record.
        String projectsString = JSON.toJSONString(adapter.getList());
        Log.e("", "----projects: " + projectsString);
        // Text fields are sent as typed, while the IDs come from the loaded details rather than
        // from the displayed names.
        ActionRequestUtil.addRiskFieldVision(
                visionno,
                visionInfoResp.getCstno(),
                visionInfoResp.getTeamno(),
                jobproject.getText().toString(),
                workcontent.getText().toString(),
                dangerlocation.getText().toString(),
                visionconclusion.getText().toString(),
                visionInfoResp.getVisionuserid(),
                visionInfoResp.getLicenseno(),
                starttime.getText().toString(),
                endtime.getText().toString(),
                projectsString,
                new ParseCallback<AddVisionResp>() {
                    @Override
                    public void complete(Exception exception, AddVisionResp addVisionResp) {
                        closeProgressDialog();
                        if (exception != null) {
                            toast(exception.getMessage());
                            headerLayout.isShowRightText(true);
                        } else {
                            parseAddVisionData(addVisionResp);
                        }
                    }
                });
    }

    private void parseAddVisionData(AddVisionResp addVisionResp) {
        if (!"success".equals(addVisionResp.getResult())) {
            toast("数据异常");
            return;
        }

        // The workflow helper receives the list screen's class name as its destination, together
        // with the program id, table name and key the server returned for the new record.
        final String clazz = HighRiskSupervisionListActivity.class.getName();
        final String pgmid = addVisionResp.getPgmid();
        final String tblnam = addVisionResp.getTblnam();
        final String pkvalue = addVisionResp.getPkvalue();

        WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(),
                pgmid, tblnam, pkvalue, clazz, "启动流程");
        util.ShowCommandAndJump();
    }

    /**
     * Checks fields in a fixed order and reports only the first empty one; the customer, team,
     * person and license fields are not checked.
     */
    private boolean checkData() {
        boolean can = false;
        if (TextUtils.isEmpty(jobproject.getText().toString())) {
            toast("请输入作业项目");
        } else if (TextUtils.isEmpty(workcontent.getText().toString())) {
            toast("请输入施工内容");
        } else if (TextUtils.isEmpty(dangerlocation.getText().toString())) {
            toast("请输入危险源部位");
        } else if (TextUtils.isEmpty(visionconclusion.getText().toString())) {
            toast("请输入监督结论");
        } else if (TextUtils.isEmpty(starttime.getText().toString())) {
            toast("请选择开始时间");
        } else if (TextUtils.isEmpty(endtime.getText().toString())) {
            toast("请选择结束时间");
        } else {
            can = true;
        }
        return can;
    }
}
