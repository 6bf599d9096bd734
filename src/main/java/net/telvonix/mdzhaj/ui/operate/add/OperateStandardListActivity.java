/*
 * Shows a searchable, paged list of operation standards, with categories first and entries below,
 * and returns the chosen entry's number as importNo. getGoods posts the page, keyword and filters
 * to getOperateStandardList and fills OperateStandardAdapter. page resets to 1 on a search or a
 * pull-to-refresh and grows on load-more. Tapping a category opens a nested copy of this screen
 * through gotoGoodSelect. When a nested level returns RESULT_OK, onActivityResult passes the same
 * data up and finishes, so a pick made deep in the tree reaches the first caller.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class OperateStandardListActivity extends BaseActivity implements OperateStandardAdapter.OnGoodSelectListener, XListView.IXListViewListener {
    /**
     * page is 1-based and limit is the page size; together they decide whether more rows remain
     * (see getGoods).
     */
    private int page = 1;
    private int limit = 20;
    String typno;
    String keyword;
    String titlename;
    String type;
    String teamno;
    ClearEditText keywordTxt;
    XListView xListView;
    OperateStandardAdapter selectAdapter;

    /**
     * Starts a copy of this screen for a result. onTypeSelect uses it to drill into a category,
     * carrying the current keyword and type down one level.
     */
    public static void gotoGoodSelect(Activity activity, String typno, String keyword, String title, String type, int requestCode) {
        Intent intent = new Intent(activity, OperateStandardListActivity.class);
        intent.putExtra("typno", typno);
        intent.putExtra("keyword", keyword);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_standard);
        // initData must run before initView, which uses the title and keyword. getGoods reads the
        // search box that initView sets up.
        initData();
        initView();
        getGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        typno = getIntent().getStringExtra("typno");
        keyword = getIntent().getStringExtra("keyword");
        titlename = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(titlename);
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key release triggers a search, so one Enter press fetches once.
                // Returning false leaves the event to the edit text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    page = 1;
                    getGoods();
                }
                return false;
            }
        });
        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new OperateStandardAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        // Load-more stays off until a response shows that more rows exist than have been fetched.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Places the cursor after any passed-in keyword.
            keywordTxt.setSelection(keyword.length());
        }
    }

    @Override
    public void onGoodSelect(OperateStandardListBean.RowsBean bean) {
        // Marks and redraws the row before closing; the caller receives only the operate number,
        // under importNo.
        bean.setIsChecked(true);
        selectAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("importNo", bean.getOperateNo());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTypeSelect(OperateStandardListBean.TypesBean bean) {
        // Request code 0 is arbitrary, because onActivityResult forwards any RESULT_OK whatever
        // its code.
        gotoGoodSelect(this, bean.getTypeno(), keywordTxt.getText().toString(), bean.getTypename(), type, 0);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGoods();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; the reply is appended, because the list is cleared only for page
        // 1.
        ++page;
        getGoods();
    }

    private void getGoods() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("typeno", typno);
        params.addBodyParameter("type", type);
        params.addBodyParameter("teamno", teamno);
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateStandardList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                Log.i("abc", "onSuccess: " + responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    int total = object.optInt("total");
                    // More pages exist while page*limit < total. With limit 20 and total 45, pages
                    // 1 and 2 (20, 40) enable load-more and page 3 (60) disables it.
                    xListView.setPullLoadEnable(page * limit < total);
                    if (page == 1) {
                        selectAdapter.clearObjects();
                    }
                    try {
                        // Categories are shown only with the first page, ahead of the rows. Each
                        // list has its own try, so a missing or malformed "types" array does not
                        // stop the rows from loading; a missing array makes optJSONArray return
                        // null and toString throw.
                        List<OperateStandardListBean.TypesBean> typeBeen = JSON.parseArray(object.optJSONArray("types").toString(), OperateStandardListBean.TypesBean.class);
                        if (page == 1) {
                            selectAdapter.addObjects(typeBeen);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        List<OperateStandardListBean.RowsBean> itemBeen = JSON.parseArray(object.optJSONArray("rows").toString(), OperateStandardListBean.RowsBean.class);
                        // Rows are appended so that later pages follow earlier ones.
                        selectAdapter.addObjects(itemBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Success and failure both call loadFinish, so the progress dialog and the pull
                // indicators are cleared in either case.
                loadFinish();
                toast(R.string.request_failed);
            }
        });
    }

    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a nested level carries the selected entry, so it is passed up unchanged
        // and this level closes too. A cancel leaves this level open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
