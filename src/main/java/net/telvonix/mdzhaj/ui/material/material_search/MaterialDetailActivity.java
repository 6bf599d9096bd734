/*
 * Shows the details of one material. The activity reads partno, ptsnam and partid from the
 * launching intent and uses ptsnam as the header title until data arrives. Each time it resumes,
 * it posts partno and partid to "getWzInfoByPkValue" behind a progress dialog. The callback fills
 * fifteen text views from the first object of the response's "item" array and resets the title to
 * the returned name. The in/out button passes the same three identifiers on to
 * MaterialInOutDetailActivity.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;

import org.json.JSONObject;

/**
 * 物资查询-物资详情界面
 */

public class MaterialDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;
    private TextView ptsnamText;
    private TextView partidText;
    private TextView parspedscText;
    private TextView pmanamText;
    private TextView uninamText;
    private TextView whsnamText;
    private TextView ilcnamText;
    private TextView kcqtyText;
    private TextView zhangldtText;
    private TextView recdtmText;
    private TextView ljcgqtyText;
    private TextView ljxhqtyText;
    private TextView kcgxText;
    private TextView kcdxText;
    private TextView djprcText;

    /**
     * Created on the first request and reused after that, so every reload shows and dismisses the
     * same dialog.
     */
    private CustomProgressDialog progressDialog;

    /**
     * These come from the launching intent and serve as the lookup keys. getStringExtra yields
     * null for any extra the caller did not supply.
     */
    private String partno;
    private String ptsnam;
    private String partid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);

        // Must run before initView, which uses ptsnam as the first header title.
        getIntentData();

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        partno = intent.getStringExtra("partno");
        ptsnam = intent.getStringExtra("ptsnam");
        partid = intent.getStringExtra("partid");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        // This title is only provisional. parseResponseResult replaces it with the server's ptsnam
        // once a response has been parsed.
        mHeaderLayout.showTitle(ptsnam);

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.activity_material_detail_adjust).setOnClickListener(this);
        findViewById(R.id.activity_material_detail_inout).setOnClickListener(this);

        ptsnamText = (TextView) findViewById(R.id.activity_material_detail_ptsnam);
        partidText = (TextView) findViewById(R.id.activity_material_detail_partid);
        parspedscText = (TextView) findViewById(R.id.activity_material_detail_parspedsc);
        pmanamText = (TextView) findViewById(R.id.activity_material_detail_pmanam);
        uninamText = (TextView) findViewById(R.id.activity_material_detail_uninam);
        whsnamText = (TextView) findViewById(R.id.activity_material_detail_whsnam);
        ilcnamText = (TextView) findViewById(R.id.activity_material_detail_ilcnam);
        kcqtyText = (TextView) findViewById(R.id.activity_material_detail_kcqty);
        zhangldtText = (TextView) findViewById(R.id.activity_material_detail_zhangldt);
        recdtmText = (TextView) findViewById(R.id.activity_material_detail_recdtm);
        ljcgqtyText = (TextView) findViewById(R.id.activity_material_detail_ljcgqty);
        ljxhqtyText = (TextView) findViewById(R.id.activity_material_detail_ljxhqty);
        kcgxText = (TextView) findViewById(R.id.activity_material_detail_kcgx);
        kcdxText = (TextView) findViewById(R.id.activity_material_detail_kcdx);
        djprcText = (TextView) findViewById(R.id.activity_material_detail_djprc);
    }

    @Override
    protected void onResume() {
        // Loading here instead of in onCreate re-fetches the data each time the screen comes back
        // to the foreground, for example after returning from the in/out screen. The views are
        // already bound by then, because onCreate runs before onResume.
        getNetData();
        super.onResume();
    }

    private void getNetData() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在获取数据……");
        RequestParams params = new RequestParams();
        params.addBodyParameter("partno", partno);
        params.addBodyParameter("partid", partid);
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                // A null result skips parsing, so the views keep whatever they showed before. The
                // dialog is dismissed in both cases.
                if (result != null) {
                    parseResponseResult(result);
                }
                progressDialog.dismiss();
            }
        }.post("getWzInfoByPkValue", params);
    }

    private void parseResponseResult(String result) {
        try {
            // Only element 0 of "item" is used. A missing "item" key or an empty array throws
            // JSONException, which is caught below, and the views stay unchanged. A missing field
            // inside the object makes optString return "", which blanks that view.
            JSONObject itemObject = new JSONObject(result).getJSONArray("item").getJSONObject(0);
            ptsnamText.setText(itemObject.optString("ptsnam"));
            // Keeps the header in step with the name the server returns, which may differ from the
            // ptsnam extra.
            mHeaderLayout.showTitle(itemObject.optString("ptsnam"));
            partidText.setText(itemObject.optString("partid"));
            parspedscText.setText(itemObject.optString("parspedsc"));
            pmanamText.setText(itemObject.optString("pmanam"));
            uninamText.setText(itemObject.optString("uninam"));
            whsnamText.setText(itemObject.optString("whsnam"));
            ilcnamText.setText(itemObject.optString("ilcnam"));
            kcqtyText.setText(itemObject.optString("kcqty"));
            zhangldtText.setText(itemObject.optString("zhangldt"));
            recdtmText.setText(itemObject.optString("recdtm"));
            ljcgqtyText.setText(itemObject.optString("ljcgqty"));
            ljxhqtyText.setText(itemObject.optString("ljxhqty"));
            kcgxText.setText(itemObject.optString("kcgx"));
            kcdxText.setText(itemObject.optString("kcdx"));
            djprcText.setText(itemObject.optString("djprc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_material_detail_adjust:
                break;
            case R.id.activity_material_detail_inout:
                // Passes the same three identifiers, so the in/out screen queries the same
                // material this screen shows.
                intent.setClass(this, MaterialInOutDetailActivity.class);
                intent.putExtra("partno", partno);
                intent.putExtra("ptsnam", ptsnam);
                intent.putExtra("partid", partid);
                startActivity(intent);
                break;
        }
    }
}
