/*
 * Lets the user pick a plate and then a unit from lists loaded once at startup, and opens the
 * result screen with those choices and the "type" extra. getPlateAndUnit fills plateAndUnitBean,
 * the plate popup reads its plate list, and the unit popup reads the units for the plate currently
 * in plateno. Selections are held in plateno and unitno. Choosing a different plate clears the
 * unit, so a unit never outlives the plate it was picked under.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import net.telvonix.mdzhaj.ui.hiddendangercheck.PlateAndUnitBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class SafeMeetingSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView plateText;
    private TextView unitText;
    /**
     * Replaced only when the server reports "success". The popups read from whichever instance is
     * current when they are tapped.
     */
    private PlateAndUnitBean plateAndUnitBean = new PlateAndUnitBean();
    /**
     * An empty string means nothing is selected, and that value is passed on unchanged when
     * searching.
     */
    private String plateno = "";
    private String unitno = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_meeting_search);
        type=getIntent().getStringExtra("type");
        initView();
        // Runs after initView, so the fields that receive the lists' selections already exist.
        getPlateAndUnit();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("搜索");

        plateText = (TextView) findViewById(R.id.plate);
        unitText = (TextView) findViewById(R.id.unit);
        plateText.setOnClickListener(this);
        unitText.setOnClickListener(this);
        findViewById(R.id.safe_meeting_search).setOnClickListener(this);
    }

    private void getPlateAndUnit() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlateAndRectifyDutyUnit"),params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject resultObj = new JSONObject(responseInfo.result);
                            // Only a "success" result replaces the bean, and it is mapped from the
                            // raw body. Any other result shows the server's "message" text
                            // instead.
                            if("success".equals(resultObj.optString("result"))){
                                plateAndUnitBean = JSON.parseObject(responseInfo.result,
                                        PlateAndUnitBean.class);
                            }else{
                                // The previous bean stays in place, so the popups keep their
                                // earlier contents, or the initial empty instance.
                                toast(resultObj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plate:
                showSelectPopup(v, plateAndUnitBean.getPlate());
                break;
            case R.id.unit:
                // The unit list is looked up by plateno, so a plate must be chosen first;
                // otherwise only a toast is shown.
                if (TextUtils.isEmpty(plateno)) {
                    Utils.toast("请先选择板块!");
                } else {
                    showSelectPopup(v, plateAndUnitBean.getUnit(plateno));
                }
                break;
            case R.id.safe_meeting_search:
                // Sends the current selections, with empty strings for any that were not made.
                Intent intent = new Intent(this, SafeMeetingSearchResultActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("plateno", plateno);
                intent.putExtra("unitno", unitno);
                this.startActivity(intent);
                break;
        }
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        // A null or empty list shows no popup and no message.
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this,v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes valueBeen directly, which works because getStrings builds
                // the names in the same order.
                NameValueBean bean = valueBeen.get(position);
                // The anchor view's id tells the handler which field the popup belongs to.
                switch (v.getId()) {
                    case R.id.plate:
                        plateText.setText(bean.getName());
                        // The unit is cleared only when the plate actually changes. For example,
                        // picking plate A again keeps the chosen unit, while picking plate B
                        // clears it. TextUtils.equals also handles null values.
                        if (!TextUtils.equals(plateno, bean.getValue())) {
                            unitno = "";
                            unitText.setText("");
                        }
                        // This is assigned after the comparison, which needs the old value.
                        plateno = bean.getValue();
                        break;
                    case R.id.unit:
                        unitText.setText(bean.getName());
                        unitno = bean.getValue();
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<String>();
        for (NameValueBean valueBean : valBeen) {
            names.add(valueBean.getName());
        }
        return names;
    }
}
