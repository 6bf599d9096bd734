/*
 * Shows one daily report. onCreate reads the reportno extra, binds the header and six text views,
 * and then POSTs userid, orgno and reportno to getDailyReportInfo. The reply is parsed with
 * fastjson into DailyDetailBean. A success result fills the views through setData; a parse error,
 * a non-success result or a network failure ends in a toast. Views are bound before the request is
 * sent because the callback writes into them.
 */
package net.telvonix.mdzhaj.ui.Daily;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 日报详情。启动参数 reportno 为日报编号。
 * <p>
 * 接口 getDailyReportInfo，POST 参数 userid、orgno、reportno；
 * 返回 {"result":"success","reportno":"","username":"","deptname":"","reportdate":"",
 * "workcontent":"","nextplan":"","remark":""}，失败时 {"result":"fail","message":"原因"}。
 */
public class DailyDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private TextView usernameText, deptnameText, reportdateText, workcontentText, nextplanText, remarkText;
    private String reportno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        // Read before the request is built, because it is sent as the reportno body parameter.
        reportno = getIntent().getStringExtra("reportno");
        initHeaderView();
        // Must run before getDataFromService, since setData in the response callback uses these
        // fields.
        initView();
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("日报详情");
        mHeaderLayout.showLeftBackButton();
    }

    private void initView() {
        usernameText = (TextView) findViewById(R.id.daily_detail_username);
        deptnameText = (TextView) findViewById(R.id.daily_detail_deptname);
        reportdateText = (TextView) findViewById(R.id.daily_detail_reportdate);
        workcontentText = (TextView) findViewById(R.id.daily_detail_workcontent);
        nextplanText = (TextView) findViewById(R.id.daily_detail_nextplan);
        remarkText = (TextView) findViewById(R.id.daily_detail_remark);
    }

    private void getDataFromService() {
        // The callback closes this dialog on both the success path and the failure path.
        showProgressDialog("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("reportno", reportno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDailyReportInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("DailyDetailActivity", responseInfo.result);
                        DailyDetailBean bean = null;
                        // A parse exception is caught and leaves bean null, so malformed JSON ends
                        // in the parse-failure toast instead of reaching setData.
                        try {
                            bean = JSON.parseObject(responseInfo.result, DailyDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply has three outcomes: no bean, a non-success result, or success.
                        // For example {"result":"fail","message":"x"} shows x, while
                        // {"result":"fail"} shows the default text, because getMessage returns ""
                        // for a missing key.
                        if (bean == null) {
                            toast("数据解析失败");
                        } else if (!"success".equals(bean.getResult())) {
                            toast(TextUtils.isEmpty(bean.getMessage()) ? "获取日报失败" : bean.getMessage());
                        } else {
                            // setData is only reached when result is exactly "success".
                            setData(bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // HTTP and connection errors land here; the views keep their layout text.
                        toast("网络不稳定");
                    }
                });
    }

    /**
     * The bean getters return "" rather than null, so a key missing from the reply shows as a
     * blank field.
     */
    private void setData(DailyDetailBean bean) {
        usernameText.setText(bean.getUsername());
        deptnameText.setText(bean.getDeptname());
        reportdateText.setText(bean.getReportdate());
        workcontentText.setText(bean.getWorkcontent());
        nextplanText.setText(bean.getNextplan());
        remarkText.setText(bean.getRemark());
    }
}
