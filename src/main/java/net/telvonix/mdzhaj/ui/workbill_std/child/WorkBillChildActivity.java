/*
 * Edits the rows of one child table of a work bill as a form, then returns to the calling bill
 * screen. jumpWorkBillChildActivity must run first: it puts the child table, station value, pgmId
 * and the calling WorkBillInfoActivity into static fields that onCreate reads, so the intent
 * carries no payload. initView works out the add and modify rights from the station value, and
 * initDate builds the delegate and the observer. Each later row change (blank add, danger import,
 * delete) updates the columns and then rebuilds the form through delegate.initFormHelper.
 */
package net.telvonix.mdzhaj.ui.workbill_std.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormHelper;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.workbill_std.WorkBillStdValueObserver;
import net.telvonix.mdzhaj.ui.workbill_std.danger.DangerListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.danger.XnyDangerListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class WorkBillChildActivity extends BaseActivity {
    private FormContainer formContainer;
    private FormHelper<FormField> helper;
    private WorkBillStdValueObserver observer;
    private WorkBillChildDelegate delegate;
    private static final int REQUEST_DANGER = 19; // 运维
    private static final int REQUEST_SAFE = 20; // 安全
    private static final int REQUEST_XNY_DANGER = 21; // 新能源危险源录入
    /**
     * Static hand-off from jumpWorkBillChildActivity: onCreate reads child and ttkStaNo, and
     * getInfoByKey forwards to billInfoActivity; opening another instance overwrites all four.
     */
    public static WorkBillInfoActivity billInfoActivity;
    public static BillResp.ChildTablesBean child;
    public static String ttkStaNo;
    /**
     * True when the child table's edit node contains ttkStaNo; it controls the add button and the
     * save action, and it is passed to the delegate for the row delete entries.
     */
    public boolean canAdd;
    public View addButton;

    public static String pgmId;

    /**
     * The statics are set before startActivityForResult because onCreate reads them, and the
     * context is cast to WorkBillInfoActivity before the screen starts.
     */
    public static void jumpWorkBillChildActivity(Activity context, int requestCode, BillResp.ChildTablesBean _child,
                                                 String _ttkStaNo, String _pgmId) {
        child = _child;
        ttkStaNo = _ttkStaNo;
        pgmId = _pgmId;
        billInfoActivity = (WorkBillInfoActivity) context;
        Intent intent = new Intent(context, WorkBillChildActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_bill_child);
        initIntent();
        initView();
        initDate();
    }

    @Override
    protected void onDestroy() {
        // Releases the static child and station values once the screen closes, not when it is
        // recreated; pgmId and billInfoActivity keep theirs.
        super.onDestroy();
        if (isFinishing()) {
            child = null;
            ttkStaNo = null;
        }
    }

    private void initIntent() {

    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow skips validation but still reports RESULT_OK.
                submitData(false);
            }
        });
        headerLayout.showTitle(child.getLabel());

        formContainer = (FormContainer) findViewById(R.id.formContainer);
        canAdd = child.getEditNode().contains(ttkStaNo);

        // Modify is allowed when at least one field is both visible and editable at this station;
        // scanning on after a match leaves the result unchanged.
        boolean canModify = false; // 是否能修改明细数据
        for (BillField billField : child.getFields()) {
            if (billField.getVisibleNode().contains(ttkStaNo) && billField.getEditNode().contains(ttkStaNo)) {
                canModify = true;
            }
        }

        if (canAdd) {
            // 控制自由新增
            addButton = findViewById(R.id.add_button);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Two table names get a choice between a blank row and an import ("0" opens
                    // DangerListActivity, "1" XnyDangerListActivity); any other table adds a blank
                    // row at once.
                    if("RMOPERAJDGR".equals(child.getTblNam())){
                        showAddOprPop("0");
                    }else if ("RMWOXNYFPLIN".equals(child.getTblNam())){ //新能源
                        showAddOprPop("1");
                    }else {
                        delegate.addChildColumn();
                        // The helper is rebuilt because initFormHelper regenerates the form from
                        // the current columns.
                        helper = delegate.initFormHelper(formContainer);
                    }

                }
            });
        }
        // Save is offered whenever rows can be added or edited and, unlike the back arrow, it
        // validates the form before closing.
        if (canAdd || canModify) {
            headerLayout.isShowRightText(true);
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData(true);
                }
            });
        }
    }

    /**
     * Position 0 adds a blank row; position 1 opens the matching danger list in multi-select mode,
     * and the confirmed picks arrive in onActivityResult.
     */
    public void showAddOprPop(final String type) {

        List<String> operNames = new ArrayList<>();
        operNames.add("新增");
        operNames.add("导入");

        new BottomPopupWindow().showPopupWindow(this, getWindow().getDecorView(), operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position == 0) {
                    delegate.addChildColumn();
                    helper = delegate.initFormHelper(formContainer);
                    return;
                }
                if("0".equals(type)){//运维
                    DangerListActivity.jumpDangerListActivity(WorkBillChildActivity.this, REQUEST_DANGER, false);
                }else{
                    // 新能源
                    XnyDangerListActivity.jumpDangerListActivity(WorkBillChildActivity.this, REQUEST_XNY_DANGER, false);
                }
            }
        });
    }

    private void initDate() {
        delegate =  new WorkBillChildDelegate(child, ttkStaNo, canAdd);
        delegate.setObserver(observer = new WorkBillStdValueObserver(this));
        observer.setTblAndFields(child.getTblNam(), "", child.getFields(), ttkStaNo);
        helper = delegate.initFormHelper(formContainer);

    }

    /**
     * A row whose opt is "modify" is only re-marked "delete", so it stays in the list but the
     * delegate's initFields skips it; any other row is removed outright. Either way the rebuild
     * makes it disappear from the form.
     */
    public void deleteColumn(BillColumn column) {
        if ("modify".equals(column.getOpt())) {
            column.setOpt("delete");
        } else {
            child.getColumns().remove(column);
        }
        helper = delegate.initFormHelper(formContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The observer sees every result first, whatever the code or outcome; only the two danger
        // imports are handled here, and only on RESULT_OK.
        observer.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DANGER://运维
                    // Each returned NameValueBean becomes one new row, and the form is rebuilt
                    // once after the loop, so three picks give three rows and one rebuild.
                    ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    for (NameValueBean nameValueBean : list) {
                        delegate.addChildColumnWithDanger(nameValueBean);
                    }
                    helper = delegate.initFormHelper(formContainer);
                    break;
                case REQUEST_XNY_DANGER: //新能源危险源录入
                    ArrayList<NameValueBean> xnylist = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    for (NameValueBean nameValueBean : xnylist) {
                        delegate.addChildColumnWithXNYDanger(nameValueBean);
                    }
                    helper = delegate.initFormHelper(formContainer);
                    break;
            }
        }
    }

    private void submitData(boolean check) {
        if (check && !formContainer.isValid()) return;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Forwards to the statically held WorkBillInfoActivity that jumpWorkBillChildActivity stored.
     */
    public String[] getInfoByKey(String key) {
        return billInfoActivity.getInfoByKey(key);
    }

}
