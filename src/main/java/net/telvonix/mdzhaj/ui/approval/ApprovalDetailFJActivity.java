/*
 * Opens the attachment list for one record: it reads tblNam and pkValue from the intent, titles
 * the header, and adds ApprovalDetailFJFragment with those two values as arguments. The fragment
 * does all the loading and display, and this activity only hosts it.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 审批附件列表界面
 */
public class ApprovalDetailFJActivity extends BaseActivity {

    private ApprovalDetailFJActivity context = this;

    private static final String Tag = "ApprovalDetail";


    private HeaderLayout mHeaderLayout;
    private App app;

    public String tblNam = "";
    public String pkValue = "";

    public CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_fragment_activity);
        app = (App) this.getApplicationContext();

        getIntentData();
        initHeaderView();
        initView();
    }

    /**
     * 从上个界面获取传递过来的值
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        // Only the table name and primary key are read. ApprovalDetailActivity_new launches this
        // screen with its own full intent, so the other extras are ignored here.
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
    }

    /**
     * 组件化Header，直接将其显示出来
     */
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout
                .showTitle(getString(R.string.attacher_list));
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tagged fragment, and
        // returning here keeps a second list from being added to the container.
        if (fragmentManager.findFragmentByTag("ApprovalDetailFJFragment") != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("tblNam", tblNam);
        args.putString("pkValue", pkValue);
        ApprovalDetailFJFragment surveyFragment = new ApprovalDetailFJFragment();
        surveyFragment.setArguments(args);
        transaction.add(R.id.approval_fragment_container, surveyFragment,
                "ApprovalDetailFJFragment");
        transaction.show(surveyFragment);
        transaction.commit();
    }
}
