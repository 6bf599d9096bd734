/*
 * Shows five text values from the payment details of one demand, which the demandno extra
 * identifies, with the goodsname extra as the screen title. onCreate reads the extras and looks up
 * the five TextViews before onResume starts any fetch, so the views exist when a response arrives.
 * In live mode the request goes through NetRequestUtil, and its rendView callback passes the body
 * to parseResponseResult, which fills the views.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/*
* 需求单支付信息
* */
public class MaterialDemandDetailActivity extends BaseActivity {
    /**
     * goodsname is used only as the header title, and demandno is the key sent to the server; the
     * item click in MaterialDemandListActivity sets both.
     */
    private String goodsname;
    private String demandno;
    private HeaderLayout mHeaderLayout;
    private TextView usernamText;
    private TextView supplierText;
    private TextView paidText;
    private TextView unpaidText;
    private TextView payrateText;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_demand_detail);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        goodsname = intent.getStringExtra("goodsname");
        demandno = intent.getStringExtra("demandno");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(goodsname);
        usernamText = (TextView) findViewById(R.id.activity_material_detail_usernam);
        supplierText = (TextView) findViewById(R.id.activity_material_detail_supplier);
        paidText = (TextView) findViewById(R.id.activity_material_detail_paid);
        unpaidText = (TextView) findViewById(R.id.activity_material_detail_unpaid);
        payrateText = (TextView) findViewById(R.id.activity_material_detail_payrate);
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, not only on creation, so returning to this screen
        // reloads the values.
        getNetData();
        super.onResume();
    }

    private void getNetData() {
        // Test mode fills in fixed sample text and sends no request.
        if (AppConfig.falsedata) {
            usernamText.setText("张三");
            supplierText.setText("三号供应商");
            paidText.setText("2000万");
            unpaidText.setText("1000万");
            payrateText.setText("66%");
        } else {
            showProgressDialog("");
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("demandno", demandno);
            new NetRequestUtil() {
                @Override
                public void rendView(String result) {
                    // A null result skips parsing and leaves the views as they were, but the
                    // progress dialog is closed in both cases.
                    if (result != null) {
                        parseResponseResult(result);
                    }
                    closeProgressDialog();
                }

            }.post("getMaterialDemandDetail", params);
        }
    }

    private void parseResponseResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.optString("result");
            // The five values are read from the top level of the response; optString gives an
            // empty string for a missing key, so an absent field clears its view and nothing
            // throws.
            if ("success".equals(responseCode)) {
                usernamText.setText(jsonObject.optString("usernam"));
                supplierText.setText(jsonObject.optString("supplier"));
                paidText.setText(jsonObject.optString("paid"));
                unpaidText.setText(jsonObject.optString("unpaid"));
                payrateText.setText(jsonObject.optString("payrate"));
            } else {
                // On failure the values already shown stay in place.
                Utils.toast("获取数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
