/*
 * Shows the work tickets of the type in the ttkTyp extra as a paged, pull-to-refresh list loaded
 * by POST requests. The page field and the fixed limit of 20 drive paging: onRefresh resets to
 * page 1 and replaces the rows, onLoadMore advances and appends, and a failure rolls the page
 * back. A long press stores the ticket in selectBean and opens SelectForeignActivity to pick check
 * card types, and the returned no value is posted with that ticket's number. selectBean is saved
 * in the instance state, so it survives recreation while the picker is open.
 */
package net.telvonix.mdzhaj.ui.workbill_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 工作票列表
 */

public class WorkBillListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Page size sent to the server; it is also used to decide whether more pages exist.
     */
    private static final int limit = 20;

    private WorkBillListAdapter listAdapter;
    private XListView xListView;
    /**
     * 1-based index of the last requested page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbill_list_new);
        // Restores the long-pressed ticket, so a picker result that arrives after recreation still
        // has a ticket to submit against.
        if (savedInstanceState != null) {
            selectBean = (WorkBillListBean) savedInstanceState.getSerializable("selectBean");
        }
        initView();
        // The first load goes through the refresh path right away.
        onRefresh();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // The title comes from the billTyp extra and falls back to a fixed default when the extra
        // is absent.
        headerLayout.showTitle(getIntent().hasExtra("billTyp") ? getIntent().getStringExtra("billTyp") : "工作票");

        xListView = (XListView) findViewById(R.id.workbill_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new WorkBillListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the position minus one, skipping the list's header row.
                selectBean = listAdapter.getItem(position - 1);
                selectCard();
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTicketList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back if the request fails.
        page++;
        getTicketList();
    }


    private void getTicketList() {
        // The dialog is closed in loadFinish on both success and failure.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("ttkTyp", getIntent().getStringExtra("ttkTyp"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getWorkTicketList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // rows holds this page's tickets, and total holds the count across all pages.
                    List<WorkBillListBean> lists = JSON.parseArray(jsonObject.optString("rows"), WorkBillListBean.class);
                    // Page 1 replaces the list, so a refresh drops older rows; later pages append.
                    if (page == 1) {
                        listAdapter.setObjects(lists);
                    } else {
                        listAdapter.addObjects(lists);
                    }
                    // E.g. total 45: page 1 gives 20 < 45 and page 2 gives 40 < 45, so loading
                    // stays on; page 3 gives 60, which turns it off.
                    xListView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error undoes the increment, so the next load-more asks for the same
                    // page again; page 1 is never decremented.
                    if (page > 1) page--;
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

    /**
     * Stops both indicators, whichever action started the request.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Ticket chosen by long press, read again when the picker result arrives.
     */
    WorkBillListBean selectBean;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectBean", selectBean);
    }

    private void selectCard() {
        if (selectBean != null) {
            Intent intent = new Intent(this, SelectForeignActivity.class);
            // Request parameters for the picker ask for multiple selection, and the response
            // parameters map its no and name fields.
            ArrayList<TwoInfo1> requestParams = new ArrayList<>();
            requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
            requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
            requestParams.add(new TwoInfo1("page", "0"));
            requestParams.add(new TwoInfo1("multi", "true"));
            ArrayList<TwoInfo1> responseParams = new ArrayList<>();
            responseParams.add(new TwoInfo1("no", "no"));
            responseParams.add(new TwoInfo1("name", "name"));
            intent.putExtra("title", "检查卡类型");
            intent.putExtra("request_action", "getCheckCardTypeList");
            intent.putParcelableArrayListExtra("response_params", responseParams);
            intent.putParcelableArrayListExtra("request_params", requestParams);
            intent.putExtra("rows", "rows");
            // Request code 0; onActivityResult does not check it.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only the no extra is used, and it is sent as cardtypes.
            String no = data.getStringExtra("no");
            addLeadIndex(no);
        }
    }


    /**
     * Posts the chosen card types with the selected ticket's number; selectBean is set whenever
     * selectCard launched the picker.
     */
    private void addLeadIndex(String nos) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("cardtypes", nos);
        params.addBodyParameter("workticketno", selectBean.getWorkticketno());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("submitCheckCardType"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A result of success shows a fixed toast; otherwise the server's msg is
                    // shown.
                    if ("success".equals(jsonObject.optString("result"))) {
                        toast("提交成功");
                    } else {
                        toast(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    // An unparseable response is only logged, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.request_failed);
            }
        });

    }
}
