/*
 * Base screen for the inbound and outbound analysis lists. It pages through bills for a date
 * range, shows the total count and summed amount from each reply, and opens the subclass's detail
 * screen with the tapped bill's billno. Subclasses supply only the title, the action name and the
 * detail class. Here page is the next page to fetch and is advanced only after a successful reply,
 * so onLoadMore just repeats the request.
 */
package net.telvonix.mdzhaj.ui.material;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.DateFormatUtil;

import org.json.JSONObject;

/**
 * 入库/出库分析：按日期范围分页查询单据，显示单据数和总金额，点击单据打开详情。
 * 子类给出标题、接口名和详情界面。
 */
public abstract class StorageAnalysisListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Page size sent with each request and compared with total to decide whether more pages
     * remain.
     */
    private static final int limit = 15;
    /**
     * 从 1 开始，请求成功后才加一，与库存查询页相同。
     */
    private int page = 1;
    private TextView begTxt, endTxt, countTxt, amountTxt;
    private XListView listView;
    private StorageBillListAdapter adapter;
    /**
     * Created on the first request and reused for every later one.
     */
    private CustomProgressDialog progressDialog;

    protected abstract String getTitleText();

    /**
     * 列表接口：参数 begdtm、enddtm、page、limit；返回 result（"1" 为失败）、msg、total、
     * sumamt（总金额）和 item（StorageBillBean）。
     */
    protected abstract String getListAction();

    protected abstract Class<?> getDetailClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_storage_bill_analysis);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getTitleText());

        begTxt = (TextView) findViewById(R.id.storage_bill_beg_text);
        endTxt = (TextView) findViewById(R.id.storage_bill_end_text);
        countTxt = (TextView) findViewById(R.id.storage_bill_count_text);
        amountTxt = (TextView) findViewById(R.id.storage_bill_amount_text);
        // 默认查询本月：本月一日到今天
        String today = DateFormatUtil.getNowDateHString();
        // Keeps the first eight characters of today's text and appends "01", so the range starts
        // on the first of the month; this relies on the year and month with their separators
        // filling exactly those eight characters.
        begTxt.setText(today.substring(0, 8) + "01");
        endTxt.setText(today);
        begTxt.setOnClickListener(this);
        endTxt.setOnClickListener(this);
        findViewById(R.id.storage_bill_search_text).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.storage_bill_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new StorageBillListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions include its header views, so the header count is subtracted
                // to get the adapter index; a null item is ignored.
                StorageBillBean bean = adapter.getItem(position - listView.getHeaderViewsCount());
                if (bean != null) {
                    Intent intent = new Intent(StorageAnalysisListActivity.this, getDetailClass());
                    // billno is the key that the detail screen posts back to the server; billid is
                    // only the displayed number.
                    intent.putExtra("billno", bean.billno);
                    startActivity(intent);
                }
            }
        });
        getNetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storage_bill_beg_text:
            case R.id.storage_bill_end_text:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.storage_bill_search_text:
                // Search only resets page and reloads, so the dates now shown apply from page 1;
                // getNetData shows its own dialog.
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMore() {
        // No increment here, because the previous successful reply already moved page to the next
        // one.
        getNetData();
    }

    private void getNetData() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");
        RequestParams params = new RequestParams();
        // The date texts are read at each request, so later pages use the dates shown at that
        // moment.
        params.addBodyParameter("begdtm", begTxt.getText().toString());
        params.addBodyParameter("enddtm", endTxt.getText().toString());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only "1" marks an error; any other value, including a missing result, is
                        // handled as success.
                        if ("1".equals(jsonObject.optString("result"))) {
                            new AlertDialog.Builder(StorageAnalysisListActivity.this)
                                    .setTitle("错误信息")
                                    .setMessage(jsonObject.optString("msg"))
                                    .setNeutralButton("确定", null)
                                    .create().show();
                        } else {
                            // optInt gives 0 for a missing or non-numeric total, which shows 0
                            // bills and turns load-more off.
                            int total = jsonObject.optInt("total");
                            countTxt.setText(String.valueOf(total));
                            amountTxt.setText(jsonObject.optString("sumamt") + "元");
                            if (page == 1) {
                                // fastjson parses the item array into beans; page 1 replaces the
                                // rows and later pages append.
                                adapter.setObjects(JSON.parseArray(jsonObject.optString("item"), StorageBillBean.class));
                            } else {
                                adapter.addObjects(JSON.parseArray(jsonObject.optString("item"), StorageBillBean.class));
                            }
                            // Example with limit 15 and total 20: after page 1, 15 < 20 keeps
                            // load-more on and page becomes 2; after page 2, 30 >= 20 turns it
                            // off.
                            listView.setPullLoadEnable(page * limit < total);
                            // Advanced only here, so an error reply or a parse failure leaves page
                            // unchanged and the next load-more asks for the same page again.
                            page++;
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; the steps below still run.
                        e.printStackTrace();
                    }
                }
                // Reached after null, error and success replies alike, so the dialog and both pull
                // indicators are always closed once rendView runs.
                progressDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }.post(getListAction(), params);
    }
}
