/*
 * Shows one plan's details. onCreate reads planno from the intent, sets up the header and views,
 * then posts userid, orgno and planno to getPlanInfo. On success, fastjson parses the body into
 * PlanDetailBean, and setData fills the text views, joins the start and end times and hands the
 * participants to a grid adapter. A parse failure, a result other than success, or a network
 * failure each end in a toast instead. The progress dialog shown before the request is closed
 * first in both callbacks, before any view is touched.
 */
package net.telvonix.mdzhaj.ui.plan_management;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.dynamic.ParticipantAdapter;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 计划详情。启动参数 planno 为计划编号。
 * <p>
 * 接口 getPlanInfo，POST 参数 userid、orgno、planno；
 * 返回 {"result":"success","planno":"","planname":"","plantype":"","planstatus":"",
 * "deptname":"","chargename":"","starttime":"","endtime":"","content":"",
 * "participants":[{"userid":"","username":""}]}，失败时 {"result":"fail","message":"原因"}。
 */
public class PlanDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private TextView plannameText, plantypeText, planstatusText, deptnameText, chargenameText,
            plantimeText, contentText, participantText;
    private LinearLayout participantLayout;
    private ExpandGridView participantGrid;
    private ParticipantAdapter participantAdapter;
    /**
     * Plan key taken from the planno extra; null if the extra is absent, and sent as it is.
     */
    private String planno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        planno = getIntent().getStringExtra("planno");
        initHeaderView();
        // Must run before the request, because the callback writes into the views and the adapter
        // created here.
        initView();
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("计划详情");
        mHeaderLayout.showLeftBackButton();
    }

    private void initView() {
        plannameText = (TextView) findViewById(R.id.plan_detail_planname);
        plantypeText = (TextView) findViewById(R.id.plan_detail_plantype);
        planstatusText = (TextView) findViewById(R.id.plan_detail_planstatus);
        deptnameText = (TextView) findViewById(R.id.plan_detail_deptname);
        chargenameText = (TextView) findViewById(R.id.plan_detail_chargename);
        plantimeText = (TextView) findViewById(R.id.plan_detail_plantime);
        contentText = (TextView) findViewById(R.id.plan_detail_content);
        participantText = (TextView) findViewById(R.id.plan_detail_participant);
        participantLayout = (LinearLayout) findViewById(R.id.plan_detail_participant_lnr);
        participantGrid = (ExpandGridView) findViewById(R.id.plan_detail_gridview);
        // Starts empty and is filled by setData once the participants arrive.
        participantAdapter = new ParticipantAdapter(this);
        participantGrid.setAdapter(participantAdapter);
        participantGrid.setFocusable(false);
    }

    private void getDataFromService() {
        showProgressDialog("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("planno", planno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlanInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("PlanDetailActivity", responseInfo.result);
                        // Stays null if fastjson throws, so the null check below covers both a
                        // malformed body and a parse that yields nothing.
                        PlanDetailBean bean = null;
                        try {
                            bean = JSON.parseObject(responseInfo.result, PlanDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            toast("数据解析失败");
                        } else if (!"success".equals(bean.getResult())) {
                            toast(TextUtils.isEmpty(bean.getMessage()) ? "获取计划详情失败" : bean.getMessage());
                        } else {
                            setData(bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }

    private void setData(PlanDetailBean bean) {
        plannameText.setText(bean.getPlanname());
        plantypeText.setText(bean.getPlantype());
        planstatusText.setText(bean.getPlanstatus());
        deptnameText.setText(bean.getDeptname());
        chargenameText.setText(bean.getChargename());
        // 只有一端时只显示该端，例如只有开始时间 "2024-01-01" 时不显示 "至"
        if (!TextUtils.isEmpty(bean.getStarttime()) && !TextUtils.isEmpty(bean.getEndtime())) {
            plantimeText.setText(bean.getStarttime() + "至" + bean.getEndtime());
        } else {
            plantimeText.setText(bean.getStarttime() + bean.getEndtime());
        }
        contentText.setText(bean.getContent());
        // A new ArrayList copies the participants, so the adapter does not hold the bean's own
        // list.
        ArrayList<Participant> parts = new ArrayList<Participant>(bean.getParticipants());
        if (parts.size() > 0) {
            participantLayout.setVisibility(View.VISIBLE);
            // Example: three participants give the label 参与人： （共3人）.
            participantText.setText("参与人： （共" + parts.size() + "人）");
            participantAdapter.setList(parts);
        } else {
            // GONE takes the section out of the layout, so a plan without participants leaves no
            // blank space.
            participantLayout.setVisibility(View.GONE);
        }
    }
}
