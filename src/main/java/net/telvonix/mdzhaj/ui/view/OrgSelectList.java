/*
 * Lets the user pick one organization unit from a list that the server returns for the current
 * currNo and level, and hands the unit's name and id back to the caller as result extras. Callers
 * start it through gotoSelect. onCreate reads the extras, builds the header and list, then starts
 * two asynchronous POSTs: one fills the App company cache and one fills rows. Tapping a row checks
 * it and records its index in select, and the header's right text returns that row. Rows with
 * leafage "0" open a nested instance, and any RESULT_OK coming back is forwarded unchanged, so a
 * chain of nested pickers unwinds to the original caller.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.Organize;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ReadNetData;

/**
 * 组织机构树 展开列表界面
 */

public class OrgSelectList extends BaseActivity {
    App app;
    ProgressDialog progressDialog;
    TextView company;
    LinearLayout companySelect;
    private OrgSelectAdapter mAdapter;
    /**
     * Shared with mAdapter, but onSuccess swaps in a new list object, so the new list must be
     * passed to the adapter through setList each time.
     */
    private List<Company> rows = new ArrayList<>();
    ListView deptListView;

    private HeaderLayout mHeaderLayout;

    /**
     * Request code for CompanyList. onActivityResult treats result code 10 under this code as a
     * company switch.
     */
    private static final int COM_REQUEST_CODE = 100;

    private View headerView;
    private Organize organize;
    /**
     * Index into rows of the checked row, or -1 when none is checked. The confirm button reads it
     * to build the result.
     */
    private int select = -1;
    private Toast myToast = null;
    String title = "";
    /**
     * Sent as POST parameters by onRefresh. currNo is replaced when a company is picked.
     */
    String currNo = "";
    String level = "";

    public static final String RESULT_ORG_NO = "deptno";
    public static final String RESULT_ORG_NAME = "deptname";

    /**
     * Roots the picker at the app's current org number with level "0", which makes the company
     * selector row visible.
     */
    public static void gotoSelect(Activity context, String _title, int requestCode) {
        Intent intent = new Intent(context, OrgSelectList.class);
        gotoSelect(context, _title, App.ctx.getOrgNo(), "0", requestCode);
    }

    /**
     * The extras written here are read back by getIntentData. The caller's onActivityResult
     * receives requestCode and can read the choice with getSelectNo and getSelectName.
     */
    public static void gotoSelect(Activity context, String _title, String currNo, String level, int requestCode) {
        Intent intent = new Intent(context, OrgSelectList.class);
        intent.putExtra("currNo", currNo);
        intent.putExtra("level", level);
        intent.putExtra("title", _title);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the id stored under RESULT_ORG_NO by the confirm button. The result is null if the
     * intent lacks that extra.
     */
    public static String getSelectNo(Intent intent) {
        return intent.getStringExtra(RESULT_ORG_NO);
    }

    public static String getSelectName(Intent intent) {
        return intent.getStringExtra(RESULT_ORG_NAME);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgselectlist);
        deptListView = (ListView) findViewById(R.id.dept_list);
        app = (App) getApplicationContext();
        // Must run before initHeaderView, which uses title and calls level.equals. level therefore
        // has to be present in the starting intent, and both gotoSelect overloads and jumpToChild
        // supply it.
        getIntentData();
        initHeaderView();
        initListView();
        // Both requests complete asynchronously and their callbacks can arrive in either order.
        readCompany();
        onRefresh();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        currNo = intent.getStringExtra("currNo");
        level = intent.getStringExtra("level");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(title);
        mHeaderLayout.setRightText("确定");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing checked only shows a toast, and the screen stays open.
                if (select == -1) {
                    myToast = Toast.makeText(OrgSelectList.this, "当前未选择，请选择", Toast.LENGTH_SHORT);
                    myToast.show();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The result carries the checked row's company name and id under the two
                    // public keys.
                    bundle.putString(RESULT_ORG_NAME, rows.get(select).getCompanyName());
                    bundle.putString(RESULT_ORG_NO, rows.get(select).getId());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        companySelect = (LinearLayout) findViewById(R.id.create_group_company_select);
        // Only the top level ("0") shows the company selector. Nested instances started by
        // jumpToChild pass "1", so it is hidden there.
        companySelect.setVisibility(level.equals("0") ? View.VISIBLE : View.GONE);
        companySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrgSelectList.this, CompanyList.class);
                intent.putExtra("currNo", currNo);
                startActivityForResult(intent, COM_REQUEST_CODE);
            }
        });
        company = (TextView) findViewById(R.id.create_group_compang_name);
    }


    private void initListView() {
        mAdapter = new OrgSelectAdapter(this, rows, new OrgSelectAdapter.ChildListener() {
            @Override
            public void jumpToChild(int position) {
                // Only rows whose leafage is "0" open a deeper level, and other rows ignore this
                // callback. The child uses request code 0, and its RESULT_OK is forwarded by
                // onActivityResult.
                if (rows.get(position).getLeafage().equals("0")) {
                    Intent intent = new Intent(OrgSelectList.this, OrgSelectList.class);
                    intent.putExtra("currNo", rows.get(position).getId());
                    intent.putExtra("level", "1");
                    intent.putExtra("title", rows.get(position).getCompanyName());
                    startActivityForResult(intent, 0);
                }
            }
        });
        deptListView.setAdapter(mAdapter);
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int dposition, long id) {
                // Unchecks the previous row so that at most one stays checked. For example,
                // tapping row 2 and then row 5 unchecks 2, checks 5 and leaves select = 5.
                if (select != -1) {
                    rows.get(select).setCheck(false);
                }
                select = dposition;
                rows.get(select).setCheck(true);
                // Passes the same list back so the adapter redraws the check marks.
                mAdapter.setList(rows);
            }
        });
    }

    public void onRefresh() {
        initProgress("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        getSharedPreferences("LoginUser", MODE_PRIVATE);
        params.addBodyParameter("currNo", currNo);
        params.addBodyParameter("level", level);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("orgnaizinfo"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.e("OrgSelectList", "result==" + result);
                        organize = ReadNetData.parseJsonToOrg(result);
                        // The parsed company list becomes the new rows, and the adapter is handed
                        // this list two lines below.
                        rows = organize.getCompanyList();
                        // 列表已替换，旧的选中位置不再有效
                        select = -1;
                        mAdapter.setList(rows);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure the previous rows and selection stay as they were.
                        progressDialog.dismiss();
                        Toast.makeText(OrgSelectList.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * The spinner dialog can be cancelled with the back key or by touching outside it.
     */
    private void initProgress(String title) {// 初始化等待对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from a nested picker or from the company picker, is passed up unchanged
        // and this instance closes, so each level of nesting finishes in turn.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == COM_REQUEST_CODE && resultCode == 10) {
            currNo = data.getStringExtra("CompanyId");
            setCompanyName(currNo);
            onRefresh();
        }
    }

    /**
     * Scans the App company cache and sets the label to the name of each entry whose id matches.
     * With no match the label keeps its text. It relies on parseCompany having filled the cache.
     */
    private void setCompanyName(String currNo) {
        for (int i = 0; i < app.getCompanies().size(); i++) {
            if (currNo.equals(app.getCompanies().get(i).getId())) {
                company.setText(app.getCompanies().get(i).getCompanyName());
            }
        }
    }

    /**
     * Fetches the company list with no parameters, caches it in App and then labels the current
     * currNo.
     */
    private void readCompany() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("orginfo"), new RequestParams(),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        parseCompany(result);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(OrgSelectList.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Stores the list in App so that later company switches can resolve an id to a name through
     * setCompanyName.
     */
    private void parseCompany(String str) {
        app.setCompanies(ReadNetData.parseJsonToCom(str));
        setCompanyName(currNo);
    }

}
