/*
 * Shows one workflow record as swipeable pages kept in step with a row of radio tabs, and offers
 * the workflow operations allowed on that record. onCreate first reads the intent extras, then
 * builds the header and the pages from them, and finally requests the operation list
 * asynchronously. When operations arrive they are stored in arys, with a parallel array of names
 * used by a bottom popup. Picking an end, commit-and-end or read operation posts straight to a
 * matching service and closes the screen on success. Every other operation is passed to
 * ApprovalManager.handler together with the current node and the module.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.service.ApprovalManager;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.claim.ExpenseClaimDetailFragment;
import net.telvonix.mdzhaj.ui.travelfee.TravelfeeDetailFragment;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

public class ApprovalDetailActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener{

    private HeaderLayout mHeaderLayout;
    private RadioGroup tabs;
    private ViewPager viewpager;
    /**
     * Tab order matches page index: the first id selects page 0, the second page 1, the third page
     * 2.
     */
    private int[] tab_ids = new int[]{R.id.approvaldetail_tabs_xq, R.id.approvaldetail_tabs_sp,
            R.id.approvaldetail_tabs_fj};

    /**
     * Pages in display order; there are two or three, depending on module.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private PageFragmentAdapter adapter;
    private String approvalno="";
    /**
     * tabs
     */
    RadioButton approvaldetail_tabs_xq;
    RadioButton approvaldetail_tabs_sp;
    RadioButton approvaldetail_tabs_fj;
    private String module = "";


    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";

    public String title = "";
    public String righttext = "";

    /**
     * Created lazily by the first stopWorkFlow call and reused by later ones.
     */
    public CustomProgressDialog progressDialog;
    public String currentnode="";


    /**
     * Filled only when getCommandList succeeds. operName[i] is the label for arys.get(i), so a
     * popup position indexes straight into arys.
     */
    private List<OperationCmd> arys;
    private String[] operName;
    private App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvaldetail_activity);
        app = (App) getApplicationContext();

        // Order matters: the header needs title and righttext, and the pages need module and the
        // record keys read here.
        getIntentData();
        initHeaderView();
        initView();
        getCommandList();



    }

    private void getIntentData(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        righttext = intent.getStringExtra("righttext");
        module = intent.getStringExtra("module");
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        currentnode =intent. getStringExtra("currentnode");
    }

    private void initHeaderView() {

        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(title+"详情");

        // Any text set here is replaced by showRightButton, text and listener both, once
        // operations load.
        if(!TextUtils.isEmpty(righttext)) {

            mHeaderLayout.setRightText(righttext);
            mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void initView() {
        tabs = (RadioGroup) findViewById(R.id.approvaldetail_tabs);
        // Tabs and pager are wired both ways: checking a tab moves the pager, and selecting a page
        // checks its tab.
        tabs.setOnCheckedChangeListener(this);
        approvaldetail_tabs_xq = (RadioButton) findViewById(R.id.approvaldetail_tabs_xq);
        approvaldetail_tabs_sp = (RadioButton) findViewById(R.id.approvaldetail_tabs_sp);
        approvaldetail_tabs_fj = (RadioButton) findViewById(R.id.approvaldetail_tabs_fj);

        viewpager = (ViewPager) findViewById(R.id.approvaldetail_viewpager);
        viewpager.setOnPageChangeListener(this);
        initViewPager();
    }

    private void initViewPager() {
        Fragment surveyFragment;
        // One bundle is shared by every page, so each fragment receives the same pgmId, tblNam and
        // pkValue.
        Bundle bundle = new Bundle();
        bundle.putString("pgmId", pgmId);
        bundle.putString("tblNam", tblNam);
        bundle.putString("pkValue", pkValue);
        // Matching is by substring of module. For example, a module ending in TravelfeeActivity
        // gives two pages, its detail fragment and the approval fragment, and hides the third tab;
        // ExpenseClaimActivity works the same way. Any other module gets three pages.
        if(module.contains("TravelfeeActivity")){//出差申请不需要附件，只有详情和审批，与其他不同，单独处理
            surveyFragment = new TravelfeeDetailFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            surveyFragment = new ApprovalDetailSPFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            approvaldetail_tabs_fj.setVisibility(View.GONE);
        }else if(module.contains("ExpenseClaimActivity")){//费用报销
            surveyFragment = new ExpenseClaimDetailFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            surveyFragment = new ApprovalDetailSPFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            approvaldetail_tabs_fj.setVisibility(View.GONE);
        }else{
            surveyFragment = new ApprovalDetailXQFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            surveyFragment = new ApprovalDetailSPFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
            surveyFragment = new ApprovalDetailFJFragment();
            surveyFragment.setArguments(bundle);
            fragmentList.add(surveyFragment);
        }
        adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        // Opens on the first page, the detail page in every branch.
        viewpager.setCurrentItem(0);
    }


    public String getApprovalNo() {
        return approvalno;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // In two-page modules the third tab is hidden, so index 2 is reached only when three pages
        // exist.
        switch (i) {
            case R.id.approvaldetail_tabs_xq:
                viewpager.setCurrentItem(0);
                break;
            case R.id.approvaldetail_tabs_sp:
                viewpager.setCurrentItem(1);
                break;
            case R.id.approvaldetail_tabs_fj:
                viewpager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // performClick checks the tab, which runs onCheckedChanged and sets the pager to the page
        // it is already on.
        switch (position) {
            case 0:
                approvaldetail_tabs_xq.performClick();
                break;
            case 1:
                approvaldetail_tabs_sp.performClick();
                break;
            case 2:
                approvaldetail_tabs_fj.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * @Description 描述 获取工作流命令列表
     */
    private void getCommandList() {


        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblNam;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo="-1";
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception ex, WorkflowOprRes workflowOprRes) {
                // On error or a null reply the header keeps whatever right text it already had,
                // and arys stays unset.
                if (ex != null || workflowOprRes == null) {
                    Utils.showCustomToast(ctx, R.string.request_failed);
                    return;
                }
                arys = workflowOprRes.arys;
                int length = arys.size();
                // Names are copied in list order, keeping operName parallel to arys.
                operName = new String[length];

                for (int i = 0; i < length; i++) {
                    operName[i] = arys.get(i).operName;
                }

                // An empty list leaves the header without an operation button.
                if (length > 0) {
                    visiableRightButton();
                }
            }
        });

    }

    private void visiableRightButton(){
        // With a module set, the button appears only if some operation has operTyp "10" and
        // operIdx "1". With module empty it always appears. Example: a single operation with
        // operTyp "12" shows the button when module is "" but not when module is set. Several
        // matches just set the same text and listener again.
        if(!TextUtils.isEmpty(module)) {
            for (int i = 0; i <arys.size() ; i++) {
                if(arys.get(i).operTyp.equals("10")&&arys.get(i).operIdx.equals("1")) {
                    showRightButton();
                }
            }
        }else {
            showRightButton();
        }



    }

    private void showRightButton() {
        mHeaderLayout.setRightText(getString(R.string.operation));
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperPop();
            }
        });


    }

    private void showOperPop() {

        // The popup is anchored to the header and lists operName, so the chosen position maps to
        // arys.
        new BottomPopupWindow().showPopupWindow(this, mHeaderLayout, operName,
                new BottomPopupItemClickListener() {
                    public void onItemClick(int position) {
                        OperationCmd cmd = arys.get(position);
                        //强制结束
                        if (cmd.operTyp.equals("12")) {
                            stopWorkFlow(ApprovalDetailActivity.this, "强制结束", "stopWorkFlow",
                                    pgmId, tblNam, pkValue);
                        } else if (cmd.operTyp.equals("95")) {
                            stopWorkFlow(ApprovalDetailActivity.this, "结束流程", "commitorStopWorkFlow",
                                    pgmId, tblNam, pkValue);
                        } else if (cmd.operTyp.equals("15")) {//已阅
                            stopWorkFlow(ApprovalDetailActivity.this, "已阅", "readWorkFlow",
                                    pgmId, tblNam, pkValue);
                        }
                        else{
                            ApprovalManager.handler(ApprovalDetailActivity.this, pgmId, tblNam, pkValue, cmd,currentnode,module);
                        }

                    }
                });
    }

    /**
     执行结束、已阅等流程操作
     */
    private void stopWorkFlow(final Activity context, final String title,
                              String service, String pgmId, String tblNam, String pkValue) {

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(ApprovalDetailActivity.this);
        }
        // The message is the R.string.is text, then the operation title, then an ellipsis.
        progressDialog.show(getString(R.string.is) + title + "...");
        App app = (App) context.getApplicationContext();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("comm", "");
        params.addBodyParameter("todoNo", "-1");

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        progressDialog.dismiss();
                        Log.e("result", arg0.result);
                        // This is a substring test, so any body containing true counts as success,
                        // for example {"success":true}. On success the activity passed in as
                        // context is finished.
                        if (arg0.result.contains("true")) {//返回结果true 表示成功
                            Toast.makeText(context, title + "成功", Toast.LENGTH_SHORT).show();

                            context.finish();
                        } else {
                            Toast.makeText(context, title + "失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String s) {
                        // On a network failure the screen stays open, so the user can pick the
                        // operation again.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
