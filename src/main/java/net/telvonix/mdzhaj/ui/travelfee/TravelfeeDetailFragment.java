/*
 * Shows one trip application as read-only text. onCreate takes tblNam, pgmId and pkValue from the
 * fragment arguments. onCreateView inflates the layout, finds twelve text views and then requests
 * the details for pkValue. The reply comes back in a callback that closes the progress dialog and
 * either shows an error toast or copies twelve reply fields into the views. The request and
 * onDestroyView share the dialog, and onDestroyView closes it if the view goes away first.
 */
package net.telvonix.mdzhaj.ui.travelfee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.EvectionDetailBean;

/**
 * 出差申请详情（审批详情的第一页）。按 pkValue（出差单号）查询 getEvectionInfo 并显示申请内容；
 * 出差申请没有附件页。
 */
public class TravelfeeDetailFragment extends Fragment {

    private TextView evectionidTxt, statusTxt, ownernamTxt, ownercstnamTxt, evectiontypeTxt, evectionwayTxt,
            evectionplaceTxt, participantTxt, starttimeTxt, endtimeTxt, reasonTxt, goalTxt;
    private CustomProgressDialog progressDialog;
    /**
     * The three keys default to empty strings and keep them when no arguments were supplied.
     * Bundle.getString gives null for a key that is absent from a supplied bundle.
     */
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pgmId = bundle.getString("pgmId");
            pkValue = bundle.getString("pkValue");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.travelfeedetail_fragment, container, false);
        // 先取到控件再请求，回调里要写入这些控件
        initView(view);
        getEvectionDetail();
        return view;
    }

    private void initView(View view) {
        evectionidTxt = (TextView) view.findViewById(R.id.travelfeedetail_evectionid);
        statusTxt = (TextView) view.findViewById(R.id.travelfeedetail_status);
        ownernamTxt = (TextView) view.findViewById(R.id.travelfeedetail_ownernam);
        ownercstnamTxt = (TextView) view.findViewById(R.id.travelfeedetail_ownercstnam);
        evectiontypeTxt = (TextView) view.findViewById(R.id.travelfeedetail_evectiontype);
        evectionwayTxt = (TextView) view.findViewById(R.id.travelfeedetail_evectionway);
        evectionplaceTxt = (TextView) view.findViewById(R.id.travelfeedetail_evectionplace);
        participantTxt = (TextView) view.findViewById(R.id.travelfeedetail_participant);
        starttimeTxt = (TextView) view.findViewById(R.id.travelfeedetail_starttime);
        endtimeTxt = (TextView) view.findViewById(R.id.travelfeedetail_endtime);
        reasonTxt = (TextView) view.findViewById(R.id.travelfeedetail_reason);
        goalTxt = (TextView) view.findViewById(R.id.travelfeedetail_goal);
    }

    /**
     * 获取出差申请的详细信息
     */
    private void getEvectionDetail() {
        // The dialog is created once and reused, so a later request in the same fragment shows the
        // same dialog.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show("正在获取数据...");
        ActionRequestUtil.getEvectionInfo(pkValue, new ParseCallback<EvectionDetailBean>() {
            @Override
            public void complete(Exception e, EvectionDetailBean bean) {
                // Dismissing here means the dialog closes on every outcome, including the early
                // return below.
                progressDialog.dismiss();
                // 界面已关闭时不再写控件
                if (getActivity() == null) {
                    return;
                }
                // There are three outcomes. An exception shows its message, a reply whose result
                // is not exactly success shows the generic failure text, and only a success reply
                // fills the views.
                if (e != null) {
                    Utils.showCustomToast(getActivity(), e.getMessage());
                } else if (!"success".equals(bean.result)) {
                    Utils.showCustomToast(getActivity(), R.string.request_failed);
                } else {
                    setData(bean);
                }
            }
        });
    }

    /**
     * Each text view gets its matching field straight from the bean. The start and end views take
     * evectionstarttime and evectionendtime.
     */
    private void setData(EvectionDetailBean bean) {
        evectionidTxt.setText(bean.evectionid);
        statusTxt.setText(bean.status);
        ownernamTxt.setText(bean.ownernam);
        ownercstnamTxt.setText(bean.ownercstnam);
        evectiontypeTxt.setText(bean.evectiontype);
        evectionwayTxt.setText(bean.evectionway);
        evectionplaceTxt.setText(bean.evectionplace);
        participantTxt.setText(bean.participant);
        starttimeTxt.setText(bean.evectionstarttime);
        endtimeTxt.setText(bean.evectionendtime);
        reasonTxt.setText(bean.evectionreason);
        goalTxt.setText(bean.evectiongoal);
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
