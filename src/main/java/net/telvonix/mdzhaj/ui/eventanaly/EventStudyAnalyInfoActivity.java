/*
 * Shows event study statistics for one department level and drills down on click. goMyActivity
 * starts the screen with an event key, department number and name, and tab type. onCreate reads
 * these, builds the header and list, attaches the click handler, and posts the request. On success
 * the "depts" array is parsed twice: once into the progress section, and once, after a
 * column-title row, into the undone section. The adapter is then notified. Clicking a progress row
 * that has a department number opens this same activity for that department.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.eventanaly.EventStudyAnalyBean.DeptsBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 事件统计
 */
public class EventStudyAnalyInfoActivity extends BaseActivity {

    /**
     * The extra names set here must match the keys read in initIntent; the event key travels as
     * "pkvalue" and is kept as eventno.
     */
    public static void goMyActivity(Context context, String pkvalue, String deptno, String deptname, String type) {
        Intent intent = new Intent(context, EventStudyAnalyInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("deptno", deptno);
        intent.putExtra("type", type);
        intent.putExtra("deptname", deptname);
        context.startActivity(intent);
    }

    private String eventno;
    private String deptno;
    private String deptname;
    private String tabtype;
    /**
     * Shared by reference with the adapter; they are cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private final List<DeptsBean> firstBeanList = new ArrayList<>();
    private final List<DeptsBean> secondBeanList = new ArrayList<>();
    /**
     * Used only by the click handler to index across both sections in adapter order.
     */
    private final List<DeptsBean> BeanList = new ArrayList<>();
    private EventStudyAnalyAdapter listAdapter;
    private XListView listView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_study_analy);
        initIntent();
        initView();
        initEvent();
        loadData();
    }

    private void initIntent() {
        Bundle extras = getIntent().getExtras();
        // Missing extras become empty strings; the bundle itself exists because goMyActivity
        // always puts extras.
        eventno = extras.getString("pkvalue", "");
        deptno = extras.getString("deptno", "");
        deptname = extras.getString("deptname", "");
        tabtype = extras.getString("type", "");
    }

    protected void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // An empty deptno marks the top level, which gets a fixed title; drill-down levels use the
        // department name.
        if (TextUtils.isEmpty(deptno))
            headerLayout.showTitle("事件学习统计");
        else
            headerLayout.showTitle(deptname);
        listView = (XListView) findViewById(R.id.activity_event_study_analy_listView);
        // Pull-to-refresh and load-more are both off, so the list shows a single fetched result.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listAdapter = new EventStudyAnalyAdapter(this, firstBeanList, secondBeanList);
        listView.setAdapter(listAdapter);
    }

    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去列表头部
                position = position - 1;
                // After the header offset, only type 0 (a progress row) reacts; undone rows and
                // the placeholder are ignored.
                int itemViewType = listAdapter.getItemViewType(position);
                if (itemViewType == 0) {
                    // The first section is appended before the second, so a type-0 position
                    // indexes the clicked progress row in BeanList.
                    BeanList.addAll(listAdapter.firstBeanList);
                    BeanList.addAll(listAdapter.SecondBeanList);
                    DeptsBean bean = BeanList.get(position);
                    // Rows without a department number open nothing, so drill-down stops there.
                    if (!TextUtils.isEmpty(bean.getDeptno())) {
                        EventStudyAnalyInfoActivity.goMyActivity(EventStudyAnalyInfoActivity.this, eventno, bean.getDeptno(), bean.getDeptname(), tabtype);
                    }
                }
            }
        });
    }


    private void loadData() {
        // Cleared before the request so a reload does not append to earlier rows.
        firstBeanList.clear();
        secondBeanList.clear();
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), getParams_2(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String resultStr = result.optString("result");
                    // A non-success result shows the server's message and leaves both sections
                    // empty.
                    if (!"success".equals(resultStr)) {
                        Utils.toast(result.optString("message"));
                    } else {
                        firstBeanList.addAll(JSON.parseArray(result.optString("depts"), DeptsBean.class));
                        // The column-title row differs by level: the top level fills deptname,
                        // deeper levels fill unitname. The adapter shows unitname whenever
                        // deptname is empty, so both forms render in the first column.
                        if (TextUtils.isEmpty(deptno)) {
                            DeptsBean tabHead = new DeptsBean();
                            tabHead.setDeptname("部门");
                            tabHead.setUndocount("未学人数");
                            tabHead.setUndoname("未学人员");
                            secondBeanList.add(tabHead);
                        } else {
                            DeptsBean tabHead = new DeptsBean();
                            tabHead.setUnitname("班组");
                            tabHead.setUndocount("未学人数");
                            tabHead.setUndoname("未学人员");
                            secondBeanList.add(tabHead);
                        }
                        // Parses the same array again so the undone section holds separate objects
                        // from the progress section.
                        secondBeanList.addAll(JSON.parseArray(result.optString("depts"), DeptsBean.class));
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure is printed and swallowed, and the adapter is not notified.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected String getAction() {
        // The endpoint for the action name is resolved by Utils.getMockUrl.
        return Utils.getMockUrl("getEventStudyAnalyList");
    }

    protected RequestParams getParams_2() {
        // Starts from the app's common parameter set and adds the event key, department number
        // (empty at the top level) and tab type.
        RequestParams requestParams = App.ctx.getParams_2();
        requestParams.addBodyParameter("eventno", eventno);
        requestParams.addBodyParameter("deptno", deptno);
        requestParams.addBodyParameter("type", tabtype);
        return requestParams;
    }


}
