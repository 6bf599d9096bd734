/*
 * Builds the duty sign-in screen as tabs, one for each attendance type the server returns.
 * onCreate lays out the header, tab strip and pager, then loadData posts the user and organisation
 * numbers to getAttendanceType. On success each row becomes a tab titled with its name, backed by
 * an OuterSignFragment created with its number. The pager gets its adapter and is tied to the tabs
 * only at that point, so it stays empty until the response arrives or when the request fails.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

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

/**
 * 人员考勤主列表
 */
public class OuterSignListActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Starts the screen without extras, because the user and organisation are read from Utils when
     * loading.
     */
    public static void goMyActivity(Context context) {
        Intent intent = new Intent(context, OuterSignListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer_sign_list);
        initView();
        // initView must run first so that the response callback finds tabLayout and viewPager
        // already assigned.
        loadData();
    }


    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("值班签到");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    // 获取人员考勤类型
    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getAttendanceType"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is closed before parsing, so a parse exception only prints a
                // stack trace and leaves the pager without tabs.
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        List<OuterSignTypeBean.RowsBean> visionList = JSON.parseArray(jsonObject.optString("rows"), OuterSignTypeBean.RowsBean.class);
                        List<Fragment> fragments = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        // Titles and fragments are filled in the same loop, so index i of each
                        // list describes the same type, and that pairing is what the pager adapter
                        // receives.
                        for (int i = 0; i < visionList.size(); i++) {
                            titles.add(visionList.get(i).getName());
                            fragments.add(OuterSignFragment.newInstance(visionList.get(i).getNo()));
                        }
                        // More than three types switch the tabs to scrolling so that names are not
                        // squeezed. For example, four types scroll, while three share the full
                        // width in fixed mode.
                        if (visionList.size() > 3) {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }

                        viewPager.setAdapter(new NewViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
                        // The offscreen limit equals the number of types, so the pager creates
                        // every type's page up front and keeps them all. Switching tabs then does
                        // not tear a page down and repeat its day request.
                        viewPager.setOffscreenPageLimit(visionList.size());
                        // The tabs are connected only after the adapter is set, so they take their
                        // titles from the adapter's list.
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        Utils.toast(jsonObject.optString("msg"));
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
