/*
 * Shows one tab's list of bills for one query type. newInstance packs queryTyp, tkpId, pgmId and a
 * typNo looked up by tkpId into the arguments. initData unpacks them, creates the request helper
 * and registers with EventBus. All loading goes through onUserFirstVisible: refresh and load-more
 * set page and then call it. Results replace the list on page 1 and are appended on later pages,
 * and a FlowSubmitEvent triggers a refresh. Tapping a row opens TrainBillInfoActivity with that
 * row's values.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.WorkbillReqUtil;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.trainbill.bean.TrainBillListBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.ui.workbill.TypeMapData;
import net.telvonix.mdzhaj.util.Utils;

public class TrainBillListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    static final String TKP_ID = "tkpId";
    static final String QUERY_TYP = "queryTyp";
    static final String TYP_NO = "firNo";
    static final String PGM_ID = "pgmId";

    XListView xListView;
    TrainBillListAdapter listAdapter;

    WorkbillReqUtil reqUtil;
    CustomProgressDialog progressDialog;
    String tkpId;
    String queryTyp;
    String typNo;
    String pgmId;
    /**
     * Starts at 1. onRefresh resets it to 1, and onLoadMore increments it before the request is
     * sent.
     */
    int page = 1;
    int limit = 15;

    public static TrainBillListFragment newInstance(String queryTyp, String tkpId, String pgmId) {
        Bundle args = new Bundle();
        args.putString(QUERY_TYP, queryTyp);
        // Resolved once here from tkpId. The list request later receives this typNo together with
        // queryTyp.
        String typNo = TypeMapData.pgm_map.optString(tkpId);
        args.putString(TKP_ID, tkpId);
        args.putString(TYP_NO, typNo);
        args.putString(PGM_ID, pgmId);
        TrainBillListFragment fragment = new TrainBillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserFirstVisible() {
        // A new dialog is made on every call and replaces the one in the field, so loadFinish
        // dismisses only the latest.
        progressDialog = new CustomProgressDialog(getContext());
        progressDialog.show();
        reqUtil.getTrainBillList(page,limit,queryTyp,typNo, new ParseCallback<List<TrainBillListBean>>() {
            @Override
            public void complete(Exception e, List<TrainBillListBean> trainBillListBeen) {
                // Page 1 replaces the rows and any later page appends them. For example, after two
                // onLoadMore calls page is 3, and its rows go after up to 30 earlier ones, at 15
                // per page.
                if (page == 1){
                    listAdapter.setObjects(trainBillListBeen);
                }else{
                    listAdapter.addObjects(trainBillListBeen);
                }
                // Runs whether or not e is set, so the dialog and the refresh and load indicators
                // stop on failure too.
                loadFinish();
                if (e != null){
                    Utils.showCustomToast(getContext(), e.getMessage());
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        reqUtil = new WorkbillReqUtil();
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryTyp = bundle.getString(QUERY_TYP);
            typNo = bundle.getString(TYP_NO);
            pgmId = bundle.getString(PGM_ID);
            tkpId = bundle.getString(TKP_ID);
        }
        // Registered here and unregistered in destroyViewAndEvents. EventBus delivers
        // FlowSubmitEvent to the method named onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_xlist_fragment;
    }

    @Override
    protected void initViewAndEvents(View view) {
        listAdapter = new TrainBillListAdapter();
        xListView = (XListView) view.findViewById(R.id.common_xlistview);
        xListView.setAdapter(listAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so the adapter index is position minus 1.
                // The null check skips taps with no matching item.
                TrainBillListBean bean = listAdapter.getItem(position-1);
                if (bean != null){
                    TrainBillInfoActivity.gotoTrainBillInfo(getActivity(), tkpId,bean.FIR_NO,pgmId,bean.TODONO,bean.isDraft(), bean.FIR_STA);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        onUserFirstVisible();
    }

    @Override
    public void onLoadMore() {
        page++;
        onUserFirstVisible();
    }

    /**
     * Any posted FlowSubmitEvent reloads page 1 of this tab while it is registered.
     */
    public void onEvent(FlowSubmitEvent event){
        onRefresh();
    }

    private void loadFinish() {
        // Relies on onUserFirstVisible having set progressDialog before the request was sent.
        progressDialog.dismiss();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed before any load has run, leaving progressDialog null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
