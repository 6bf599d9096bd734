/*
 * A DemandListFragment variant that lists demand plans for one goods code. newInstance stores the
 * code in the argument bundle, and initData copies it into a field. When the user first sees the
 * fragment, the code is posted to getDemandPlanListByCode through the base class's
 * getDemandPlanList.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

public class SearchDemandListByCodeFragment extends DemandListFragment
{

    String goodscode;

    public static SearchDemandListByCodeFragment newInstance(String goodscode)
    {
        Bundle bundle = new Bundle();
        bundle.putString("goodscode", goodscode);
        SearchDemandListByCodeFragment fragment =
                new SearchDemandListByCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData()
    {
        // The base class is initialised first, then the goods code is read. It stays null if no
        // arguments were set.
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            goodscode = bundle.getString("goodscode");
        }
    }

    /**
     * The load waits until first visibility, so building the fragment issues no request.
     */
    @Override
    protected void onUserFirstVisible()
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodscode", goodscode);
        getDemandPlanList("getDemandPlanListByCode", params, "", "1");

    }


}
