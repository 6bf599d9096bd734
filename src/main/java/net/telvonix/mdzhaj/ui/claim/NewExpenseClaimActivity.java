/*
 * Form screen for a new expense claim. Each pick-type field opens a selector with
 * startActivityForResult; onActivityResult writes the chosen name into the TextView and the id to
 * submit into its tag. The claim-type popup shows or hides the linked travel-request row.
 * Submitting validates the fields in order, builds a single detail row as a JSON array, and posts
 * everything to addNewExpenseClaim. The submit button is hidden while the request runs and shown
 * again on any failure. On success, the returned pgmId, tblNam and pkValue are handed to
 * WorkFlowUtil.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.responseBean.AddNewEvectionBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建报销申请：申请人、部门、报销类型、关联的出差申请（差旅报销）、事由和一条费用明细。
 * 提交成功后交给流程（WorkFlowUtil）启动审批。
 */
public class NewExpenseClaimActivity extends BaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Request codes tell onActivityResult which selector is returning; they must stay distinct.
     */
    private static final int REQUEST_CLAIMOR = 1;
    private static final int REQUEST_DEPT = 2;
    private static final int REQUEST_EVECTION = 3;

    /**
     * 报销类型。列表页按 "费用报销" 区分图标，其余为差旅报销。
     */
    static final String TYPE_EXPENSE = "费用报销";
    static final String TYPE_TRAVEL = "差旅报销";
    /**
     * The popup's positions index this list, so position 0 is the expense claim and position 1 is
     * the travel claim.
     */
    private final List<String> claimTypes = Arrays.asList(TYPE_EXPENSE, TYPE_TRAVEL);

    private HeaderLayout mHeaderLayout;
    private View parentView;
    private CustomProgressDialog progressDialog;
    private SpinerPopWindow spinerPopWindow;
    /**
     * Kept so that a validation toast still on screen can be cancelled when a valid submit starts.
     */
    private Toast myToast = null;

    /**
     * 选择型的字段：显示名称，提交的值放在 tag 里（申请人、部门、出差申请）。
     */
    private TextView claimorText, deptText, claimtypeText, evectionText, detaildateText;
    private TextView claimreasonText, feetypeText, feeText, descriptionText;
    private View evectionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_expense_claim);
        initHeaderView();
        initView();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("新建报销申请");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewClaim();
            }
        });
    }

    private void initView() {
        parentView = findViewById(R.id.parentView);
        claimorText = (TextView) findViewById(R.id.expenseclaim_new_claimor);
        deptText = (TextView) findViewById(R.id.expenseclaim_new_dept);
        claimtypeText = (TextView) findViewById(R.id.expenseclaim_new_claimtype);
        evectionLayout = findViewById(R.id.expenseclaim_new_evection_layout);
        evectionText = (TextView) findViewById(R.id.expenseclaim_new_evection);
        claimreasonText = (TextView) findViewById(R.id.expenseclaim_new_claimreason);
        detaildateText = (TextView) findViewById(R.id.expenseclaim_new_detaildate);
        feetypeText = (TextView) findViewById(R.id.expenseclaim_new_feetype);
        feeText = (TextView) findViewById(R.id.expenseclaim_new_fee);
        descriptionText = (TextView) findViewById(R.id.expenseclaim_new_description);

        claimorText.setOnClickListener(this);
        deptText.setOnClickListener(this);
        claimtypeText.setOnClickListener(this);
        evectionText.setOnClickListener(this);
        detaildateText.setOnClickListener(this);

        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(this);

        // 申请人和部门默认为当前登录人，可重新选择
        LoginUser loginUser = App.ctx.getLoginUser();
        // The name goes in the text and the id in the tag; submission sends the tag values.
        claimorText.setText(loginUser.getUserName());
        claimorText.setTag(loginUser.getUserId());
        deptText.setText(loginUser.getDeptName());
        deptText.setTag(loginUser.getDeptNo());
        // 默认费用报销，不需要出差申请
        claimtypeText.setText(TYPE_EXPENSE);
        evectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expenseclaim_new_claimor:
                Intent personIntent = new Intent(this, SelectPersonActivity.class);
                personIntent.putExtra("type", 1);
                personIntent.putExtra("title", "选择申请人");
                startActivityForResult(personIntent, REQUEST_CLAIMOR);
                break;
            case R.id.expenseclaim_new_dept:
                Intent deptIntent = new Intent(this, OrgSelectList.class);
                deptIntent.putExtra("title", "选择部门");
                deptIntent.putExtra("currNo", App.ctx.getOrgNo());
                deptIntent.putExtra("level", "0");
                startActivityForResult(deptIntent, REQUEST_DEPT);
                break;
            case R.id.expenseclaim_new_claimtype:
                // The current text always comes from claimTypes, so the highlighted index is 0 or
                // 1.
                spinerPopWindow.refreshData(claimTypes, claimTypes.indexOf(claimtypeText.getText().toString()));
                spinerPopWindow.setWidth(claimtypeText.getWidth());
                spinerPopWindow.showAsDropDown(claimtypeText);
                break;
            case R.id.expenseclaim_new_evection:
                // 只列出申请人自己的出差申请
                Intent evectionIntent = new Intent(this, EvectionSelectActivity.class);
                // The selector receives the current claimant's id, so changing the claimant
                // changes which travel requests it is given.
                evectionIntent.putExtra("claimorid", (String) claimorText.getTag());
                evectionIntent.putExtra("title", "选择出差申请");
                startActivityForResult(evectionIntent, REQUEST_EVECTION);
                break;
            case R.id.expenseclaim_new_detaildate:
                DateChooseView.pickDate(this, detaildateText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View anchorView, int pos) {
        // 只有报销类型用到下拉框
        String type = claimTypes.get(pos);
        claimtypeText.setText(type);
        if (TYPE_TRAVEL.equals(type)) {
            evectionLayout.setVisibility(View.VISIBLE);
        } else {
            // 费用报销不关联出差申请，已选的一并清掉
            evectionLayout.setVisibility(View.GONE);
            evectionText.setText("");
            evectionText.setTag(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消选择时保留原值
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CLAIMOR:
                ArrayList<String> userIds = data.getStringArrayListExtra("userids");
                ArrayList<String> userNames = data.getStringArrayListExtra("usernames");
                // Both lists must be non-empty; if either is empty, the claimant stays as it was.
                if (userIds != null && userIds.size() > 0 && userNames != null && userNames.size() > 0) {
                    // 只取第一个人；换了申请人，原来选的出差申请不再属于他
                    claimorText.setText(userNames.get(0));
                    claimorText.setTag(userIds.get(0));
                    evectionText.setText("");
                    evectionText.setTag(null);
                }
                break;
            case REQUEST_DEPT:
                // Department name and number are taken from separate extras and stored as text and
                // tag.
                deptText.setText(data.getStringExtra("deptname"));
                deptText.setTag(data.getStringExtra("deptno"));
                break;
            case REQUEST_EVECTION:
                // The reason is shown to the user, while the id in the tag is what gets submitted.
                evectionText.setText(data.getStringExtra("evectionreason"));
                evectionText.setTag(data.getStringExtra("evectionid"));
                break;
            default:
                break;
        }
    }

    /**
     * 按表单顺序检查必填项，只提示第一个缺的。
     */
    private boolean enableAddNewClaim() {
        // The first failing check decides the message. For example, with an empty reason and no
        // date, only the reason prompt is shown.
        String hint = null;
        if (TextUtils.isEmpty(claimorText.getText())) {
            hint = "请选择申请人";
        } else if (TextUtils.isEmpty(deptText.getText())) {
            hint = "请选择所属部门";
        } else if (TYPE_TRAVEL.equals(claimtypeText.getText().toString()) && evectionText.getTag() == null) {
            hint = "请选择出差申请";
        } else if (TextUtils.isEmpty(claimreasonText.getText().toString().trim())) {
            hint = "请输入报销事由";
        } else if (TextUtils.isEmpty(detaildateText.getText())) {
            hint = "请选择费用发生日期";
        } else if (TextUtils.isEmpty(feetypeText.getText().toString().trim())) {
            hint = "请输入费用类型";
        } else if (!isAmount(feeText.getText().toString().trim())) {
            hint = "请输入正确的报销金额";
        }
        if (hint != null) {
            myToast = Toast.makeText(this, hint, Toast.LENGTH_SHORT);
            myToast.show();
            return false;
        }
        return true;
    }

    /**
     * 金额须为大于 0 的数字，如 "120" 或 "35.5"。
     */
    private boolean isAmount(String text) {
        // For example, "120" and "35.5" pass, while "0", "-5" and "abc" return false; the parse
        // error for "abc" is caught.
        try {
            return Double.parseDouble(text) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void addNewClaim() {
        if (!enableAddNewClaim()) {
            return;
        }
        // Removes a leftover hint from an earlier failed attempt.
        if (myToast != null) {
            myToast.cancel();
        }
        // Created the first time it is needed and reused on later submits.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在提交报销申请...");
        // 提交期间隐藏提交按钮，防止重复提交；失败时再显示
        mHeaderLayout.isShowRightText(false);

        // The same trimmed value is sent both as the detail's trd_amt1 and as totalfee, because
        // there is only one detail row.
        String fee = feeText.getText().toString().trim();
        JSONArray rows = new JSONArray();
        // If building the detail throws, the error is only printed and rows is sent without that
        // detail.
        try {
            JSONObject detail = new JSONObject();
            detail.put("detaildate", detaildateText.getText().toString());
            detail.put("feetype", feetypeText.getText().toString().trim());
            detail.put("trd_amt1", fee);
            detail.put("description", descriptionText.getText().toString().trim());
            rows.put(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("claimorid", (String) claimorText.getTag());
        params.addBodyParameter("deptno", (String) deptText.getTag());
        params.addBodyParameter("claimtype", claimtypeText.getText().toString());
        // An expense claim with no linked travel request sends an empty string.
        params.addBodyParameter("evectionid", evectionText.getTag() == null ? "" : (String) evectionText.getTag());
        params.addBodyParameter("claimreason", claimreasonText.getText().toString().trim());
        params.addBodyParameter("totalfee", fee);
        params.addBodyParameter("rows", rows.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewExpenseClaim"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        AddNewEvectionBean bean = null;
                        try {
                            bean = JSON.parseObject(responseInfo.result, AddNewEvectionBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any result other than "success", including an unparsable body, puts the
                        // button back and shows a save failure.
                        if (bean != null && "success".equals(bean.result)) {
                            showPop(bean);
                        } else {
                            mHeaderLayout.isShowRightText(true);
                            toast("保存失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        mHeaderLayout.isShowRightText(true);
                        toast(R.string.netnotavaliable);
                    }
                });
    }

    /**
     * 新单据交给流程选择下一步，办理完回到报销列表。
     */
    private void showPop(AddNewEvectionBean bean) {
        // The list screen's class name is passed to WorkFlowUtil together with the new record's
        // pgmId, tblNam and pkValue.
        String clazz = ExpenseClaimActivity.class.getName();
        WorkFlowUtil util = new WorkFlowUtil(this, parentView, bean.pgmId, bean.tblNam, bean.pkValue, clazz, "");
        util.ShowCommandAndJump();
    }
}
