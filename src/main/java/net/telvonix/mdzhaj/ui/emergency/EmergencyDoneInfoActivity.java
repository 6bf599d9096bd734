/*
 * Shows an emergency plan's details across five tabbed fragments, plus a header button that opens
 * the plan's attachments. onCreate reads the plan number from the intent, builds the header and
 * the tab pager, then posts the user id, org number and plan number to the plan-info service. A
 * "success" reply is parsed into an EmergencyDoneInfoBean. That bean sets the attachment badge,
 * supplies tabNam for the attachment screen, and goes to every fragment's setData. Any other reply
 * shows the server's msg text as a toast.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.NewViewPagerAdapter;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class EmergencyDoneInfoActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private LinearLayout rightContainer;
    private View rightContainerLayout;
    private FrameLayout approval_rightcontainer_fujian;
    private TextView approval_rightcontainer_fujian_tip;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The tab titles are in the same order as the fragments added in initView, and the pager pairs
     * the two lists by index.
     */
    private String[] labels = {"基本信息", "应急措施", "应急通讯", "人员保障", "物资保障"};

    /**
     * These references let the load callback push the parsed bean into each tab directly.
     */
    private BasicInfoFragment basicInfoFragment;
    private MeasureListFragment measureListFragment;
    private CommunicationListFragment communicationListFragment;
    private PersonListFragment personListFragment;
    private MaterialListFragment recordListFragment;

    /**
     * Static launcher. The plan number travels in the "emergencyno" extra that onCreate reads
     * back.
     */
    public static void goMyActivity(Context context, String emergencyno) {
        Intent intent = new Intent(context, EmergencyDoneInfoActivity.class);
        intent.putExtra("emergencyno", emergencyno);
        context.startActivity(intent);
    }

    private String emergencyno;
    private String status;
    /**
     * Stays empty until a successful reply arrives, so a tap on the attachment button before then
     * passes "".
     */
    private String tabNam = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_done_info);
        emergencyno = getIntent().getStringExtra("emergencyno");
        // initView must run before loadData, because the success callback writes to the badge and
        // to the fragments created there.
        initView();
        loadData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预案实施");
        rightContainer = headerLayout.getRightContainer();
        rightContainerLayout = LayoutInflater.from(this).inflate(R.layout.emergency_header_rightcontainer, null);
        approval_rightcontainer_fujian = (FrameLayout) rightContainerLayout.findViewById(R.id.approval_rightcontainer_fujian);
        approval_rightcontainer_fujian_tip = (TextView) rightContainerLayout.findViewById(R.id.approval_rightcontainer_fujian_tip);
        // Opens the attachment list for this plan and passes the current tabNam with the plan
        // number as pkValue.
        approval_rightcontainer_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(EmergencyDoneInfoActivity.this, EmergencyInfoAttachActivity.class);
                intent.putExtra("tabNam", tabNam);
                intent.putExtra("pkValue", emergencyno);
                startActivity(intent);
            }
        });
        // The count badge starts hidden and is shown only when the reply reports attachments.
        approval_rightcontainer_fujian_tip.setVisibility(View.GONE);
        rightContainer.addView(rightContainerLayout);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The fragment and title lists are built in matching order, so tab i shows labels[i] over
        // fragment i.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            titles.add(labels[i]);
        }
        fragments.add(basicInfoFragment = BasicInfoFragment.newInstance());
        fragments.add(measureListFragment =  MeasureListFragment.newInstance());
        fragments.add(communicationListFragment =  CommunicationListFragment.newInstance());
        fragments.add(personListFragment =  PersonListFragment.newInstance());
        fragments.add(recordListFragment =  MaterialListFragment.newInstance());

        viewPager.setAdapter(new NewViewPagerAdapter(getSupportFragmentManager(), fragments,
                titles));
        // There are five pages and the limit is five, so every page stays within range of any
        // selected page. All fragments are therefore kept alive, and their views stay bound for
        // setData.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("emergencyno", emergencyno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmergencyPlanInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // org.json checks the result field first. Only a "success" reply is then
                    // parsed again by fastjson into the bean. optString gives "" when msg is
                    // absent, so that toast can be empty.
                    if (!"success".equals(jsonObject.optString("result"))) {
                        Utils.toast(jsonObject.optString("msg"));
                    } else {
                        EmergencyDoneInfoBean emergencyInfoBean = JSON.parseObject(responseInfo.result, EmergencyDoneInfoBean.class);
                        if(emergencyInfoBean != null){
                            status = emergencyInfoBean.getStatus();
                            tabNam = emergencyInfoBean.getTabNam();
                            // For example, attach "3" shows the badge with text 3, while null, ""
                            // or "0" clears the badge and hides it.
                            if(!TextUtils.isEmpty(emergencyInfoBean.getAttach()) && !"0".equals(emergencyInfoBean.getAttach())){
                                approval_rightcontainer_fujian_tip.setVisibility(View.VISIBLE);
                                approval_rightcontainer_fujian_tip.setText(emergencyInfoBean.getAttach());
                            }else{
                                approval_rightcontainer_fujian_tip.setText("");
                                approval_rightcontainer_fujian_tip.setVisibility(View.GONE);
                            }
                            // Each setData writes into views that the fragment looked up earlier,
                            // so the fragments must already have created their views when the
                            // reply arrives.
                            basicInfoFragment.setData(emergencyInfoBean);
                            personListFragment.setData(emergencyInfoBean);
                            communicationListFragment.setData(emergencyInfoBean);
                            measureListFragment.setData(emergencyInfoBean);
                            recordListFragment.setData(emergencyInfoBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }
}
