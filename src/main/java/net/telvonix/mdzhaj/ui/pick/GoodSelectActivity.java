/*
 * Lets the user search the goods of the warehouse given as houseno, page by page with the search
 * box keyword, and add or remove units of each good in the cart that GoodSelectManager keeps.
 * Pull-to-refresh and the search button reload page 1, and load-more requests the next page of 20
 * and appends it. Cart counts are reread from the stored selections after every change and on
 * resume. The next button posts SelectFinishEvent on EventBus; this activity registers in
 * initData, unregisters in onDestroy, and finishes when the event arrives.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.pick.adapter.GoodSelectAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.SelectFinishEvent;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class GoodSelectActivity extends BaseActivity implements GoodSelectAdapter.OnGoodSelectListener, XListView.IXListViewListener, View.OnClickListener {
    GoodSelectAdapter selectAdapter;
    XListView xListView;
    EditText keywordTxt;
    /**
     * houseno stays fixed for the screen's life; keyword only seeds the search box, and requests
     * read the box itself.
     */
    String houseno, keyword;
    /**
     * page is 1-based; load-more raises it before the request, and a failed request lowers it
     * again so the next load-more asks for the same page.
     */
    int page = 1;
    private static final int limit = 20;
    TextView shopCartTxt, goodCountTxt;

    public static void gotoGoodSelect(Activity activity, String houseno, String keyword) {
        Intent intent = new Intent(activity, GoodSelectActivity.class);
        intent.putExtra("houseno", houseno);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_select);
        // initData must run before initView, which writes keyword into the search box, and
        // getGoods must run last because it reads that box.
        initData();
        initView();
        getGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on resume because the stored selections may have changed while another screen
        // was in front.
        refreshCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Pairs with the unregister in onDestroy; while registered, EventBus delivers
        // SelectFinishEvent to the onEvent method below.
        EventBus.getDefault().register(this);
        houseno = getIntent().getStringExtra("houseno");
        keyword = getIntent().getStringExtra("keyword");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物资选择");

        keywordTxt = (EditText) findViewById(R.id.goods_search_content);

        xListView = (XListView) findViewById(R.id.goods_listview);

        selectAdapter = new GoodSelectAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);

        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Puts the cursor after the prefilled keyword so typing continues it.
            keywordTxt.setSelection(keyword.length());
        }

        shopCartTxt = (TextView) findViewById(R.id.shopping_cart_text);
        goodCountTxt = (TextView) findViewById(R.id.good_count_text);

        findViewById(R.id.goods_search).setOnClickListener(this);
        findViewById(R.id.shopping_cart_layout).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onGoodSelect(MaterialItemBean item) {
        // Each tap stores one more copy of the item under its goodsno, so the number of copies is
        // the number of units selected.
        GoodSelectManager.addGoodWithKey(this, item);
        refreshCount();
    }

    @Override
    public void onGoodDelete(MaterialItemBean item) {
        // Removes one unit; if the good has no stored units, nothing changes.
        GoodSelectManager.deleteGoodWithKey(this, item);
        refreshCount();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGoods();
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 has loaded, page becomes 3 before the request goes out.
        page++;
        getGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search:
                onRefresh();
                break;
            case R.id.next_btn:
                // Ends the selection; this screen closes through its own onEvent handler.
                EventBus.getDefault().post(new SelectFinishEvent());
                break;
        }
    }

    public void onEvent(SelectFinishEvent event) {
        // Finishes on every SelectFinishEvent, whether this screen posted it or another one did.
        finish();
    }

    private void refreshCount() {
        List<MaterialItemBean> items = GoodSelectManager.getAllGoods(this);
        // Both labels show the number of distinct goods in the cart, not units, because
        // getAllGoods returns one bean per goodsno.
        shopCartTxt.setText(String.valueOf(items.size()));
        goodCountTxt.setText(String.valueOf(items.size()));
        // Rebinds the visible rows after the stored selection has changed.
        selectAdapter.notifyDataSetChanged();
    }

    private void getGoods() {
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("houseno", houseno);
        // Sends the current text of the search box, so an edited keyword takes effect on the next
        // refresh or search.
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));

        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsInfoByHouse"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                Log.i("abc", "onSuccess: " + responseInfo.result);
                try {
                    JSONObject response = new JSONObject(responseInfo.result);
                    if ("success".equals(response.optString("result"))) {
                        int total = response.optInt("total");
                        // Load-more stays enabled while the rows loaded so far fall short of
                        // total; with a total of 45, page 2 gives 40 < 45 and stays enabled, and
                        // page 3 gives 60 and disables it.
                        xListView.setPullLoadEnable(page * limit < total);
                        List<MaterialItemBean> items = JSON.parseArray(response.optJSONArray("rows").toString(), MaterialItemBean.class);
                        // Page 1 replaces the list, which covers both refresh and search; later
                        // pages append to it.
                        if (page == 1) {
                            selectAdapter.setObjects(items);
                        } else {
                            selectAdapter.addObjects(items);
                        }
                    } else {
                        // When the server reports failure, page drops back so the next load-more
                        // retries the same page; page 1 never drops below 1.
                        if (page > 1) page--;
                        Utils.toast("获取数据失败");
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

    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
