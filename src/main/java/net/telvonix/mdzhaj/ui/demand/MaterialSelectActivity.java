/*
 * A paged, keyword-searchable material picker that hands the tapped item back to its caller.
 * getGoods posts the user, organisation, keyword, page and page size to getGoodsInfoList. Page 1
 * replaces the adapter's items and later pages are appended. Refresh and the search button reset
 * to page 1, and load-more advances the page. The page counter is shared state: it is rolled back
 * when a request fails, so the next load-more asks for the same page again. When
 * AppConfig.falsedata is set, fixed test data is shown and there is no paging.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.adapter.MaterialSelectAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/*
 * 需求计划==物资选择*/
public class MaterialSelectActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * One-based page number sent with each request and changed by refresh and load-more.
     */
    int page = 1;
    /**
     * Page size; it is also used with the server's total to decide whether another page exists.
     */
    private static final int limit = 15;

    EditText keywordTxt;
    XListView xListView;
    MaterialSelectAdapter selectAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_select);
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

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物资选择");

        keywordTxt = (EditText) findViewById(R.id.goods_search_content);

        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new MaterialSelectAdapter();
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        findViewById(R.id.goods_search).setOnClickListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is offset by one from the adapter index. A null item is
                // ignored, and the activity stays open.
                MaterialItemBean itemBean = selectAdapter.getItem(position - 1);
                if (null != itemBean) {
                    Intent intent = new Intent();
                    // The picked item is returned under "MaterialItemBean" with RESULT_OK, and the
                    // picker closes.
                    intent.putExtra("MaterialItemBean", itemBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGoods();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed response or request undoes this.
        page++;
        getGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search:
                // Searching is a refresh, so it restarts at page 1 with the current keyword.
                onRefresh();
                break;
        }
    }

    private void getGoods() {
        if (AppConfig.falsedata) {
            List<MaterialItemBean> itemBeen = TestDataFactory.getTestMaterialItemBeanList();
            selectAdapter.setObjects(itemBeen);
        } else {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("userid", Utils.getUserId());
            requestParams.addBodyParameter("orgno", Utils.getOrgNo());
            // The keyword is read fresh on every request, including load-more, so editing the box
            // between pages changes what the later pages match.
            requestParams.addBodyParameter("keyword", keywordTxt.getText().toString());
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsInfoList"),
                    requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadFinish();
                            Log.i("abc", "onSuccess: " + responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if ("success".equals(jsonObject.optString("result"))) {
                                    int total = jsonObject.optInt("total");
                                    // Load-more stays on only while rows remain. For example, page
                                    // 2 × 15 = 30 < total 42 enables it, and a total of 30 turns
                                    // it off.
                                    xListView.setPullLoadEnable(page * limit < total);
                                    List<MaterialItemBean> itemBeen = JSON.parseArray(jsonObject.optJSONArray("rows").toString(),
                                            MaterialItemBean.class);
                                    if (page == 1) {
                                        selectAdapter.setObjects(itemBeen);
                                    } else {
                                        selectAdapter.addObjects(itemBeen);
                                    }

                                } else {
                                    // The page is rolled back so the next load-more retries the
                                    // same page. Page 1 is never decremented.
                                    if (page > 1) page--;
                                    Utils.toast(jsonObject.optString("message"));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            loadFinish();
                            if (page > 1) page--;
                            toast(R.string.request_failed);
                        }
                    });
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the request, and
     * closes the progress dialog.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
