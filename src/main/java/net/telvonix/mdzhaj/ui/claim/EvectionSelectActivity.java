/*
 * Lets the user pick one travel request (evection) belonging to the owner id passed in as
 * claimorid. It loads the requests page by page from getMyEvectionList, appends them to rows and
 * shows them through EvectionSelectAdapter. Tapping an entry marks it checked and returns its
 * reason, number and id as RESULT_OK extras. onCreate reads the title and owner extras and builds
 * the views; each onResume starts again from page one. Pull-to-load is switched on only when
 * parseResponse finds that more rows remain on the server.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import net.telvonix.mdzhaj.entity.TravelfeeEvection;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出差申请选择界面
 */
public class EvectionSelectActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private static final String TAG = "EventSearchActivity";
    private static final String Tag = "EvectionSelectActivity";

    private HeaderLayout mHeaderLayout;

    private App app;

    /**
     * The adapter is given this same list through setList, so clearing or appending here changes
     * what the list shows on the next refresh.
     */
    private List<TravelfeeEvection> rows = new ArrayList<>();
    private XListView listview;
    private EvectionSelectAdapter mAdapter;
    private EditText eventsearch_content;
    private ImageView eventsearch_search;

    /**
     * page is 1-based; limit is the page size sent to the server and also used in the load-more
     * check.
     */
    private int page = 1;
    private int limit = 15;
    private Toast myToast = null;

    private CustomProgressDialog progressDialog;
    private String claimorid = "";

    private String title;
    /**
     * Index into rows of the chosen entry, or -1 before any tap.
     */
    private int select = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectselect_activity_layout);
        app = (App) getApplication();
        Intent intent = getIntent();
        claimorid = intent.getStringExtra("claimorid");
        title = intent.getStringExtra("title");
        initHeaderView();
        initListView();
    }

    /**
     * Resets paging and clears rows, so each return to the screen reloads from the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        limit =  15;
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
        mHeaderLayout.showTitle(title);

    }

    /**
     * Requires select to hold a valid index into rows; only the item click calls it, right after
     * setting select.
     */
    private void activityReturn() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("evectionreason", rows.get(select).evectionreason);
        bundle.putString("evectionno", rows.get(select).evectionno);
        bundle.putString("evectionid", rows.get(select).evectionid);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.projectselect_list);
        // Both pull gestures start off; parseResponse turns load-more on when the server reports
        // more rows.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new EvectionSelectAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The previous choice is unchecked first, so at most one entry carries check =
                // true.
                if (select != -1)
                    rows.get(select).check = false;
                // List positions are one ahead of rows: position 1 selects rows.get(0).
                select = position - 1;
                rows.get(select).check = true;
                mAdapter.setList(rows);
                activityReturn();
            }
        }));
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching; onFailure steps it back if the request fails.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        if (myToast != null)
            myToast.cancel();
        // One progress dialog is created on first use and reused for later loads.
        if(progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        // Concatenation turns a missing claimorid extra into the text null rather than an empty
        // value.
        params.addBodyParameter("ownerid", ""+claimorid);
        params.addBodyParameter("page", ""+page);
        params.addBodyParameter("limit", ""+limit);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getMyEvectionList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        listview.stopLoadMore();
                        Log.e(Tag, "result = " + responseInfo.result);
                        parseResponse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                        listview.stopLoadMore();
                        // Undoes the onLoadMore step so the next attempt asks for the same page
                        // again; page never goes below 1 here.
                        if (page > 1)
                            page--;
                        myToast = Toast.makeText(EvectionSelectActivity.this,
                                R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    private void parseResponse(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    rows.clear();

                }
                JSONObject obj = new JSONObject(body);
                // A missing or non-numeric total throws; the exception is caught below, leaving
                // rows as they are at that point.
                int total = Integer.parseInt(obj.optString("total"));

                // Example with limit 15 and total 40: page 2 gives 30 < 40, so load-more stays on;
                // page 3 gives 45, so it turns off.
                listview.setPullLoadEnable((page * limit < total) ? true : false);
                JSONArray arrary = obj.optJSONArray("rows");
                for (int i = 0; i < arrary.length(); i++) {
                    JSONObject temp = arrary.getJSONObject(i);
                    TravelfeeEvection entity = new TravelfeeEvection();
                    entity.evectionno = temp.optString("evectionno");
                    entity.evectionid = temp.optString("evectionid");
                    entity.evectionreason = temp.optString("evectionreason");
                    entity.evectionplace = temp.optString("evectionplace");
                    entity.evectiontime = temp.optString("evectiontime");
                    rows.add(entity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so the list shows whatever rows were collected before
            // the exception.
            mAdapter.setList(rows);

        }
    }

}
