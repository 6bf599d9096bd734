/*
 * Shows one material's details and its per-warehouse rows. onCreate reads the goods code and id
 * from the launching Intent, then builds a ListView whose header holds four detail TextViews. It
 * then loads a MaterialInfoBean, either from TestDataFactory when AppConfig.falsedata is set or
 * from the "getMaterialInfo" request. updateView copies that bean into the title, the header texts
 * and the list adapter, so the views must exist before any data arrives. The header's inout view
 * opens MaterialDemandListActivity with the loaded name and id.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 标准检索结果页面
 */
public class MaterialSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item id from the launching Intent, sent as the "goodsid" request parameter; null when the
     * caller put no such extra.
     */
    private String goodsid;

    private HeaderLayout mHeaderLayout;

    private CustomProgressDialog progressDialog;

    private ListView houseListView;

    private TextView ptsnamText, partidText, parspedscText, uninamText;

    MaterialInfoBean infoBean;

    /**
     * goodsname stays null until updateView sets it from the loaded bean, and onClick forwards it
     * to the next screen.
     */
    private String goodscode, goodsname, goodsspec;

    MaterialHouseListAdapter houseAdapter;

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_search_result);
        // The Intent is read first so goodscode and goodsid are set before getNetData builds the
        // request. initView must also come before getNetData, because in fake-data mode updateView
        // runs at once and writes to the views.
        getIntentData();
        initView();
        getNetData();
    }

    /**
     * 获取跳转参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        goodscode = intent.getStringExtra("goodscode");
        goodsid = intent.getStringExtra("goodsid");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        // goodsname is still null here because nothing has loaded yet; updateView sets the real
        // title later.
        mHeaderLayout.showTitle(goodsname);
        houseListView = (ListView) findViewById(R.id.house_listview);
        findViewById(R.id.activity_material_detail_inout).setOnClickListener(this);
        View listHeader = initListHeader();
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set.
        houseListView.addHeaderView(listHeader);
        houseAdapter = new MaterialHouseListAdapter();
        houseListView.setAdapter(houseAdapter);
    }

    /**
     * 初始化listView头部界面
     */
    private View initListHeader() {
        View listHeader = getLayoutInflater().inflate(R.layout.material_info_header_layout, null);
        ptsnamText = (TextView) listHeader.findViewById(R.id.activity_material_detail_ptsnam);
        partidText = (TextView) listHeader.findViewById(R.id.activity_material_detail_partid);
        parspedscText = (TextView) listHeader.findViewById(R.id.activity_material_detail_parspedsc);
        uninamText = (TextView) listHeader.findViewById(R.id.activity_material_detail_uninam);
        return listHeader;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 网络请求
     */
    private void getNetData() {
        // In fake-data mode no request is sent and no progress dialog is shown, and the test bean
        // is displayed synchronously.
        if (AppConfig.falsedata) {
            infoBean = TestDataFactory.getTestMaterialInfo();
            updateView();
        } else {
            showProgressDialog("");
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("goodscode", goodscode);
            params.addBodyParameter("goodsid", goodsid);
            NetRequestUtil requestUtil = new NetRequestUtil() {
                @Override
                public void rendView(String result) {
                    // A null result skips parsing but still closes the dialog, so every callback
                    // ends the loading state.
                    if (result != null) {
                        parseResponseResult(result);
                    }
                    closeProgressDialog();
                }
            };
            requestUtil.post("getMaterialInfo", params);
        }
    }

    /**
     * 解析存储物料数据
     * @param result 网络请求到的json数据
     */
    private void parseResponseResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only a top-level "result" equal to "success" is accepted. fastjson then maps the
            // whole response object onto MaterialInfoBean, so the bean's fields come from the
            // top-level keys. Any other result only shows a toast.
            if ("success".equals(jsonObject.optString("result"))) {
                infoBean = JSON.parseObject(jsonObject.toString(), MaterialInfoBean.class);
                updateView();
            } else Utils.toast("获取数据失败");
        } catch (Exception e) {
            // Malformed JSON or mapping errors are logged here, so rendView still reaches
            // closeProgressDialog.
            e.printStackTrace();
        }
    }

    private void updateView() {
        goodsname = infoBean.getGoodsnam();
        mHeaderLayout.showTitle(goodsname);
        ptsnamText.setText(infoBean.getGoodsnam());
        partidText.setText(infoBean.getGoodsid());
        parspedscText.setText(infoBean.getGoodsspec());
        uninamText.setText(infoBean.getUnitnam());
        // The bean's rows become the warehouse list shown below the header.
        houseAdapter.setObjects(infoBean.getRows());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_material_detail_inout:
                intent.setClass(this, MaterialDemandListActivity.class);
                intent.putExtra("goodsname", goodsname);
                // The id is read back from the header text, so it is the loaded bean's id, not the
                // Intent extra; it is empty if nothing has loaded.
                intent.putExtra("goodsid", partidText.getText().toString());
                startActivity(intent);
                break;
        }
    }

}
