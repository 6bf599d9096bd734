package net.telvonix.mdzhaj.ui.dangerstats;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 风险点排查统计：按开始、结束日期统计每个风险点的排查任务数、已排查、未排查和发现问题数。
 * 默认统计本月1日到今天。
 */
public class RiskCheckAnalysisActivity extends BaseActivity implements View.OnClickListener {

    private TextView startdateTxt, enddateTxt;
    private AnalysisAdapter analysisAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_check_analysis);
        initView();
        getDataFromService();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("风险点排查统计");
        headerLayout.showLeftBackButton();
        startdateTxt = (TextView) findViewById(R.id.search_startdate);
        enddateTxt = (TextView) findViewById(R.id.search_enddate);
        Calendar calendar = Calendar.getInstance();
        enddateTxt.setText(DateFormatTools.format.format(calendar.getTime()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startdateTxt.setText(DateFormatTools.format.format(calendar.getTime()));
        startdateTxt.setOnClickListener(this);
        enddateTxt.setOnClickListener(this);
        findViewById(R.id.risk_search).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.analysis_listview);
        analysisAdapter = new AnalysisAdapter();
        listView.setAdapter(analysisAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_startdate:
                DateChooseView.pickDate(this, startdateTxt);
                break;
            case R.id.search_enddate:
                DateChooseView.pickDate(this, enddateTxt);
                break;
            case R.id.risk_search:
                if (!checkDate()) {
                    return;
                }
                getDataFromService();
                break;
        }
    }

    /**
     * 两个日期都填了时，开始日期不能晚于结束日期
     */
    private boolean checkDate() {
        String start = startdateTxt.getText().toString();
        String end = enddateTxt.getText().toString();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            try {
                Date startDate = DateFormatTools.format.parse(start);
                Date endDate = DateFormatTools.format.parse(end);
                if (startDate.after(endDate)) {
                    toast("开始日期不能晚于结束日期");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("startdate", startdateTxt.getText().toString());
        params.addBodyParameter("enddate", enddateTxt.getText().toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRiskCheckStats"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                dataParse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    private void dataParse(String result) {
        RiskCheckAnalysisBean bean = null;
        try {
            bean = JSON.parseObject(result, RiskCheckAnalysisBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && "success".equals(bean.getResult())) {
            // 没有数据时显示空列表占位
            analysisAdapter.clearObjects();
            analysisAdapter.addObjects(bean.getRows());
        } else {
            toast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "获取数据失败" : bean.getMsg());
        }
    }

    /**
     * 统计行：风险点、风险等级和四个次数。
     */
    static class AnalysisAdapter extends IBaseAdapter<RiskCheckAnalysisBean.RowsBean> {

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.risk_check_analysis_item, parent, false);
                holder.risknameTxt = (TextView) convertView.findViewById(R.id.item_riskname);
                holder.risklevelTxt = (TextView) convertView.findViewById(R.id.item_risklevel);
                holder.totalTxt = (TextView) convertView.findViewById(R.id.item_total);
                holder.checkedTxt = (TextView) convertView.findViewById(R.id.item_checked);
                holder.uncheckedTxt = (TextView) convertView.findViewById(R.id.item_unchecked);
                holder.problemTxt = (TextView) convertView.findViewById(R.id.item_problem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RiskCheckAnalysisBean.RowsBean bean = getItem(position);
            holder.risknameTxt.setText(bean.getRiskname());
            holder.risklevelTxt.setText(bean.getRisklevel());
            holder.totalTxt.setText(bean.getTotal());
            holder.checkedTxt.setText(bean.getChecked());
            holder.uncheckedTxt.setText(bean.getUnchecked());
            holder.problemTxt.setText(bean.getProblem());
            return convertView;
        }

        class ViewHolder {
            TextView risknameTxt, risklevelTxt, totalTxt, checkedTxt, uncheckedTxt, problemTxt;
        }
    }
}
