/*
 * Shows the user's expense claims, paged from getExpenseClaimList, in an XListView through
 * ExpenseClaimAdapter_new, with pull-to-refresh and load-more. Tapping a row opens
 * ApprovalDetailActivity with this screen's pgmId and the row's table name, claim number and
 * approval node. The header add button opens NewExpenseClaimActivity. Each onResume clears the
 * list and loads page 1 again. parseResponse moves page forward only after a reply parses fully,
 * so onLoadMore and retries simply fetch the current page.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import net.telvonix.mdzhaj.entity.TravelfeeEntity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 费用报销列表
 *
 */
public class ExpenseClaimActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private static final String TAG = "TravelfeeActivity";
    private HeaderLayout mHeaderLayout;

    private App app;

    private List<TravelfeeEntity> rows = new ArrayList<>();
    private XListView listview;
    private ExpenseClaimAdapter_new mAdapter;

    /**
     * page is the next page to request; it moves forward in parseResponse, not in onLoadMore.
     */
    private int page = 1;
    private int limit = 15;
    private Toast myToast = null;

    private HeaderLayout title;

    /**
     * Sent as the pgmId extra on every row click.
     */
    public static final String pgmId = "B1OAM10040";
    public static final String tblNam = "OABXDMST";

    public static boolean fresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenseclaim_activity);

        app = (App) getApplication();
        initHeaderView();
        initListView();
    }

    /**
     * Reloads from page 1 on every return, so a claim created in NewExpenseClaimActivity appears
     * when this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        rows.clear();
        getDataFromService();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myToast != null)
            myToast.cancel();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("费用报销列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExpenseClaimActivity.this,
                                NewExpenseClaimActivity.class);
                        startActivity(intent);
                    }
                });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.expenseclaim_list);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new ExpenseClaimAdapter_new(this, 0);
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("ItemClick","ItemClick");

                // Position 0 is not a data row here, so rows.get(position - 1) maps position 1 to
                // the first claim.
                Intent intent = new Intent(ExpenseClaimActivity.this,ApprovalDetailActivity.class);
                intent.putExtra("title", "费用报销单");
                intent.putExtra("righttext","");
                // module carries this activity's fully qualified class name.
                intent.putExtra("module",new ExpenseClaimActivity().getClass().getName());
                intent.putExtra("pgmId",pgmId);
                intent.putExtra("tblNam",rows.get(position-1).tblNam);
                intent.putExtra("pkValue",rows.get(position-1).travelfeeno);
                intent.putExtra("currentnode",rows.get(position-1).approvenode);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // No page change here, because the last successful parse already advanced page; after a
        // failure the same page is requested again.
        getDataFromService();
    }

    private void getDataFromService() {
        if (myToast != null)
            myToast.cancel();
        HttpUtils httpUtils = new HttpUtils();
        // page and limit are added to the shared base parameters from getParams_2.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("limit", Integer.toString(limit));

        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getExpenseClaimList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.e(TAG, "result = " + responseInfo.result);
                        // The reply is parsed before the pull indicators stop, so the load-more
                        // state is already updated when they stop.
                        parseResponse(responseInfo.result);
                        listview.stopLoadMore();
                        listview.stopRefresh();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listview.stopLoadMore();
                        listview.stopRefresh();
                        myToast = Toast.makeText(ExpenseClaimActivity.this,
                                R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    private void parseResponse(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                // A page-1 reply replaces the list, which covers both onResume and onRefresh.
                if (page == 1) {
                    rows.clear();

                }
                JSONObject obj = new JSONObject(body);
                int total = Integer.parseInt(obj.optString("total"));

                // The check uses page before it is advanced. Example with limit 15: page 1 and
                // total 20 give 15 < 20, so load-more turns on; page 2 gives 30, so it turns off.
                listview.setPullLoadEnable((page * limit < total) ? true
                        : false);
                JSONArray arrary = obj.optJSONArray("rows");
                for (int i = 0; i < arrary.length(); i++) {
                    JSONObject temp = arrary.getJSONObject(i);
                    TravelfeeEntity entity = new TravelfeeEntity();

                    // The claim fields are stored in TravelfeeEntity's travel-fee fields: claimno
                    // goes to travelfeeno, claimfee to travelfee and claimtype to type.
                    entity.travelfeeno = temp.optString("claimno");
                    entity.travelreason = temp.optString("claimreason");
                    entity.type = temp.optString("claimtype");
                    entity.creatorname = temp.optString("creatorname");
                    entity.creatordate = DateUtil.getDate(temp.optString("creatordate"));
                    entity.approvenode = temp.optString("approvenode");
                    entity.travelfee = temp.optString("claimfee");
                    entity.tblNam= temp.optString("tblNam");
                    rows.add(entity);
                }
                // Reached only when total and every row parsed without an exception, so a bad
                // reply leaves page where it was.
                page++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.setList(rows);
        }
    }

}
