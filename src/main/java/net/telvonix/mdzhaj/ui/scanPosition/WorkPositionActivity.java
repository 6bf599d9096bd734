/*
 * Dashboard screen that shows five count/progress pairs for the current user and organisation and
 * offers shortcuts to related screens. onCreate binds the views once. Every onResume then posts
 * orgno and userid to the getWorkPositionInfo service, parses the JSON reply into infoBean with
 * fastjson and calls updateView to fill the texts and progress circles. Because the reload runs on
 * each resume, the figures refresh whenever the user returns from a screen opened by onClick.
 * initView must run before any reply arrives, since updateView writes straight into the bound
 * views.
 */
package net.telvonix.mdzhaj.ui.scanPosition;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.HiddenDangerCheckInfoActivity;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.safeposition.add.SafePositionAddActivity;
import net.telvonix.mdzhaj.ui.view.CircleView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 上岗到位界面
 */
public class WorkPositionActivity extends BaseActivity implements View.OnClickListener {
    private TextView work_numTxt, work_progress_numberTxt;
    private CircleView work_progress;
    private LinearLayout scan_Lyt;
    private TextView scan_numTxt, scan_progress_numberTxt;
    private CircleView scan_progress;
    private LinearLayout danger_Lyt;
    private TextView danger_numTxt, danger_progress_numberTxt;
    private CircleView danger_progress;
    private LinearLayout break_Lyt;
    private TextView break_numTxt, break_progress_numberTxt;
    private CircleView break_progress;
    private LinearLayout safe_Lyt;
    private TextView safe_numTxt, safe_progress_numberTxt;
    private CircleView safe_progress;
    /**
     * Starts as an empty bean so it is non-null before the first reply; each successful parse
     * replaces it as a whole.
     */
    protected WorkPositionInfoBean infoBean = new WorkPositionInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_position_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 上岗到位信息
        getWorkPositionInfo();
    }

    /**
     * init view
     */
    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("上岗到位");

        work_numTxt = (TextView) findViewById(R.id.work_num);
        work_progress_numberTxt = (TextView) findViewById(R.id.work_progress_number);
        work_progress = (CircleView) findViewById(R.id.work_progress);

        scan_Lyt = (LinearLayout) findViewById(R.id.scan_Lyt);
        scan_numTxt = (TextView) findViewById(R.id.scan_num);
        scan_progress_numberTxt = (TextView) findViewById(R.id.scan_progress_number);
        scan_progress = (CircleView) findViewById(R.id.scan_progress);

        danger_Lyt = (LinearLayout) findViewById(R.id.danger_Lyt);
        danger_numTxt = (TextView) findViewById(R.id.danger_num);
        danger_progress_numberTxt = (TextView) findViewById(R.id.danger_progress_number);
        danger_progress = (CircleView) findViewById(R.id.danger_progress);


        break_Lyt = (LinearLayout) findViewById(R.id.break_Lyt);
        break_numTxt = (TextView) findViewById(R.id.break_num);
        break_progress_numberTxt = (TextView) findViewById(R.id.break_progress_number);
        break_progress = (CircleView) findViewById(R.id.break_progress);

        safe_Lyt = (LinearLayout) findViewById(R.id.safe_Lyt);
        safe_numTxt = (TextView) findViewById(R.id.safe_num);
        safe_progress_numberTxt = (TextView) findViewById(R.id.safe_progress_number);
        safe_progress = (CircleView) findViewById(R.id.safe_progress);

        //隐患管理
        danger_Lyt.setOnClickListener(this);

        //生成违章
        break_Lyt.setOnClickListener(this);

        // The work block gets no listener; only the scan, danger, break and safe blocks react to
        // taps.
        safe_Lyt.setOnClickListener(this);

        scan_Lyt.setOnClickListener(this);
    }

    /**
     * get work position info
     */
    private void getWorkPositionInfo() {
        // The dialog is closed in both the success and failure callbacks, so each finished request
        // dismisses it.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getWorkPositionInfo"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Exceptions from parsing or from updateView are printed and swallowed.
                        // updateView sets views one after another, so a throw midway leaves the
                        // earlier views updated and the later ones showing the previous values.
                        try {
                            infoBean = JSON.parseObject(responseInfo.result, WorkPositionInfoBean.class);
                            updateView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // On network failure infoBean keeps its previous contents and the views
                        // are left as they were.
                        toast(R.string.request_failed);
                    }
                });
    }

    /**
     * update view
     */
    protected void updateView() {
        // Skipped when parsing gave null, which leaves every view showing its previous values.
        if (infoBean != null) {
            //上岗到位
            work_numTxt.setText(infoBean.getWorknum());
            // Each progress string must be integer text, because it is shown with a percent sign
            // and also parsed for the circle. For example, "45" shows "45%" and sets the circle to
            // 45, while null or "45.5" makes parseInt throw into the caller's catch.
            work_progress_numberTxt.setText(infoBean.getWorkprogress() + "%");
            // The work circle uses white as its second colour, while the other four circles use
            // the background colour.
            work_progress.setValue(Integer.parseInt(infoBean.getWorkprogress()), R.color.theme, R.color.white);
            //扫地点
            scan_numTxt.setText(infoBean.getScannum());
            scan_progress_numberTxt.setText(infoBean.getScanprogress() + "%");
            scan_progress.setValue(Integer.parseInt(infoBean.getScanprogress()), R.color.theme, R.color.background);
            //隐患管理
            danger_numTxt.setText(infoBean.getDangernum());
            danger_progress_numberTxt.setText(infoBean.getDangerprogress() + "%");
            danger_progress.setValue(Integer.parseInt(infoBean.getDangerprogress()), R.color.theme, R.color.background);
            //生成违章
            break_numTxt.setText(infoBean.getBreaknum());
            break_progress_numberTxt.setText(infoBean.getBreakprogress() + "%");
            break_progress.setValue(Integer.parseInt(infoBean.getBreakprogress()), R.color.theme, R.color.background);
            safe_numTxt.setText(infoBean.getSafenum());
            safe_progress_numberTxt.setText(infoBean.getSafeprogress() + "%");
            safe_progress.setValue(Integer.parseInt(infoBean.getSafeprogress()), R.color.theme, R.color.background);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //扫地点
            case R.id.scan_Lyt:
                // The instance is created with new only to call the inherited jump method with
                // this screen and the "checkIn" tag; it is not launched through an Intent here.
                ScanPositionActivity scanPositionActivity = new ScanPositionActivity();
                scanPositionActivity.jumpScanQueryActivity(mActivity , "checkIn");
                break;
            //隐患管理
            case R.id.danger_Lyt:
                // Passes an empty place number and name, whereas the scan flow passes the scanned
                // place.
                HiddenDangerCheckInfoActivity.jumpSafeVision(mActivity ,
                        mActivity.getClass().getName() , "" , "");
                break;
            //生成违章
            case R.id.break_Lyt:
                RuleBreakInfoActivity.jumpRuleBreak(mActivity ,
                        mActivity.getClass().getName() , "" , "");
                break;
            case R.id.safe_Lyt:
                // This jump takes only the calling screen and its class name, with no place data.
                SafePositionAddActivity.jumpSafeVision(mActivity , mActivity.getClass().getName());
                break;
            default:
                break;
        }
    }
}
