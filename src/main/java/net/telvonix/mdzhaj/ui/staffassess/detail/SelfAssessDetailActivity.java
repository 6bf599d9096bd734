/*
 * Shows one self-assessment card as read-only. onCreate takes the card key pkValue from the
 * launching intent and binds the text views and five section rows. It then POSTs userid, orgno and
 * pkValue to the getSelfAssessInfo service. The callback parses the reply into a
 * SelfAssessInfoBean, and setData copies its fields into the text views. Tapping a section row
 * opens that section's screen with the same pkValue and isedit false, so each section is also
 * view-only.
 */
package net.telvonix.mdzhaj.ui.staffassess.detail;

import android.content.Intent;
import android.os.Bundle;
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

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.a.DangerProtectInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.b.HseTrainInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.c.AddSafeJoinActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.d.PositionSafeInfoActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.e.SqureTestInfoActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class SelfAssessDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeaderLayout headerLayout;//导航栏

    private TextView orgnameText;//所属站、队
    private TextView nameText;//雇员名称
    private TextView positionTxt;//岗位
    private TextView deptText;//主管部门
    private TextView groupText;//所属班组
    private TextView dateText;//自评日期
    private TextView summaryText;//上月工作主要特点和总结
    private TextView opinionText;//本月或本阶段特殊生产条件和相关要求
    private TextView leaderText;//本人对主管的意见和建议

    private LinearLayout dangerLyt;//隐患排查
    private LinearLayout hseLyt;//HSE培训
    /**
     * Tappable rows for the remaining sections; initView wires each of them to onClick, which
     * tells them apart by view id.
     */
    private LinearLayout safejoinLyt;
    private LinearLayout worksafeLyt;
    private LinearLayout squretestLyt;

    /**
     * Replaced as a whole by the parsed response in onSuccess; created empty in onCreate so it is
     * not null before the reply arrives.
     */
    private SelfAssessInfoBean infoBean;

    /**
     * Primary key of the card being shown; sent in the request body and forwarded unchanged to
     * every section screen.
     */
    private String pkValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_assess_detail);
        // Must be read before getDataFromService, which sends it. getStringExtra overwrites the
        // empty default, so this is null if the intent carried no pkValue extra.
        pkValue = getIntent().getStringExtra("pkValue");

        initHeaderLayout();
        initView();

        infoBean = new SelfAssessInfoBean();

        // Runs last so all views are bound before the callback's setData writes to them.
        getDataFromService();

    }

    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("自我评估卡详情");
        headerLayout.showLeftBackButton();
    }

    private void initView(){
        orgnameText = (TextView) findViewById(R.id.orgname);
        nameText = (TextView) findViewById(R.id.name);
        positionTxt= (TextView)findViewById(R.id.position);
        deptText = (TextView) findViewById(R.id.dept);
        groupText = (TextView) findViewById(R.id.group);
        dateText = (TextView) findViewById(R.id.date);
        summaryText = (TextView) findViewById(R.id.summary);
        opinionText = (TextView) findViewById(R.id.opinion);
        leaderText = (TextView) findViewById(R.id.leader);
        dangerLyt = (LinearLayout) findViewById(R.id.dangerLyt);
        hseLyt = (LinearLayout) findViewById(R.id.hseLyt);
        safejoinLyt = (LinearLayout) findViewById(R.id.safejoinLyt);
        worksafeLyt = (LinearLayout) findViewById(R.id.worksafeLyt);
        squretestLyt = (LinearLayout) findViewById(R.id.squretestLyt);

        // All five rows share this activity as their listener.
        dangerLyt.setOnClickListener(this);
        hseLyt.setOnClickListener(this);
        safejoinLyt.setOnClickListener(this);
        worksafeLyt.setOnClickListener(this);
        squretestLyt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch builds an intent for one section screen, passing pkValue and isedit=false;
        // any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.dangerLyt:
                Intent intent_danger = new Intent(mActivity, DangerProtectInfoActivity.class);
                intent_danger.putExtra("pkValue",pkValue);

                intent_danger.putExtra("isedit",false);
                startActivity(intent_danger);
                break;
            case R.id.hseLyt:
                Intent intent_hse = new Intent(mActivity, HseTrainInfoActivity.class);
                intent_hse.putExtra("pkValue",pkValue);
                intent_hse.putExtra("isedit",false);
                startActivity(intent_hse);
                break;
            case R.id.safejoinLyt:
                Intent intent_join = new Intent(mActivity, AddSafeJoinActivity.class);
                intent_join.putExtra("isedit",false);
                intent_join.putExtra("pkValue",pkValue);
                startActivity(intent_join);
                break;
            case R.id.worksafeLyt:
                Intent intent_work = new Intent(mActivity, PositionSafeInfoActivity.class);
                intent_work.putExtra("isedit",false);
                intent_work.putExtra("pkValue",pkValue);
                startActivity(intent_work);
                break;
            case R.id.squretestLyt:
                Intent intent_squre = new Intent(mActivity, SqureTestInfoActivity.class);
                intent_squre.putExtra("pkValue", pkValue);
                intent_squre.putExtra("isedit", false);
                startActivity(intent_squre);
                break;
        }
    }

    private void getDataFromService() {
        // Both callbacks close this dialog, so any finished request dismisses it.
        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);

        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSelfAssessInfo"),
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    // The body is first parsed with org.json, which throws on malformed text. It
                    // is then re-serialised and mapped by fastjson onto the bean's fields by name.
                    JSONObject paramObject = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(paramObject.toString(), SelfAssessInfoBean.class);
                    setData(infoBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or HTTP errors show the request_failed string; infoBean and the views
                // stay as they were.
                closeProgressDialog();
                toast(R.string.request_failed);
            }

        });
    }

    private void setData(SelfAssessInfoBean resp) {
        // Fields are shown only when the result equals "success" exactly; any other value,
        // including null, leaves all nine text views untouched. The dept row shows the cst field
        // and the position row shows job.
        if ("success".equals(resp.getResult())) {
            orgnameText.setText(resp.getOrgname());
            nameText.setText(resp.getName());
            positionTxt.setText(resp.getJob());
            deptText.setText(resp.getCst());
            groupText.setText(resp.getGroup());
            dateText.setText(resp.getDate());
            summaryText.setText(resp.getSummary());
            opinionText.setText(resp.getOpinion());
            leaderText.setText(resp.getLeader());
        }
    }

}
