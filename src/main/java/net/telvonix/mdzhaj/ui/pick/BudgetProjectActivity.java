/*
 * Shows the budget projects that the "getBudgetProject" service returns for the budget type number
 * in the launching intent, and hands the one the user picks back to the caller through setResult.
 * Tapping an entry as a budget type instead opens another instance of this screen for that entry's
 * budgetprono, so the picker nests level by level. onActivityResult forwards a pick made at a
 * deeper level up the chain, and each level finishes in turn. Pull-to-refresh reloads the list,
 * while load-more does nothing.
 */
package net.telvonix.mdzhaj.ui.pick;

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

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.pick.adapter.BudgetProjectAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.BudgetProBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class BudgetProjectActivity extends BaseActivity implements BudgetProjectAdapter.OnBudgetProSelectListener {
    BudgetProjectAdapter projectAdapter;
    XListView xListView;

    /**
     * Starts the picker for a result; when the result code is RESULT_OK, the caller reads the
     * chosen bean from the "BudgetProBean" extra in its onActivityResult.
     */
    public static void gotoBudgetProject(Activity activity, String budgettypno, int requestCode) {
        Intent intent = new Intent(activity, BudgetProjectActivity.class);
        intent.putExtra("budgettypno", budgettypno);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_project);

        initView();
        // The first load runs after initView because the request callback writes into
        // projectAdapter and xListView.
        getBudgetProject();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预算项目");

        xListView = (XListView) findViewById(R.id.budget_project_xlistview);
        projectAdapter = new BudgetProjectAdapter();
        projectAdapter.setSelectListener(this);
        xListView.setAdapter(projectAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getBudgetProject();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onBudgetTypSelect(BudgetProBean budgetProBean) {
        // Opens a deeper level that uses the tapped entry's budgetprono as its budgettypno;
        // request code 0 is never checked, since onActivityResult reacts to any RESULT_OK.
        gotoBudgetProject(this, budgetProBean.budgetprono, 0);
    }

    @Override
    public void onProjectSelect(BudgetProBean budgetProBean) {
        Intent intent = new Intent();
        intent.putExtra("BudgetProBean", budgetProBean);
        // Finishing returns the bean under "BudgetProBean" to whichever activity started this
        // level, which may be a shallower level of this same screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getBudgetProject() {
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Every refresh sends the same budgettypno, because the launching intent does not change.
        params.addBodyParameter("budgettypno", getIntent().getStringExtra("budgettypno"));

        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getBudgetProject"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", "onSuccess: " + responseInfo.result);
                // The dialog and pull indicators stop before parsing, so they stop even if parsing
                // throws.
                loadFinish();
                try {
                    JSONObject response = new JSONObject(responseInfo.result);
                    // Clearing happens only after the body parses as JSON, so a non-JSON body
                    // keeps the old list; a missing or malformed "projects" array fails in the
                    // inner catch after the clear and leaves the list empty.
                    projectAdapter.clearObjects();
                    try {
                        List<BudgetProBean> budgetProBeen = JSON.parseArray(response.optJSONArray("projects").toString(), BudgetProBean.class);
                        projectAdapter.addObjects(budgetProBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves the current list as it was.
                loadFinish();
                toast(R.string.request_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A project picked in a nested level is passed straight back to the caller
        if (resultCode == RESULT_OK && data != null) {
            // Only an OK result with data is passed up; backing out of a deeper level leaves this
            // level open for another choice.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Shared by success and failure; it stops both the refresh and the load-more indicators
     * because either one may have started the request.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
