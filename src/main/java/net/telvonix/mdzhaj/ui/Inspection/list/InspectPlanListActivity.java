/*
 * Lists inspection plans a page at a time in an XListView. The page field is shared state:
 * onRefresh resets it to 1, onLoadMore advances it, and getInspectPlanList sends it with limit and
 * the current keyword. A successful page 1 replaces the adapter contents; later pages are
 * appended. Load-more is enabled only while page*limit is below the reported total. A failed or
 * unparseable reply steps page back, so the next load-more asks for the same page again.
 */
package net.telvonix.mdzhaj.ui.Inspection.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 督查检查：分页列出督查检查计划，可按关键字查询，下拉刷新、上拉加载更多。
 */
public class InspectPlanListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Page size sent as limit, and also the per-page count used in the test that decides whether
     * more pages remain.
     */
    private static final int limit = 20;
    /**
     * 1-based number of the page being requested. It is moved before each request and moved back
     * on failure, so between requests it names the last page that loaded.
     */
    private int page = 1;
    private ClearEditText keywordTxt;
    private XListView xListView;
    private InspectPlanAdapter planAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_plan_list);
        initView();
        // The first load asks for page 1 with whatever text the search box holds at that point.
        getInspectPlanList();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("督查检查");
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车抬起时按关键字从第1页重新查询
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    // Refreshing resets to page 1, so a new keyword replaces the list instead of
                    // appending to it.
                    onRefresh();
                }
                // Returning false leaves the key event to the text field's own handling.
                return false;
            }
        });
        xListView = (XListView) findViewById(R.id.listview);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that the total exceeds what has been loaded.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        planAdapter = new InspectPlanAdapter();
        xListView.setAdapter(planAdapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getInspectPlanList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; every failure branch below steps it back.
        page++;
        getInspectPlanList();
    }

    private void getInspectPlanList() {
        // loadFinish closes this dialog and stops both XListView indicators, whichever gesture
        // started the request.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        // The keyword is read at request time, so a load-more sends the text currently in the box.
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getInspectPlanList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        List<InspectPlanListBean.RowsBean> rows = JSON.parseArray(object.optString("rows"), InspectPlanListBean.RowsBean.class);
                        // Page 1 clears the adapter before adding, so a refresh or a new search
                        // replaces the rows; later pages append to them.
                        if (page == 1) {
                            planAdapter.clearObjects();
                        }
                        planAdapter.addObjects(rows);
                        // For example, with total 45: page 1 gives 20 < 45 and load-more is on,
                        // page 2 gives 40 < 45 and it stays on, page 3 gives 60 < 45 and it turns
                        // off. If the total key is missing, optInt gives 0 and load-more is off.
                        xListView.setPullLoadEnable(page * limit < object.optInt("total"));
                    } else {
                        // The guard keeps page at 1 or more; a failed first page leaves it at 1.
                        if (page > 1) page--;
                        Utils.toast("获取数据失败");
                    }
                } catch (Exception e) {
                    // A JSON or parse exception rolls the page back like a server failure, but
                    // shows no toast.
                    if (page > 1) page--;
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

    /**
     * Both callbacks call this first, so the dialog and the pull indicators end on every reply.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * 计划行：督查内容、状态、督查单位、被检查单位和起止日期。
     */
    static class InspectPlanAdapter extends IBaseAdapter<InspectPlanListBean.RowsBean> {

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view gets its holder stored as a tag; a recycled view reuses that holder
            // and skips the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspect_plan_list_item, parent, false);
                holder.plannameTxt = (TextView) convertView.findViewById(R.id.item_planname);
                holder.statusTxt = (TextView) convertView.findViewById(R.id.item_status);
                holder.checkdeptTxt = (TextView) convertView.findViewById(R.id.item_checkdept);
                holder.checkedorgTxt = (TextView) convertView.findViewById(R.id.item_checkedorg);
                holder.dateTxt = (TextView) convertView.findViewById(R.id.item_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InspectPlanListBean.RowsBean bean = getItem(position);
            holder.plannameTxt.setText(bean.getPlanname());
            holder.statusTxt.setText(SplitUtil.getNameBy1(bean.getStatus()));
            holder.checkdeptTxt.setText(bean.getCheckdept());
            holder.checkedorgTxt.setText(bean.getCheckedorg());
            // Null dates become "", so a plan with only a start date shows "start ~ " rather than
            // the text "null".
            holder.dateTxt.setText(Utils.nullToEmpty(bean.getStartdate()) + " ~ " + Utils.nullToEmpty(bean.getEnddate()));
            return convertView;
        }

        class ViewHolder {
            TextView plannameTxt, statusTxt, checkdeptTxt, checkedorgTxt, dateTxt;
        }
    }
}
