/*
 * Pick list that runs the search built by PickQueryActivity. newInstance stores the filters in the
 * fragment's arguments, initData copies them into fields, and onUserFirstVisible turns them into
 * request parameters for the searchPickList endpoint through the base class's getPickList.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

/**
 * 说明:领料单列表Fragment
 */
public class SearchPickListFragment extends PickListFragment {
    String pickdeptno, picktypno, pickstatusno, projectno, starttime, endtime;

    public static SearchPickListFragment newInstance(String pickdeptno,
                                                     String picktypno, String pickstatusno,
                                                     String projectno, String starttime,
                                                     String endtime) {
        // The filters are kept as fragment arguments so Android can hand them back when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString("pickdeptno", pickdeptno);
        args.putString("picktypno", picktypno);
        args.putString("pickstatusno", pickstatusno);
        args.putString("projectno", projectno);
        args.putString("starttime", starttime);
        args.putString("endtime", endtime);
        SearchPickListFragment fragment = new SearchPickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // With no arguments, every filter stays null.
        if(bundle!=null){
            pickdeptno = bundle.getString("pickdeptno");
            picktypno= bundle.getString("picktypno");
            pickstatusno = bundle.getString("pickstatusno");
            projectno = bundle.getString("projectno");
            starttime = bundle.getString("starttime");
            endtime = bundle.getString("endtime");
        }
    }

    @Override
    protected void onUserFirstVisible() {
        // A new RequestParams is built on every call because the base class also runs this method
        // for refresh and load-more, and getPickList adds its own paging fields to it. The status
        // code is sent under the key status.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pickdeptno", pickdeptno);
        params.addBodyParameter("picktypno", picktypno);
        params.addBodyParameter("status", pickstatusno);
        params.addBodyParameter("projectno", projectno);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        getPickList("searchPickList",params);
    }

}
