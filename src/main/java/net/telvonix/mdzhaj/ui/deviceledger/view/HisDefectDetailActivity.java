/*
 * Shows the details of one historical defect record. On create it reads "limno" and "limid" from
 * the launching intent, registers itself as the view callback on the presenter returned by
 * DeviceDetailHomePrenster.getHomePrenster(), shows a loading dialog and asks that presenter for
 * the detail keyed by limno. The presenter answers through onSuccess, onRequestFail or
 * onParseError, and each of them closes the dialog. Only onSuccess fills the text fields and the
 * attachment grid. The activity drops its registration in onPause once it is finishing.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.DeviceBaseActivity;
import net.telvonix.mdzhaj.ui.deviceledger.adapter.AttachAdapter;
import net.telvonix.mdzhaj.ui.deviceledger.model.HisDefectDetailInfo;
import net.telvonix.mdzhaj.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.mdzhaj.ui.deviceledger.presenter.IDefectDetailView;
import net.telvonix.mdzhaj.ui.view.ScrollGridView;
import net.telvonix.mdzhaj.util.ToastUtil;

public class HisDefectDetailActivity extends DeviceBaseActivity implements IDefectDetailView {
    /**
     * limid is only used as the title text, while limno is the key sent to the presenter.
     */
    private String limid;
    private String limno;
    private AttachAdapter mAdapter;
    private ScrollGridView mGridView;
    private DeviceDetailHomePrenster prenster;

    /**
     * initData must run before initView, because initView uses the presenter, limid and the
     * adapter that initData sets up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_detail_layout);
        initData();
        initView();
    }

    private void initData() {
        this.limno = getIntent().getStringExtra("limno");
        this.limid = getIntent().getStringExtra("limid");
        this.prenster = DeviceDetailHomePrenster.getHomePrenster();
        // Registration happens before initView issues the request, so the presenter's callbacks
        // can reach this activity.
        this.prenster.setiDefectDetailView(this);
        this.mAdapter = new AttachAdapter(this);
    }

    private void initView() {
        initTitleView(this.limid);
        this.mGridView = (ScrollGridView) findViewById(R.id.image_grid);
        // Every callback closes this dialog, so it never stays up after the presenter answers.
        showProgressDialog(R.string.data_loading);
        this.prenster.getDefectHistoryDetail(this.limno);
        this.mGridView.setAdapter(this.mAdapter);
    }

    /**
     * Copies the record's text fields into the layout and hands its fjMsg list to the attachment
     * adapter behind the image grid.
     */
    private void updateView(HisDefectDetailInfo detailInfo) {
        TextView elcTV = (TextView) findViewById(R.id.elc_nam);
        TextView skcTV = (TextView) findViewById(R.id.unit_nam);
        TextView sklTV = (TextView) findViewById(R.id.skl_nam);
        TextView defectTypeTV = (TextView) findViewById(R.id.defect_typ);
        TextView foundPlaTV = (TextView) findViewById(R.id.found_pla);
        TextView foundCrwTV = (TextView) findViewById(R.id.found_crw);
        TextView foundUserTV = (TextView) findViewById(R.id.found_user);
        TextView foundDtmTV = (TextView) findViewById(R.id.found_dtm);
        TextView sht = (TextView) findViewById(R.id.defect_sht);
        TextView deviceNameTV = (TextView) findViewById(R.id.check_crw);
        TextView acceptUserTV = (TextView) findViewById(R.id.accept_user);
        TextView acceptDtmTV = (TextView) findViewById(R.id.accept_dtm);
        TextView acceptDescTV = (TextView) findViewById(R.id.accept_desc);
        elcTV.setText(detailInfo.ELC_NAME);
        skcTV.setText(detailInfo.JZNAM);
        sklTV.setText(detailInfo.SKL_NAM);
        defectTypeTV.setText(detailInfo.LIMTYPNAM);
        foundPlaTV.setText(detailInfo.PLA_NAME);
        foundCrwTV.setText(detailInfo.FUN_CRWNAME);
        foundUserTV.setText(detailInfo.FUN_PERNAME);
        foundDtmTV.setText(detailInfo.FUM_DTM);
        sht.setText(detailInfo.LIM_SHT);
        this.mAdapter.setThumbList(detailInfo.fjMsg);
    }

    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    public void onParseError() {
        closeProgressDialog();
        // A parse failure is only written to standard error, so the user sees the dialog close
        // with no message.
        System.err.println("parse detail error");
    }

    public void onSuccess(HisDefectDetailInfo info) {
        closeProgressDialog();
        updateView(info);
    }

    protected void onPause() {
        super.onPause();
        // The callback is cleared only when the activity is really closing, not on a pause where
        // it will come back. This stops the presenter from keeping a reference to a finished
        // screen.
        if (isFinishing() && this.prenster != null) {
            this.prenster.setiDefectDetailView(null);
        }
    }
}
