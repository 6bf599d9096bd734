/*
 * A DemandListFragment variant that runs a demand-plan search with six filters. newInstance stores
 * the filters in the argument bundle, and initData copies them into fields. When the user first
 * sees the fragment, onUserFirstVisible posts all six to searchDemandPlanList through the base
 * class's getDemandPlanList. Because the arguments are the only source, the filters survive the
 * fragment being recreated by the system.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

public class SearchDemandListFragment extends DemandListFragment
{

    String demanddeptno;
    String demandtypno;
    String applyuserid;
    String projectno;
    String starttime;
    String endtime;

    /**
     * The bundle keys must match the ones initData reads. Null or empty values are stored as
     * given.
     */
    public static SearchDemandListFragment newInstance(String demanddeptno,
                                                       String demandtypno, String applyuserid,
                                                       String projectno, String starttime, String endtime)
    {
        Bundle bundle = new Bundle();
        bundle.putString("demanddeptno", demanddeptno);
        bundle.putString("demandtypno", demandtypno);
        bundle.putString("applyuserid", applyuserid);
        bundle.putString("projectno", projectno);
        bundle.putString("starttime", starttime);
        bundle.putString("endtime", endtime);
        SearchDemandListFragment fragment =
                new SearchDemandListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData()
    {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, all six filters stay null.
        if (bundle != null)
        {
            demanddeptno = bundle.getString("demanddeptno");
            demandtypno = bundle.getString("demandtypno");
            applyuserid = bundle.getString("applyuserid");
            projectno = bundle.getString("projectno");
            starttime = bundle.getString("starttime");
            endtime = bundle.getString("endtime");
        }
    }

    @Override
    protected void onUserFirstVisible()
    {
        // All six filters are always sent, empty or null ones included, and the server decides how
        // to treat blanks.
        RequestParams params = new RequestParams();
        params.addBodyParameter("demanddeptno", demanddeptno);
        params.addBodyParameter("demandtypno", demandtypno);
        params.addBodyParameter("applyuserid", applyuserid);
        params.addBodyParameter("projectno", projectno);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        // Nothing is requested until the user first sees the fragment, so creating the result
        // screen alone does not search.
        getDemandPlanList("searchDemandPlanList", params, "", "");

    }


}
