/*
 * Builds a demand-plan list page whose type and from values travel in the fragment arguments. It
 * requests the list the first time the page becomes visible.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

/**
 * 需求计划首页的列表：type 为 "0" 时是我的需求计划，"1" 时是已完成的需求计划。
 * from 原样交给详情页（"1" 表示从领料进入）。
 */
public class HomeDemandListFragment extends DemandListFragment
{

    String type;
    String from;

    public static HomeDemandListFragment newInstance(String type, String from)
    {
        // The argument keys must match those read in initData.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("from", from);
        HomeDemandListFragment fragment = new HomeDemandListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData()
    {
        // Base set-up runs first, then the fields are read from the arguments. They stay null if
        // no arguments were set.
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            type = bundle.getString("type");
            from = bundle.getString("from");
        }
    }

    @Override
    protected void onUserFirstVisible()
    {
        RequestParams params = new RequestParams();
        // type is sent as the request body and is also passed, together with from, to
        // getDemandPlanList.
        params.addBodyParameter("type", type);
        getDemandPlanList("getDemandPlanList", params, type, from);
    }

}
