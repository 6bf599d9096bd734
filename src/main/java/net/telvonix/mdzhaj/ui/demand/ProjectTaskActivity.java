/*
 * A project picker that can drill down through levels. It loads an organisation's project list,
 * optionally under a parent project number, from getProjectList, or from a bundled asset in test
 * mode. Choosing a project returns it to the caller as "ProTaskBean". Choosing a budget type opens
 * another instance of this activity for that project's number. onActivityResult forwards any
 * successful result upward and finishes. Through that chain, a pick made at any depth reaches the
 * activity that opened the first picker.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.adapter.ProjectTaskAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.ProjectTaskBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 项目任务
 */
public class ProjectTaskActivity extends BaseActivity implements ProjectTaskAdapter.OnBudgetProSelectListener {

    XListView xListView;

    ProjectTaskAdapter projectAdapter;

    /**
     * The organisation number from the launching Intent. It is sent with each list request and
     * passed on to nested pickers.
     */
    private String currNo = "";


    /**
     * Starts the picker for a result. An empty projectno requests the organisation's top-level
     * list.
     */
    public static void gotoProjectTask(Activity activity, String orgno, String projectno, int requestCode) {
        Intent intent = new Intent(activity, ProjectTaskActivity.class);
        intent.putExtra("orgno", orgno);
        intent.putExtra("projectno", projectno);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_task);
        currNo = getIntent().getStringExtra("orgno");
        initView();
        getProjectList();
    }

    /**
     * Test-mode loader. Only the first line of the asset is read, so its JSON array must sit on
     * one line.
     */
    protected void test() {
        try {
            InputStream inputStream = getAssets().open("json/getProjectList.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String data = bufferedReader.readLine();
            Log.e("result", data);

            // The list is cleared first, so the asset's contents replace what was shown.
            projectAdapter.clearObjects();
            List<ProjectTaskBean> proBeen = JSON.parseArray(data, ProjectTaskBean.class);
            projectAdapter.addObjects(proBeen);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("项目任务");

        xListView = (XListView) findViewById(R.id.project_task_xlistview);
        projectAdapter = new ProjectTaskAdapter();
        projectAdapter.setSelectListener(this);
        xListView.setAdapter(projectAdapter);
        // Pull-to-refresh reloads the whole list. Load-more does nothing because the list is
        // fetched in one request without pages.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getProjectList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onBudgetTypSelect(ProjectTaskBean bean) {
        // Drills into the chosen project by opening a nested picker with the same organisation.
        // Request code 0 is fine because onActivityResult does not check the code.
        gotoProjectTask(this, currNo, bean.projectno, 0);
    }

    @Override
    public void onProjectSelect(ProjectTaskBean bean) {
        Intent intent = new Intent();
        intent.putExtra("ProTaskBean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getProjectList() {
        if (AppConfig.falsedata) {
            test();
        } else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("userid", Utils.getUserId());
            requestParams.addBodyParameter("orgno", currNo);
            // The parent project number is taken from the launching Intent, so each nested picker
            // lists the children of its own project.
            requestParams.addBodyParameter("projectno", getIntent().getStringExtra("projectno"));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getProjectList"),
                    requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("abc", "onSuccess: " + responseInfo.result);
                            loadFinish();
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // The list is cleared before parsing. If "projects" is missing,
                                // the inner catch catches the failure and the list stays empty.
                                projectAdapter.clearObjects();
                                try {
                                    List<ProjectTaskBean> proBeen = JSON.parseArray(jsonObject.optJSONArray("projects").toString(),
                                            ProjectTaskBean.class);
                                    projectAdapter.addObjects(proBeen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            loadFinish();
                            toast(R.string.request_failed);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result with data, from whichever nested picker, is passed up unchanged,
        // and this picker closes too.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Closes the progress dialog and stops both list indicators after a request succeeds or fails.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
