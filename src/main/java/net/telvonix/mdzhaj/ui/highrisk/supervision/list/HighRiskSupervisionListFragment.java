/*
 * Loads one tab of the supervision list from the getRiskFieldVisionList service, 20 rows per page.
 * newInstance stores the tab type in the arguments and initData reads it back. initViewAndEvents
 * attaches the shared adapter and click routing, and the base class calls getXListData with a page
 * number. Page 1 replaces the adapter contents and later pages append. The load-more gesture stays
 * enabled only while the server reports more rows.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseXListViewFragment;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.HighRiskSupervisionAddActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.detail.HighRiskSupervisionDetailActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * =======================================================================
 *
 * 高风险列表fragment
 *
 * =======================================================================
 */
public class HighRiskSupervisionListFragment extends BaseXListViewFragment {

    private HighRiskSupervisionListAdapter listAdapter;
    /**
     * Filled in initData from the arguments and read by getXListData, so the fragment has to be
     * created through newInstance.
     */
    private String type;//1：待办，0：全部

    /**
     * Keeping the type in the arguments bundle rather than a constructor lets it survive the
     * framework recreating the fragment.
     */
    public static HighRiskSupervisionListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        HighRiskSupervisionListFragment f = new HighRiskSupervisionListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initViewAndEvents(View view) {
        super.initViewAndEvents(view);
        listAdapter = new HighRiskSupervisionListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is one higher than the adapter index, so it is reduced by one
                // before the lookup; a null item is ignored.
                SupervisionListResp.RowsBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    //状态为“00”且监督人为本人，进入填写页面
                    if ("00".equals(SplitUtil.getIdBy1(bean.getState()))
                            && bean.getVisionusername().equals(Utils.getUserName())) {
                        // Opens the fill-in screen for this supervision number with the flag true;
                        // every other row only opens the detail view.
                        HighRiskSupervisionAddActivity.jumpHighRiskSupervisionAddActivity(getActivity(), bean.getVisionno(), true);
                    } else {//其他传参查看详情
                        HighRiskSupervisionDetailActivity.jumpHighRiskSupervisionDetailActivity(getActivity(), bean.getVisionno());
                    }
                }
            }
        });
    }

    @Override
    protected void getXListData(final int page) {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(20));
        params.addBodyParameter("type", type);//1：待办，0：全部
        // The to-do tab sends the current user as the supervisor filter and the all tab sends an
        // empty value. Date, company and team filters are always empty here, unlike in the search
        // result screen.
        params.addBodyParameter("visionuserid", type.equals("0") ? "" : Utils.getUserId());
        params.addBodyParameter("starttime", "");
        params.addBodyParameter("endtime", "");
        params.addBodyParameter("cstno", "");
        params.addBodyParameter("teamno", "");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRiskFieldVisionList"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        loadFinish();
                        try {
                            JSONObject object = new JSONObject(objectResponseInfo.result);
                            // The "rows" array is parsed into RowsBean objects; a reply that fails
                            // to parse is only printed, leaving the list as it was.
                            List<SupervisionListResp.RowsBean> list = JSON.parseArray(object.optString("rows"), SupervisionListResp.RowsBean.class);
                            // page is the final parameter captured by this callback, so replace
                            // versus append follows the request that was sent.
                            if (page == 1) {
                                listAdapter.setObjects(list);
                            } else {
                                listAdapter.addObjects(list);
                            }

                            // Example with total 45: page 1 gives 20 < 45 and page 2 gives 40 <
                            // 45, so loading stays on; page 3 gives 60 < 45, false, which turns it
                            // off.
                            xListView.setPullLoadEnable(page * 20 < object.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // loadFinish runs on both paths; on failure the page number is also handed
                        // to loadFailed before the toast.
                        loadFailed(page);
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }
}
