package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SelectInfo1;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程审批首页：待办、已办、我发起的三个页签，按业务类型列出，点击进入该类型的审批列表。
 * 标题栏右侧可进入流程审批查询，或切换到批量审批列表（ApprovalHomeListActivity）。
 */
public class ApprovalHomeActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Log tag for the raw server reply written in getBusinessTypes.
     */
    private static final String Tag = "ApprovalHome";

    /**
     * 当前页签：0 待办，1 已办，2 我发起的。本页和批量审批列表共用，切换页面时保持同一页签。
     */
    public static int type = 0;

    /**
     * 各页签对应的列表服务，下标与 type 一致
     */
    private static final String[] LIST_SERVICES = {"getWorkFlowTaskList",
            "getWorkFlowTaskDoneList", "getWorkFlowTaskStartList"};

    /**
     * Cast once in onCreate; it supplies the user id and the service URL for the business-type
     * request.
     */
    private App app;
    private HeaderLayout mHeaderLayout;
    private RadioButton approvalhome_undone, approvalhome_done, approvalhome_create;
    private ListView approvalhome_list;
    private TextView approvalhome_empty;
    private CustomProgressDialog progressDialog;
    /**
     * Last toast shown by this page, kept so onPause can cancel it; null until the first toast.
     */
    private Toast myToast = null;

    /**
     * 业务类型：no 为 pgmId，name 为 pgmName，other 为 tblNam。第一项为“全部”。
     */
    private List<SelectInfo1> types = new ArrayList<SelectInfo1>();
    /**
     * Item i of the adapter is row i of the list view, so onItemClick reads the business type by
     * position.
     */
    private QuickAdapter<SelectInfo1> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first, because the init methods find their views in it. initView
        // must also run before the request, because the reply handler fills the adapter that
        // initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvalhome_activity);
        app = (App) getApplication();
        initHeaderView();
        initView();
        getBusinessTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 批量审批列表可能改了页签，回到本页时跟随
        if (type == 1) {
            // setChecked fires onCheckedChanged only when the checked button actually changes, and
            // that writes the same type back. Any value other than 1 or 2 checks the to-do tab.
            approvalhome_done.setChecked(true);
        } else if (type == 2) {
            approvalhome_create.setChecked(true);
        } else {
            approvalhome_undone.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a toast still on screen, so it does not stay over the next page.
        if (myToast != null)
            myToast.cancel();
    }

    /**
     * Builds the header: a back button, a title, and a right-side layout inflated from the event
     * page's header. Its search and filter icons are reused here and its add icon is hidden.
     */
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.approve));
        LinearLayout rightContainer = mHeaderLayout.getRightContainer();
        View rightContainerLayout = LayoutInflater.from(this).inflate(R.layout.eventhome_header_rightcontainer_layout, null);
        // 查询
        ImageView searchView = (ImageView) rightContainerLayout.findViewById(R.id.eventhome_rightcontainer_seach);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search page gets the tab three ways: as a string, as a to-do flag that is
                // true only for tab 0, and as the list service. On the done tab, for example, it
                // receives "1", false and getWorkFlowTaskDoneList.
                Intent intent = new Intent(ctx, ApprovalSearchActivity.class);
                intent.putExtra("type", String.valueOf(type));
                intent.putExtra("todo", type == 0);
                intent.putExtra("listService", LIST_SERVICES[type]);
                startActivity(intent);
            }
        });
        // 切换到批量审批列表
        ImageView swiftView = (ImageView) rightContainerLayout.findViewById(R.id.eventhome_rightcontainer_filter);
        swiftView.setImageResource(R.drawable.header_swift_1);
        swiftView.setVisibility(View.VISIBLE);
        swiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, ApprovalHomeListActivity.class));
                // Passing 0 for both animations turns off the enter and exit transitions for this
                // switch.
                overridePendingTransition(0, 0);
            }
        });
        rightContainerLayout.findViewById(R.id.eventhome_rightcontainer_add).setVisibility(View.GONE);
        rightContainer.addView(rightContainerLayout);
    }

    private void initView() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.approvalhome_tabs);
        approvalhome_undone = (RadioButton) findViewById(R.id.approvalhome_undone);
        approvalhome_done = (RadioButton) findViewById(R.id.approvalhome_done);
        approvalhome_create = (RadioButton) findViewById(R.id.approvalhome_create);
        radioGroup.setOnCheckedChangeListener(this);

        approvalhome_empty = (TextView) findViewById(R.id.approvalhome_empty);
        approvalhome_list = (ListView) findViewById(R.id.approvalhome_list);
        // The empty text shows while the adapter has no rows. That is the state until the reply
        // arrives, and it stays so after a network failure.
        approvalhome_list.setEmptyView(approvalhome_empty);
        adapter = new QuickAdapter<SelectInfo1>(this, R.layout.approvalhome_item, types) {
            @Override
            protected void convert(BaseAdapterHelper helper, SelectInfo1 item) {
                helper.setText(R.id.approvalhome_item_name, item.name);
            }
        };
        approvalhome_list.setAdapter(adapter);
        approvalhome_list.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only records the tab and sends no request, since the rows do not depend on the tab. Ids
        // other than the three buttons leave type unchanged.
        switch (checkedId) {
            case R.id.approvalhome_undone:
                type = 0;
                break;
            case R.id.approvalhome_done:
                type = 1;
                break;
            case R.id.approvalhome_create:
                type = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 打开所选业务类型在当前页签下的审批列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to this list, so the position maps straight to the adapter
        // item.
        SelectInfo1 info = adapter.getItem(position);
        Intent intent = new Intent(ctx, ApprovalListActivity.class);
        intent.putExtra("pgmName", info.name);
        intent.putExtra("pgmId", info.no);
        intent.putExtra("tblName", info.other);
        intent.putExtra("todo", type == 0);
        intent.putExtra("listService", LIST_SERVICES[type]);
        startActivity(intent);
    }

    /**
     * 获取当前用户的业务类型（与查询页选择业务类型相同的服务）
     */
    private void getBusinessTypes() {
        // The dialog is built once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.loading_data));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Both values are sent as form body fields; the user id comes from the application object.
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("langId", "CHZ");
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getBusinessTypList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is dismissed on both outcomes, so it does not stay up after a
                        // reply.
                        progressDialog.dismiss();
                        Log.e(Tag, "---result---:" + responseInfo.result);
                        parseTypes(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        // On failure the list is left as it was, so on the first load only the
                        // empty view shows.
                        myToast = Toast.makeText(ApprovalHomeActivity.this,
                                R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    /**
     * 返回为业务类型数组，每项含 pgmId、pgmName、tblNam
     */
    private void parseTypes(String result) {
        // Builds a fresh list and swaps it into the adapter in one step, so each reply replaces
        // the earlier rows instead of adding to them.
        List<SelectInfo1> list = new ArrayList<SelectInfo1>();
        // The all-types row has an empty pgmId and tblName. It is added before parsing, so it
        // appears even when the reply is not a JSON array.
        SelectInfo1 all = new SelectInfo1();
        all.no = "";
        all.name = getString(R.string.approval_all_types);
        all.other = "";
        list.add(all);
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects are skipped, and missing keys become empty strings
                // through optString. For [{"pgmId":"P1","pgmName":"Leave","tblNam":"T1"}] the list
                // becomes two rows: all types, then Leave with no P1 and other T1.
                if (obj == null) {
                    continue;
                }
                SelectInfo1 info = new SelectInfo1();
                info.no = obj.optString("pgmId");
                info.name = obj.optString("pgmName");
                info.other = obj.optString("tblNam");
                list.add(info);
            }
        } catch (Exception e) {
            // A reply that is not a JSON array throws in the JSONArray constructor before any row
            // is added, so only the all-types row remains and an error toast shows.
            e.printStackTrace();
            myToast = Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT);
            myToast.show();
        }
        // Runs on both paths, so even a failed parse leaves the all-types row in the list.
        adapter.replaceAll(list);
    }
}
