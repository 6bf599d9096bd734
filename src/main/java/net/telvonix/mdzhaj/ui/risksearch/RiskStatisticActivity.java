/*
 * Shows the number of risks at each rank level for an optional branch (filialeno) and plant or
 * workshop (plantno), and opens filtered risk lists. The branch and the plant are picked in
 * SelectForeignActivity, which is started for a result with REQUEST_ORG or REQUEST_PLANTNO.
 * onActivityResult stores the chosen numbers. onCreate and the search button then post them to
 * "getRiskSimpleStats". A successful reply is copied into a RiskStatisticBeen and from there into
 * four count views. Each of the four type layouts opens RiskSearchListActivity with the current
 * filters and a type code from "0" to "3".
 */
package net.telvonix.mdzhaj.ui.risksearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class RiskStatisticActivity extends BaseActivity implements View.OnClickListener {

    HeaderLayout headerLayout;
    /**
     * Holds the last parsed counts; each successful reply overwrites all four values.
     */
    RiskStatisticBeen bean=new RiskStatisticBeen();
    private TextView search_org,search_plant,risk_search;
    private static final int REQUEST_ORG=1;
    private static final int REQUEST_PLANTNO=2;
    /**
     * Chosen branch number. It stays null until a branch is picked, so the request from onCreate
     * runs with no branch chosen.
     */
    private String filialeno;
    /**
     * Chosen plant number, cleared whenever a new branch is picked.
     */
    private String plantno;
    private TextView jdriskcount,zdriskcount,ybriskcount,driskcount;
    private LinearLayout type_layout1,type_layout2,type_layout3,type_layout4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_statistic);
        initView();
        // Runs with filialeno and plantno still null, so the first counts shown are for no
        // selected branch or plant.
        getDataFromService();
    }


    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("风险统计");
        headerLayout.showLeftBackButton();
        search_org= (TextView) findViewById(R.id.search_org);
        search_plant= (TextView) findViewById(R.id.search_plant);
        risk_search= (TextView) findViewById(R.id.risk_search);
        zdriskcount= (TextView) findViewById(R.id.zdriskcount);
        jdriskcount= (TextView) findViewById(R.id.jdriskcount);
        ybriskcount= (TextView) findViewById(R.id.ybriskcount);
        driskcount= (TextView) findViewById(R.id.driskcount);
        type_layout1= (LinearLayout) findViewById(R.id.type_layout1);
        type_layout2= (LinearLayout) findViewById(R.id.type_layout2);
        type_layout3= (LinearLayout) findViewById(R.id.type_layout3);
        type_layout4= (LinearLayout) findViewById(R.id.type_layout4);
        search_org.setOnClickListener(this);
        search_plant.setOnClickListener(this);
        risk_search.setOnClickListener(this);
        type_layout1.setOnClickListener(this);
        type_layout2.setOnClickListener(this);
        type_layout3.setOnClickListener(this);
        type_layout4.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_org:
                selectOrg();
                break;
            case R.id.search_plant:
                // A plant can be picked only after a branch, because selectPlant sends filialeno
                // to the plant lookup.
                if (TextUtils.isEmpty(filialeno)) {
                    Utils.toast("请选择事业部/分公司！");
                    break;
                }
                selectPlant();
                break;
            case R.id.risk_search:
                // Only this button, and onCreate, fetch counts; picking a branch or a plant does
                // not refresh them on its own.
                getDataFromService();
                break;
            case R.id.type_layout1:
                Intent intent1 = new Intent(this,RiskSearchListActivity.class);
                // Layouts 1 to 4 send type codes "0" to "3" in order. rankno and typeno are never
                // set, so the list screen receives null for both.
                intent1.putExtra("type","0");
                intent1.putExtra("filialeno",filialeno);
                intent1.putExtra("plantno",plantno);
                startActivity(intent1);
                break;
            case R.id.type_layout2:
                Intent intent2 = new Intent(this,RiskSearchListActivity.class);
                intent2.putExtra("type","1");
                intent2.putExtra("filialeno",filialeno);
                intent2.putExtra("plantno",plantno);
                startActivity(intent2);
                break;
            case R.id.type_layout3:
                Intent intent3 = new Intent(this,RiskSearchListActivity.class);
                intent3.putExtra("type","2");
                intent3.putExtra("filialeno",filialeno);
                intent3.putExtra("plantno",plantno);
                startActivity(intent3);
                break;
            case R.id.type_layout4:
                Intent intent4 = new Intent(this,RiskSearchListActivity.class);
                intent4.putExtra("type","3");
                intent4.putExtra("filialeno",filialeno);
                intent4.putExtra("plantno",plantno);
                startActivity(intent4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, is ignored and keeps the previous
        // selection.
        if (resultCode == RESULT_OK && data != null) {
            String name;
            if (requestCode == REQUEST_ORG) {
                name = data.getStringExtra("name");
                filialeno = data.getStringExtra("no");
                search_org.setText(name);
                // Picking a new branch clears the plant, so a plant chosen under the previous
                // branch is not kept.
                plantno = "";
                search_plant.setText("");
            } else if (requestCode == REQUEST_PLANTNO) {
                name = data.getStringExtra("name");
                plantno = data.getStringExtra("no");
                search_plant.setText(name);
            }
        }
    }

    protected void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("filialeno",filialeno);
        params.addBodyParameter("plantno",plantno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRiskSimpleStats"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // dataParse catches every exception itself, so a malformed reply only
                        // prints a stack trace.
                        dataParse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Utils.showCustomToast(RiskStatisticActivity.this, "请求服务器失败");

                    }
                });
    }
    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Only a "success" result updates the bean and the views; any other result shows a
            // failure toast.
            if ("success".equals(object.optString("result"))) {
                // org.json's optString returns "" for a missing key, so a count the server leaves
                // out is shown as empty text.
                bean.setZdriskcount(object.optString("zdriskcount"));
                bean.setJdriskcount(object.optString("jdriskcount"));
                bean.setYbriskcount(object.optString("ybriskcount"));
                bean.setDriskcount(object.optString("driskcount"));
                setText();
            }else {
                Utils.toast("获取数据失败");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void setText() {
        zdriskcount.setText(bean.getZdriskcount());
        jdriskcount.setText(bean.getJdriskcount());
        ybriskcount.setText(bean.getYbriskcount());
        driskcount.setText(bean.getDriskcount());
    }
    private void selectOrg() {
        Intent foreignIntent=new Intent(this, SelectForeignActivity.class);
        // Name/value pairs handed to the picker under "request_params", with the service action
        // under "request_action". The lookup is fixed to page 1 with 20 entries.
        ArrayList<TwoInfo1> requestParams=new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno",Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page","1"));
        requestParams.add(new TwoInfo1("limit","20"));
        ArrayList<TwoInfo1> responseParams=new ArrayList<>();
        // The keys "no" and "name" match the extras that onActivityResult reads back from the
        // picker.
        responseParams.add(new TwoInfo1("no","no"));
        responseParams.add(new TwoInfo1("name","name"));
        foreignIntent.putParcelableArrayListExtra("response_params",responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params",requestParams);
        foreignIntent.putExtra("rows","rows");
        foreignIntent.putExtra("title","分公司");
        foreignIntent.putExtra("request_action","getFilialeList");
        startActivityForResult(foreignIntent,REQUEST_ORG);
    }

    private void selectPlant() {
        Intent foreignIntent=new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams=new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno",Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page","1"));
        requestParams.add(new TwoInfo1("limit","20"));
        // The plant lookup also carries the chosen branch number; this is the one difference from
        // the branch lookup, apart from the title, action and request code.
        requestParams.add(new TwoInfo1("filialeno",filialeno));
        ArrayList<TwoInfo1> responseParams=new ArrayList<>();
        responseParams.add(new TwoInfo1("no","no"));
        responseParams.add(new TwoInfo1("name","name"));
        foreignIntent.putParcelableArrayListExtra("response_params",responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params",requestParams);
        foreignIntent.putExtra("rows","rows");
        foreignIntent.putExtra("title","分厂/车间");
        foreignIntent.putExtra("request_action","getPlantList");
        startActivityForResult(foreignIntent,REQUEST_PLANTNO);
    }
}
