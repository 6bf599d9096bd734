/*
 * Shows a paged, pull-to-refresh list of periodic work results fetched by POST and filtered by
 * values from the launching Intent. onCreate reads the filters, builds the views and requests page
 * 1; refresh resets the page counter while load-more reuses it. Each response goes through
 * parseResult, which replaces or extends the shared items list, advances page and enables
 * load-more only while the server's total exceeds what has been requested. Tapping a row opens
 * WorkDetailActivity with that row's pdexeno, and the optional header button opens
 * WorkQueryActivity.
 */
package net.telvonix.mdzhaj.ui.work;

import android.content.Intent;
import android.os.Bundle;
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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodWorkListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "PeriodWorkListActivity";
    private App app;
    private HeaderLayout mHeaderLayout;
    private XListView refreshListView;
    private WorkListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    private Toast myToast = null;
    /**
     * Backing data for the adapter and for item clicks; cleared when page 1 returns rows, appended
     * to for later pages.
     */
    private List<WorkListItem> items = new ArrayList<WorkListItem>();
    /**
     * Number of the next page to request; parseResult increments it after each parsed response.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * initData replaces this default with the Intent extra, so a launch without that extra hides
     * the search button.
     */
    private String issearch="1";
	private String oprresflg;
	private String begDtm;
	private String endDtm;
	private String pditmnam;
	private String plano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_work_list);
        // Must run before initView, which reads issearch to decide on the search button.
        initData(getIntent());
        app = (App) getApplication();
        initView();
        getWorkList();
    }

    private void initData(Intent intent) {
    	issearch=intent.getStringExtra("issearch");
    	oprresflg=intent.getStringExtra("oprresflg");
    	begDtm=intent.getStringExtra("begdtm");
    	endDtm=intent.getStringExtra("enddtm");
    	pditmnam=intent.getStringExtra("pditmnam");
    	plano=intent.getStringExtra("plano");
	}

	@Override
    public void onRefresh() {
        // Going back to 1 makes parseResult clear the old rows before adding the fresh ones.
        page = 1;
        getWorkList();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value already advanced by the previous parseResult.
        getWorkList();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("定期工作");
        mHeaderLayout.showLeftBackButton();
        if("1".equals(issearch))
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_search_icon,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(PeriodWorkListActivity.this, WorkQueryActivity.class);
						startActivity(intent);
						
					}
				});

        refreshListView = (XListView) findViewById(R.id.period_work_list);
        refreshListView.setPullRefreshEnable(true);
        // Stays off until parseResult learns the server's total.
        refreshListView.setPullLoadEnable(false);
        refreshListView.setXListViewListener(PeriodWorkListActivity.this);
        listAdapter = new WorkListAdapter();
        refreshListView.setAdapter(listAdapter);
        ListEmptyFiller.fill(this, refreshListView, "暂无数据");
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(PeriodWorkListActivity.this, WorkDetailActivity.class);
                // List positions are offset by one from items, so position 1 maps to items.get(0).
                intent.putExtra("pdexeno", items.get(position - 1).pdexeno);
                startActivity(intent);
            }
        });
    }

    private void getWorkList() {
        // Hides any network-error toast left by a previous request.
        if (myToast != null) {
            myToast.cancel();
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(PeriodWorkListActivity.this);
        }
        progressDialog.show("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the app's shared parameters; period, sklno and status are read from the
        // Intent on each call, and any missing extra is passed as null.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("limit", Integer.toString(limit));
        params.addBodyParameter("period", getIntent().getStringExtra("period"));
        params.addBodyParameter("sklno", getIntent().getStringExtra("sklno"));
        params.addBodyParameter("status", getIntent().getStringExtra("status"));
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
		params.addBodyParameter("oprresflg", oprresflg);
		params.addBodyParameter("begdtm", begDtm);
		params.addBodyParameter("enddtm", endDtm);
		params.addBodyParameter("pditmnam", pditmnam);
		params.addBodyParameter("plano", plano);
        // Both callbacks stop the refresh and load-more indicators, since either gesture may have
        // started this request.
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getAnalyzeDqResultListOfCategory"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e(TAG, "result = " + responseInfo.result);
                        parseResult(responseInfo.result);
                        refreshListView.stopLoadMore();
                        refreshListView.stopRefresh();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request leaves page unchanged, so the next load-more asks for
                        // the same page again.
                        refreshListView.stopLoadMore();
                        refreshListView.stopRefresh();

                        progressDialog.dismiss();
                        myToast = Toast.makeText(PeriodWorkListActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    private void parseResult(String content) {
        try {
            JSONObject object = new JSONObject(content);
            int total = object.optInt("total");
            // E.g. limit 15 and total 40: pages 1 and 2 (15, 30) keep load-more on, page 3 gives
            // 45 and turns it off.
            refreshListView.setPullLoadEnable(page * limit < total);
            JSONArray array = object.optJSONArray("rows");
            // An empty or missing rows array leaves items untouched, even on page 1.
            if (array != null && array.length() > 0) {
                if (page == 1) {
                    items.clear();
                }

                for (int i = 0; i < array.length(); i++) {
                    object = array.optJSONObject(i);

                    WorkListItem item = new WorkListItem();
                    item.pditmnam = object.optString("pditmnam");
                    item.pdexeno = object.optString("pdexeno");
                    item.oprresflg = object.optString("oprresflg");
                    item.opusrdtm = object.optString("opusrdtm");
                    item.opusrnam = object.optString("opusrnam");
                    item.sklno = object.optString("sklno");
                    item.sklnam = object.optString("sklnam");
                    item.dopladat = object.optString("dopladat");
                    items.add(item);
                }
            }
            // Advances even when no rows came back; only an exception while parsing skips it.
            page++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or a parse exception, so the adapter receives the current list in
            // both cases.
            listAdapter.setItems(items);

        }
    }
}
