/*
 * Hosts the workflow history screen. onCreate reads the launching Intent's extras into fields,
 * sets up the header with a back button and a fixed title, and on first creation adds an
 * ApprovalDetailSPFragment into approval_fragment_container. The extras must be read before
 * initView, because the fragment's argument Bundle is filled from those fields (pgmId, tblNam,
 * pkValue, action). The fragment then does the loading and display itself.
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

public class ApprovalDetailSPActivity extends BaseActivity {
    private ApprovalDetailSPActivity context = this;
    private HeaderLayout mHeaderLayout;
    private String approvalno = "";
    private App app;
    private String module = "";
    public CustomProgressDialog progressDialog;
    private String[] operIdx;
    private String[] operName;
    private String[] operTyp;

    private static final String Tag = "ApprovalDetail";

    public String tblNam = "", pgmId = "", pkValue = "", title = "", righttext = "",
            currentnode = "";
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_activity);
        app = (App) getApplicationContext();
        getIntentData();
        initHeaderView();
        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // fragment it already holds, so adding another one here would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            initView();
        }
    }

    /**
     * Any extra absent from the Intent comes back null and replaces the empty-string default of
     * its field.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        righttext = intent.getStringExtra("righttext");
        module = intent.getStringExtra("module");
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        currentnode = intent.getStringExtra("currentnode");
        action = intent.getStringExtra("action");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.workflow_history));
    }

    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pgmId", pgmId);
        bundle.putString("tblNam", tblNam);
        bundle.putString("pkValue", pkValue);
        bundle.putString("action",action);
        ApprovalDetailSPFragment surveyFragment = new ApprovalDetailSPFragment();
        surveyFragment.setArguments(bundle);
        // The tag is the string by which the fragment can later be found through the
        // FragmentManager.
        transaction.add(R.id.approval_fragment_container, surveyFragment, "ApprovalDetailXQFragment");
        transaction.show(surveyFragment);
        transaction.commit();
    }

}
