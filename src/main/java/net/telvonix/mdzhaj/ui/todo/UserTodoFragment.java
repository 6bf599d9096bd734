/*
 * Shows one of three staff to-do lists, chosen by a type string passed through newInstance: "0"
 * age limit, "1" expired certificates, "2" labour blacklist. initData reads the type, and
 * initViewAndEvents sets the header labels and picks the matching row adapter. getXListData posts
 * org number, user id, page, limit and type to the getToDoTaskList service. The response fills the
 * header counts, replaces or extends the adapter's rows, and switches load-more on or off from the
 * returned total.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 待办事项列表Fragment
 *
 */

public class UserTodoFragment extends BaseUserTodoXListViewFragment {

    private IBaseAdapter adapter;
    private String type;

    /**
     * The type goes into the argument Bundle rather than a field so it survives the fragment being
     * recreated with the no-argument constructor.
     */
    public static UserTodoFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        UserTodoFragment fragment = new UserTodoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        /**
         * 可选type
         * 0, 年龄超限
         * 1, 证件过期
         * 2, 劳工黑名单
         */
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here because both view setup and every request branch on type. Without
            // arguments, type stays null and none of those branches match.
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initViewAndEvents(View baseView) {
        super.initViewAndEvents(baseView);

        // Types 0 and 1 show both the company and contractor counts. Type 2 hides the company row
        // and reuses the contractor label for the blacklist count.
        if ("0".equals(type)) {
            orgnumLyt.setVisibility(View.VISIBLE);
            orgnumLabel.setText("公司员工年龄超限人数:");
            contractornumLabel.setText("承包商员工年龄超限人数:");
        } else if ("1".equals(type)) {
            orgnumLyt.setVisibility(View.VISIBLE);
            orgnumLabel.setText("公司员工证件超期数量:");
            contractornumLabel.setText("承包商员工证件超期数量:");
        } else if ("2".equals(type)) {
            contractornumLabel.setText("黑名单人数:");
            orgnumLyt.setVisibility(View.GONE);
        }

        // Type 2 uses the row layout without an age column, and type 0 uses the one that adds it.
        if ("1".equals(type)) {
            adapter = new UserCreditListAdapter();
        } else if ("2".equals(type)) {
            adapter = new UserTodoListAdapter();
        } else if ("0".equals(type)) {
            adapter = new UserAgeListAdapter();
        }
        xListView.setAdapter(adapter);
    }


    @Override
    protected void getXListData(final int page) {
        // Shown for every page request; loadFinish in either callback closes it.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        /**
         * 可选type
         * 0, 年龄超限
         * 1, 证件过期
         * 2, 劳工黑名单
         */
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        // The call returns at once and a callback runs later. page is final so each callback sees
        // the page its own request was for, not whatever the base class holds by then.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getToDoTaskList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Indicators stop before parsing, so a malformed response still ends the
                        // spinner.
                        loadFinish();
                        try {

                            JSONObject object = new JSONObject(responseInfo.result);
                            // optString returns an empty string rather than throwing when rows is
                            // absent.
                            List<UserTodoListBean> list = JSON.parseArray(object.optString("rows"),
                                    UserTodoListBean.class);
                            // Type 2 sets only the contractor count because its company row is
                            // hidden.
                            if ("0".equals(type)) {
                                orgnum.setText(object.optString("staffAgenum") + " 人");
                                contractornum.setText(object.optString("contractorAgenum") + " 人");
                            } else if ("1".equals(type)) {
                                orgnum.setText(object.optString("staffCernum") + " 个");
                                contractornum.setText(object.optString("contractorCernum") + " 个");
                            } else if ("2".equals(type)) {
                                contractornum.setText(object.optString("blacknum") + " 个");
                            }
                            // Page 1 replaces the list, so a refresh discards earlier pages; any
                            // later page appends.
                            if (page == 1) {
                                adapter.setObjects(list);
                            } else {
                                adapter.addObjects(list);
                            }
                            // With total 45, page 2 gives 40 < 45, so more can load; page 3 gives
                            // 60 < 45, false, so pull-to-load is turned off. A missing total reads
                            // as 0, which also disables it.
                            boolean hasMore = (page * limit < object.optInt("total"));
                            xListView.setPullLoadEnable(hasMore);
                        } catch (Exception e) {
                            // Parse or binding errors are only logged; the adapter keeps the rows
                            // it already had.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Rolls the base page counter back when a load-more fails, so pulling
                        // again retries the same page.
                        loadFailed(page);
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);

                    }
                });
    }

}
