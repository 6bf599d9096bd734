package net.telvonix.mdzhaj.ui.coporationmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailFJActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.CommandEntity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;
import net.telvonix.mdzhaj.util.responseBean.WorkWithBean;
import net.telvonix.mdzhaj.util.responseBean.WorkWithCommResp;

import org.json.JSONObject;

/**
 * 工作协同详情（审批待办中 pgmId 为 B1OAG10000 的事项）。
 * 启动参数与 ApprovalDetailActivity_new 相同：righttext、module、pgmId、tblNam、pkValue、
 * currentnode、pgmNam、toDoListNo、todo。
 * 显示协同的标题、发起人、时间、内容；附件、审批记录分别在 ApprovalDetailFJActivity、
 * ApprovalDetailSPActivity 中查看（把本界面的 intent 转给它们）。待办时取可用操作，标题栏右侧
 * “操作”选择后连同处理意见（及知会人）提交，成功后发 FlowSubmitEvent 刷新列表并关闭。
 * <p>
 * 用到的接口都已由 ActionRequestUtil 定义：
 * getWorkWithDetail（pkValue、userId）返回 {"result":"success","title":"","username":"",
 * "creatdate":"","content":""}；
 * getAttachList（tblName、pkValue）返回 {"result":"success","total":"1","rows":[附件]}；
 * getWorkWithOperationList（pgmId、tblNam、pkValue、userId、toDoListNo）返回 {"result":"success",
 * "todoNo":"","instNo":"","isaviso":"1 时需选知会人","cpteNo":"","rows":[{"operName":"","operIdx":"",
 * "operTyp":""}]}；
 * 提交用 workWithSubmit 的接口名 submitWorkWith，参数 commandId（operIdx）、operBz（operName）、
 * excType（operTyp）、text（处理意见）、cpteUser（知会人 ID，逗号分隔）、userId、toDoListNo、
 * instNo、pkValue、cpteNo，返回 {"result":"success"}，失败时 {"result":"fail","message":"原因"}。
 */
public class WorkWithDetailActivity extends BaseActivity {

    private static final int REQUEST_PERSON = 1;

    private HeaderLayout mHeaderLayout;
    private TextView titleText, usernameText, creatdateText, contentText, attachText, cpteUserText;
    private LinearLayout attachLayout, recordLayout, opinionLayout, cpteUserLayout;
    private EditText opinionEdit;

    private String pgmId = "";
    private String tblNam = "";
    private String pkValue = "";
    private String pgmNam = "";
    private String toDoListNo = "";
    private boolean todo = true;

    private WorkWithCommResp commResp;
    private List<CommandEntity> commands = new ArrayList<CommandEntity>();
    private ArrayList<String> cpteUserIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_with_detail);
        getIntentData();
        initHeaderView();
        initView();
        getDetail();
        getAttachCount();
        if (todo) {
            getCommandList();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        pgmNam = intent.getStringExtra("pgmNam");
        toDoListNo = intent.getStringExtra("toDoListNo");
        todo = intent.getBooleanExtra("todo", true);
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle(TextUtils.isEmpty(pgmNam) ? "协同详情" : pgmNam);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperPop();
            }
        });
        // 取到可用操作后才显示
        mHeaderLayout.isShowRightText(false);
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.workwith_detail_title);
        usernameText = (TextView) findViewById(R.id.workwith_detail_username);
        creatdateText = (TextView) findViewById(R.id.workwith_detail_creatdate);
        contentText = (TextView) findViewById(R.id.workwith_detail_content);
        attachText = (TextView) findViewById(R.id.workwith_detail_attach);
        attachLayout = (LinearLayout) findViewById(R.id.workwith_detail_attach_lnr);
        recordLayout = (LinearLayout) findViewById(R.id.workwith_detail_record_lnr);
        opinionLayout = (LinearLayout) findViewById(R.id.workwith_detail_opinion_lnr);
        opinionEdit = (EditText) findViewById(R.id.workwith_detail_opinion);
        cpteUserLayout = (LinearLayout) findViewById(R.id.workwith_detail_cpteuser_lnr);
        cpteUserText = (TextView) findViewById(R.id.workwith_detail_cpteuser);

        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 附件界面读取同样的 tblNam、pkValue
                Intent intent = new Intent(getIntent());
                intent.setClass(WorkWithDetailActivity.this, ApprovalDetailFJActivity.class);
                startActivity(intent);
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getIntent());
                intent.setClass(WorkWithDetailActivity.this, ApprovalDetailSPActivity.class);
                startActivity(intent);
            }
        });
        cpteUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPersonActivity.gotoSelect(WorkWithDetailActivity.this, "知会人", 2, REQUEST_PERSON);
            }
        });
        opinionLayout.setVisibility(View.GONE);
        cpteUserLayout.setVisibility(View.GONE);
    }

    private void getDetail() {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getWorkWithDetail(pkValue, App.ctx.getUserId_2(), new ParseCallback<WorkWithBean>() {
            @Override
            public void complete(Exception e, WorkWithBean bean) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else if (!"success".equals(bean.result)) {
                    toast("获取协同详情失败");
                } else {
                    titleText.setText(bean.title);
                    usernameText.setText(bean.username);
                    creatdateText.setText(bean.creatdate);
                    contentText.setText(bean.content);
                }
            }
        });
    }

    private void getAttachCount() {
        ActionRequestUtil.getAttachList(tblNam, pkValue, new ParseCallback<AttachListResp>() {
            @Override
            public void complete(Exception e, AttachListResp resp) {
                if (e == null && "success".equals(resp.result)) {
                    int count = resp.rows == null ? 0 : resp.rows.size();
                    attachText.setText(count + "个");
                } else {
                    attachText.setText("");
                }
            }
        });
    }

    private void getCommandList() {
        ActionRequestUtil.getWorkWithCommand(pgmId, tblNam, pkValue, App.ctx.getUserId_2(), toDoListNo,
                new ParseCallback<WorkWithCommResp>() {
                    @Override
                    public void complete(Exception e, WorkWithCommResp resp) {
                        if (e != null) {
                            toast(e.getMessage());
                            return;
                        }
                        commResp = resp;
                        commands = resp.rows == null ? new ArrayList<CommandEntity>() : resp.rows;
                        // 没有可用操作时只能查看
                        if (commands.size() > 0) {
                            mHeaderLayout.setRightText("操作");
                            opinionLayout.setVisibility(View.VISIBLE);
                            cpteUserLayout.setVisibility("1".equals(resp.isaviso) ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    private void showOperPop() {
        if (commands.size() == 0) {
            return;
        }
        String[] names = new String[commands.size()];
        for (int i = 0; i < commands.size(); i++) {
            names[i] = commands.get(i).operName;
        }
        new BottomPopupWindow().showPopupWindow(this, mHeaderLayout, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                submit(commands.get(position));
            }
        });
    }

    private void submit(CommandEntity command) {
        if ("1".equals(commResp.isaviso) && cpteUserIds.size() == 0) {
            toast("请选择知会人");
            return;
        }
        StringBuilder cpteUser = new StringBuilder();
        for (int i = 0; i < cpteUserIds.size(); i++) {
            if (i > 0) {
                cpteUser.append(",");
            }
            cpteUser.append(cpteUserIds.get(i));
        }
        // 待办号以服务端返回的为准，没有时用启动参数
        String todoNo = TextUtils.isEmpty(commResp.todoNo) ? toDoListNo : commResp.todoNo;
        showProgressDialog("正在提交...");
        ActionRequestUtil.workWithSubmit("submitWorkWith", command.operIdx, command.operName, command.operTyp,
                opinionEdit.getText().toString().trim(), cpteUser.toString(), App.ctx.getUserId_2(),
                todoNo, commResp.instNo, pkValue, commResp.cpteNo, new ParseCallback<String>() {
                    @Override
                    public void complete(Exception e, String result) {
                        closeProgressDialog();
                        if (e != null) {
                            toast(e.getMessage());
                            return;
                        }
                        String message = "";
                        boolean success = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            success = "success".equals(jsonObject.optString("result"));
                            message = jsonObject.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (success) {
                            toast("提交成功");
                            EventBus.getDefault().post(new FlowSubmitEvent());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toast(TextUtils.isEmpty(message) ? "提交失败" : message);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON && resultCode == RESULT_OK && data != null) {
            ArrayList<String> ids = data.getStringArrayListExtra("userids");
            ArrayList<String> names = data.getStringArrayListExtra("usernames");
            cpteUserIds = ids == null ? new ArrayList<String>() : ids;
            StringBuilder text = new StringBuilder();
            if (names != null) {
                for (int i = 0; i < names.size(); i++) {
                    if (i > 0) {
                        text.append("，");
                    }
                    text.append(names.get(i));
                }
            }
            cpteUserText.setText(text.toString());
        }
    }
}
