/*
 * Loads one task from the server and shows it in the activity's text views and an attached
 * TaskSurveyFragment. onCreate runs a fixed sequence: read extras, set up the header, find or add
 * the fragment, then send the request. The response is parsed with fastjson into TaskDetailEntity;
 * only an entity whose result equals "success" is stored and shown, while a parse failure or any
 * other result shows a toast and leaves taskDetailEntity as it was.
 */
package net.telvonix.mdzhaj.ui.task;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 任务详情。上部显示任务名称、状态和内容，下部由 TaskSurveyFragment 显示概况
 * （执行人、计划/实际时间与工时、项目、审批状态、质量、成果、参与人、附件），
 * 概况读取本界面的公开字段 taskDetailEntity。
 * <p>
 * 启动参数：no 任务编号；type 任务查看类型（通知打开时为 "0"），原样传给服务端。
 * <p>
 * 接口 getTaskInfo，POST 参数 userid、orgno、taskno、type；
 * 返回 {"result":"success","taskno":"","taskname":"","taskcontent":"","taskstatus":"",
 * "projectname":"","taskmanager":"","taskstarttime":"","taskendtime":"","taskhours":"",
 * "taskactualstarttime":"","taskactualendtime":"","taskactualhours":"","taskapprovestatus":"",
 * "taskquality":"","taskresult":"","participants":"[{\"userid\":\"\",\"username\":\"\"}]",
 * "attachments":"[{\"fileno\":\"\",\"filename\":\"\",\"fileext\":\"\",\"filesize\":\"\",
 * \"uploadtime\":\"\",\"ownername\":\"\"}]"}，失败时 {"result":"fail","message":"原因"}。
 */
public class TaskDetailActivity extends BaseActivity {

    /**
     * 服务端返回的任务详情，加载完成前为 null
     */
    public TaskDetailEntity taskDetailEntity;

    private HeaderLayout mHeaderLayout;
    private TextView nameText, statusText, contentText;
    private TaskSurveyFragment surveyFragment;

    /**
     * Task number and view type from the intent; either is null when its extra is missing.
     */
    private String no;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // The order matters: no and type must be read before the request, and initView must set
        // surveyFragment before a response can reach setData.
        getIntentData();
        initHeaderView();
        initView();
        getDataFromService();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        no = intent.getStringExtra("no");
        type = intent.getStringExtra("type");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("任务详情");
        mHeaderLayout.showLeftBackButton();
    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.task_detail_name);
        statusText = (TextView) findViewById(R.id.task_detail_status);
        contentText = (TextView) findViewById(R.id.task_detail_content);
        // 概况页为 android.app.Fragment，数据到达前先加入，onCreateView 时若已有数据即显示
        surveyFragment = (TaskSurveyFragment) getFragmentManager().findFragmentByTag("TaskSurveyFragment");
        // After re-creation the fragment manager restores the fragment under its tag, and adding a
        // new one would leave two. The text views above are looked up before this return, so they
        // are set either way.
        if (surveyFragment != null) {
            return;
        }
        surveyFragment = new TaskSurveyFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.task_fragment_container, surveyFragment, "TaskSurveyFragment");
        // commit runs later, so the fragment may have no view yet when data arrives; setData
        // checks for that.
        transaction.commit();
    }

    private void getDataFromService() {
        showProgressDialog("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("taskno", no);
        // A missing type is sent as "" rather than null.
        params.addBodyParameter("type", type == null ? "" : type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTaskInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("TaskDetailActivity", responseInfo.result);
                        // Stays null when parsing throws, which the first branch below reports.
                        TaskDetailEntity entity = null;
                        try {
                            entity = JSON.parseObject(responseInfo.result, TaskDetailEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (entity == null) {
                            toast("数据解析失败");
                        } else if (!"success".equals(entity.result)) {
                            // An empty or missing message falls back to the fixed text.
                            toast(TextUtils.isEmpty(entity.message) ? "获取任务详情失败" : entity.message);
                        } else {
                            setData(entity);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Closed first on this path as on success, so no dialog is left up.
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }

    private void setData(TaskDetailEntity entity) {
        // Stored before the fragment is refreshed because the fragment reads this public field.
        taskDetailEntity = entity;
        nameText.setText(entity.taskname);
        statusText.setText(entity.taskstatus);
        contentText.setText(entity.taskcontent);
        // 视图未建好时由 TaskSurveyFragment.onCreateView 自行显示
        if (surveyFragment.getView() != null) {
            surveyFragment.initData();
            surveyFragment.scrollToTop();
        }
    }
}
