/*
 * Shows and edits one inventory check (盘点单): a list header holds the check id, warehouse and date,
 * and a ListView backed by CheckFormAdapter holds the detail rows. Without a checkno in the
 * intent, the screen builds a blank CheckInfoBean, lets the user pick a warehouse and date, and
 * creates the check on the server; otherwise it loads the check through getCheckDetail. For an
 * editable check, the warehouse's goods are fetched once and cached in CheckMaterialDao. Rows come
 * either from a scanned code checked against that cache or from a goods picker that reports back
 * through EventBus. Saving posts every row as JSON to saveOrUpdatecheckInfo and closes the screen
 * on success.
 */
package net.telvonix.mdzhaj.ui.check;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.check.adapter.CheckFormAdapter;
import net.telvonix.mdzhaj.ui.check.bean.CheckFormBean;
import net.telvonix.mdzhaj.ui.check.bean.CheckInfoBean;
import net.telvonix.mdzhaj.ui.check.dao.CheckMaterialDao;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.pick.GoodSelectActivity;
import net.telvonix.mdzhaj.ui.pick.GoodSelectManager;
import net.telvonix.mdzhaj.ui.pick.bean.SelectFinishEvent;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘点单明细
 */
public class CheckInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header views, assigned by initListHeader; they must exist before updateView writes the
     * loaded check into them.
     */
    TextView checkIdTxt;
    TextView checkHouseTxt;
    TextView checkDateTxt;
    /**
     * Both right_image views are hidden when Status is "0" or "1", together with locking the
     * header.
     */
    TextView right_image1;
    TextView right_image;


    /**
     * Holds the detail rows; its edit mode is fixed from shouldEdit when it is built, and its
     * houseno is copied from infoBean.
     */
    CheckFormAdapter formAdapter;
    ListView xListView;
    /**
     * The check on screen: built blank in initData when checkno is empty, otherwise null until
     * getCheckDetail (or TestDataFactory when AppConfig.falsedata) replaces it, which is why
     * onPause tests it for null.
     */
    CheckInfoBean infoBean;

    private static final String TAG = "CheckInfoActivity";
    

    /**
     * Header buttons whose labels and visibility change with the mode: "下一步" for a new check,
     * "保存"/"提交" after it exists, both hidden for Status "1".
     */
    TextView updateTxt;
    TextView saveTxt;
    /**
     * True for a new check (empty checkno) or for Status "0".
     */
    private boolean shouldEdit;
    private LinearLayout addView;


    /**
     * Warehouses as name/value pairs, filled asynchronously by getHouseList; until the reply
     * arrives, showSelectPopup does nothing.
     */
    List<NameValueBean> houseList = new ArrayList<>();

    /**
     * checkno comes from the intent and is set again by createCheck; being empty is what marks a
     * new check throughout the class. Status also comes from the intent.
     */
    String checkno,Status;
    /**
     * Request code given to the scanner and matched in onActivityResult.
     */
    private static final int REQUEST_QR = 222;
    private String qrcode="";
    /**
     * Set to "2" when the user chooses to scan and to "1" when the user chooses the picker;
     * saveOrUpdate has a parameter of the same name that shadows it.
     */
    private String type="1";



    /**
     * The order matters: initData sets checkno and registers for events, initView reads
     * checkno/Status and creates the header views and adapter, and getDemandInfo then fills those
     * views through updateView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        initData();
        initView();
        getHouseList();
        getDemandInfo();
    }

    /**
     * Balances the EventBus registration made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when the goods picker finishes; the picked goods are read back from GoodSelectManager
     * in initGoodForm.
     */
    public void onEvent(SelectFinishEvent event) {
        initGoodForm();
    }

    /**
     * A FlowSubmitEvent posted anywhere closes this screen.
     */
    public void onEvent(FlowSubmitEvent event) {
       finish();
    }

    /**
     * Calls updateAllMaterialCode with an empty code for the current houseno, the counterpart of
     * updateMaterialCode in initMaterialForm, whose stored codes the duplicate-scan check in
     * checkMaterial reads.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CheckMaterialDao dao  = CheckMaterialDao.getInstance();
        if (infoBean != null) {
            dao.updateAllMaterialCode(infoBean.houseno, "");
        }
    }

    /**
     * For a new check, houseno starts empty so checkParams refuses to save until a warehouse is
     * chosen; the user and organisation fields come from Utils.
     */
    private void initData() {
        EventBus.getDefault().register(this);  //eventbus
        checkno = getIntent().getStringExtra("checkno");
        Status = getIntent().getStringExtra("status");
        if(TextUtils.isEmpty(checkno)){
            infoBean = new CheckInfoBean();
            infoBean.checkno="";
            infoBean.houseno ="";
            infoBean.userid = Utils.getUserId();
            infoBean.username = Utils.getUserName();
            infoBean.checkorgno = Utils.getOrgNo();
            infoBean.checkorgnam = Utils.getOrgName();
        }
    }




    /**
     * Derives shouldEdit and then sets the header buttons; later mode blocks override earlier
     * visibility settings.
     */
    private void initView() {
        shouldEdit = TextUtils.isEmpty(checkno) || "0".equals(Status);
        HeaderLayout headerLayout = ((HeaderLayout) findViewById(R.id.headerLayout));
        headerLayout.showTitle("盘点单");
        headerLayout.showLeftBackButton();
        // Attached to the right container (last argument true), so the returned view is the
        // container, and the two buttons are found inside it.
        View rightView = getLayoutInflater().inflate(R.layout.check_info_right_view, headerLayout.getRightContainer(), true);
        updateTxt = (TextView) rightView.findViewById(R.id.check_update_text);
        saveTxt = (TextView) rightView.findViewById(R.id.check_save_text);
        updateTxt.setOnClickListener(this);
        saveTxt.setOnClickListener(this);
        addView = (LinearLayout) findViewById(R.id.add_check_layout);
        addView.setVisibility(shouldEdit ? View.VISIBLE : View.GONE);
        addView.setOnClickListener(this);

        // A new check shows only "下一步", which leads to createCheck; the add-row view stays hidden
        // until the server has created the check.
        if(TextUtils.isEmpty(checkno)){
            updateTxt.setVisibility(View.GONE);
            saveTxt.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
            saveTxt.setText("下一步");
        }
        // Status "0": "保存" calls saveOrUpdate("0"); "提交" asks for confirmation and then calls
        // saveOrUpdate("1").
        if("0".equals(Status)){
            updateTxt.setVisibility(View.VISIBLE);
            saveTxt.setVisibility(View.VISIBLE);
            updateTxt.setText("保存");
            saveTxt.setText("提交");
        }
        // Status "1" hides both buttons, leaving nothing to save.
        if("1".equals(Status)){
            updateTxt.setVisibility(View.GONE);
            saveTxt.setVisibility(View.GONE);
            updateTxt.setText("");
            saveTxt.setText("");
         }
        xListView = (ListView) findViewById(R.id.good_form_listview);
        View listHeader = initListHeader();
        // The header is added before setAdapter, which older Android versions require; it takes
        // list position 0.
        xListView.addHeaderView(listHeader);
        formAdapter = new CheckFormAdapter(this, shouldEdit);
        xListView.setAdapter(formAdapter);

        // For an existing check, the header is locked so the warehouse and date cannot be changed;
        // only a new check can pick them.
        if(  "1".equals(Status) ||"0".equals(Status) ){
            ViewManager viewManager = new ViewManager(listHeader);
            viewManager.blockAllChildView((ViewGroup) listHeader);
            right_image.setVisibility(View.GONE);
            right_image1.setVisibility(View.GONE);
            checkHouseTxt.setHint("");
            checkDateTxt.setHint("");
        }
    }

    /**
     * Inflated without a parent because the ListView adopts it as a header; the id row is hidden
     * for a new check, and taps on warehouse and date go to onClick.
     */
    private View  initListHeader(){
        View listHeader = getLayoutInflater().inflate(R.layout.check_info_header_layout, null);

        listHeader.findViewById(R.id.check_id_layout).setVisibility(TextUtils.isEmpty(checkno) ? View.GONE : View.VISIBLE);
        checkIdTxt = (TextView) listHeader.findViewById(R.id.check_info_id_text);
        checkHouseTxt = (TextView) listHeader.findViewById(R.id.check_info_house_text);
        checkDateTxt = (TextView) listHeader.findViewById(R.id.check_info_date_text);
        right_image = (TextView) listHeader.findViewById(R.id.right_image);
        right_image1 = (TextView) listHeader.findViewById(R.id.right_image1);
        checkHouseTxt.setOnClickListener(this);
        checkDateTxt.setOnClickListener(this);
        return  listHeader;
    }

    /**
     * Skipped for Status "1", where the header is locked and no warehouse can be picked. Each
     * element of "rows" becomes a NameValueBean with value "no" and name "name"; if "rows" is
     * missing, the exception is caught and printed, and houseList stays empty.
     */
    private void getHouseList() {
        if(!"1".equals(Status)) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getHouseList"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    try {

                        JSONObject object = new JSONObject(responseInfo.result);


                        JSONArray array = object.optJSONArray("rows");

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject ob = array.optJSONObject(i);

                            NameValueBean nameValueBean = new NameValueBean();
                            nameValueBean.setValue(ob.optString("no"));
                            nameValueBean.setName(ob.optString("name"));

                            houseList.add(nameValueBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(HttpException e, String s) {

                    toast(R.string.request_failed);
                }

            });
        }
    }

    /**
     * Requests every good in the chosen warehouse (keyword, page and limit sent empty) and hands
     * the reply to dataParse to fill the local cache; updateView and createCheck call it only when
     * that cache is empty for the houseno.
     */
    private void getGoodsInfoByHouse() {

        if(TextUtils.isEmpty(infoBean.houseno)){
            Utils.toast("请先选择仓库");
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("houseno", infoBean.houseno);
        params.addBodyParameter("keyword","");
        params.addBodyParameter("page","");
        params.addBodyParameter("limit","");

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsInfoByHouse"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                dataParse(responseInfo.result);

            }


            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }

        });
    }

    /**
     * On "success", parses "rows" with fastjson into MaterialItemBean objects and stores them in
     * CheckMaterialDao under infoBean.houseno; checkMaterial later looks scanned codes up in this
     * cache. Otherwise shows the server's message. Parse exceptions are printed.
     */
    protected void dataParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("result"))) {
                JSONArray array = object.optJSONArray("rows");
                List<MaterialItemBean> listBeen = JSON.parseArray(array.toString(), MaterialItemBean.class);
                CheckMaterialDao dao  = CheckMaterialDao.getInstance();
                dao.insertCheckMaterial(infoBean.houseno,listBeen);
                closeProgressDialog();
            } else {
                closeProgressDialog();
                toast(object.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




        /**
         * Three paths: a new check shows the blank bean at once; AppConfig.falsedata substitutes
         * test data; otherwise getCheckDetail is posted and the whole reply object, rows included,
         * is parsed into CheckInfoBean before updateView runs.
         */
        private void getDemandInfo() {
        if(TextUtils.isEmpty(checkno)){
            updateView();
        }else {
        if (AppConfig.falsedata) {
            infoBean = TestDataFactory.getTestCheckInfo();
            updateView();
        } else {
            showProgressDialog("");

            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("checkno", checkno);

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCheckDetail"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        if ("success".equals(object.optString("result"))) {
                            infoBean = JSON.parseObject(object.toString(), CheckInfoBean.class);
                            updateView();
                        } else {
                            toast(object.optString("message"));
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
        }
    }

    /**
     * Copies the bean into the header and adapter; rows may still be null for a new check.
     */
    private void updateView() {

        formAdapter.houseno = infoBean.houseno;

        checkIdTxt.setText(infoBean.checkid);
        checkHouseTxt.setText(infoBean.housenam);
        checkDateTxt.setText(infoBean.checkdate);
        formAdapter.setObjects(infoBean.rows);


        // Only an existing Status "0" check with a warehouse fills the goods cache, and only when
        // the cache is empty. Example: reopening such a check whose warehouse goods are already
        // cached skips the network call.
        if (!TextUtils.isEmpty(checkno) && !TextUtils.isEmpty(infoBean.houseno) && "0".equals(Status)) {
            CheckMaterialDao dao  = CheckMaterialDao.getInstance();
            List<MaterialItemBean> carBeen  =  dao.getCheckMaterialList(infoBean.houseno);
            if (carBeen.size() == 0) {
                getGoodsInfoByHouse();
            }
        }
    }

    /**
     * Sends only warehouse and date; checkParams still runs, and it passes with no rows. On
     * success, storing the returned checkno sends the next tap on the save button to the
     * confirm-and-submit branch. The buttons switch to "保存"/"提交", adding rows becomes possible,
     * and the goods cache is filled if empty.
     */
    private void createCheck() {
        if (checkParams()) {
            showProgressDialog("");

            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("houseno", infoBean.houseno);
            params.addBodyParameter("checkdate", checkDateTxt.getText().toString());

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("createCheck"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        if ("success".equals(object.optString("result"))) {
                            toast("保存成功");
                            checkno = object.optString("checkno");
                            addView.setVisibility(View.VISIBLE);
                            updateTxt.setVisibility(View.VISIBLE);
                            saveTxt.setVisibility(View.VISIBLE);
                            updateTxt.setText("保存");
                            saveTxt.setText("提交");
                            formAdapter.houseno = infoBean.houseno;
                            CheckMaterialDao dao  = CheckMaterialDao.getInstance();
                            List<MaterialItemBean> carBeen  =  dao.getCheckMaterialList(infoBean.houseno);
                            if (carBeen.size() == 0){
                                   getGoodsInfoByHouse();
                            }


                        } else {
                            toast(object.optString("message"));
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
    }

    /**
     * type is "0" from the save button and "1" from the confirmed submit. The request carries the
     * adapter's deleted child numbers and every current row as JSON from getFormArray. Any success
     * closes the screen; a "1" success also calls deleteAllMaterial for this warehouse's cache.
     */
    private void saveOrUpdate(final String type) {
        if (checkParams()) {
            showProgressDialog("");

            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("checkno", checkno);
            params.addBodyParameter("type", type);
            params.addBodyParameter("deletechildnos", formAdapter.getDeletedMxs());
            params.addBodyParameter("totaljson", getFormArray());


            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdatecheckInfo"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        if ("success".equals(object.optString("result"))) {
                            toast("保存成功");
                            if ("1".equals(type)){
                                CheckMaterialDao dao  = CheckMaterialDao.getInstance();
                                dao.deleteAllMaterial(infoBean.houseno);
                            }
                            finish();
                        } else {
                            toast(object.optString("message"));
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
    }

    /**
     * Serialises one JSON object per adapter row with the fields the server expects; a null
     * goodscode is sent as an empty string. A row whose put throws is left out. Example: two rows
     * give a two-element array string.
     */
    private String getFormArray() {
        JSONArray array = new JSONArray();
        for (CheckFormBean bean : formAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("checkchildno", bean.checkchildno);
                object.put("goodsno", bean.goodsno);
                object.put("goodscode", Utils.nulltoempty(bean.goodscode));
                object.put("goodsid", bean.goodsid);
                object.put("goodsnam", bean.goodsnam);
                object.put("stock", bean.stock);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return array.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_check_layout:
                // "是" opens the scanner, whose result arrives in onActivityResult under
                // REQUEST_QR; "否" opens the goods picker for this warehouse, whose result arrives
                // as a SelectFinishEvent.
                new AlertDialog.Builder(this)
                        .setTitle("提示！")
                        .setMessage("是否扫描物资二维码？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                type="2";
                                ZXingScanActivity.goMyActivity(CheckInfoActivity.this, REQUEST_QR);

                            }

                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        type="1";
                        GoodSelectActivity.gotoGoodSelect(CheckInfoActivity.this, infoBean.houseno, "");
                    }
                }).create().show();
                break;
            case R.id.check_info_house_text:
                // The popup lists houseList; choosing an entry sets both the text and
                // infoBean.houseno.
                showSelectPopup((TextView) v, houseList);
                break;
            // DateChooseView writes the picked date into the TextView itself; checkParams and
            // createCheck later read it from there.
            case R.id.check_info_date_text:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.check_update_text:
                saveOrUpdate("0");
                break;
            // Without a checkno this button creates the check; once a checkno exists, it asks for
            // confirmation and submits with type "1".
            case R.id.check_save_text:
                if(TextUtils.isEmpty(checkno)){
                    createCheck();
                }else {
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage("是否确认提交?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    saveOrUpdate("1");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();

                }
                break;
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){


        // Handles only successful results that carry data; the scanner returns the code under
        // "return_result", and an empty code shows a toast and stops.
        if (resultCode == RESULT_OK&&data != null) {
            switch (requestCode){
                case REQUEST_QR:
                    //处理扫描结果
                    qrcode = data.getExtras().getString("return_result");
                    if(TextUtils.isEmpty(qrcode)){
                        Utils.toast("扫码为空");
                        break;
                    }
                    addMaterial(qrcode);
                    break;
            }
        }
    }

    /**
     * Checks in two stages: the code must not already be on a row (checkMaterialForm), then it
     * must match a cached good that has not been scanned before (checkMaterial). With no rows yet,
     * the first stage is skipped.
     */
    private void addMaterial(String result) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setPositiveButton("确定", null).create();
        Log.e(TAG, "handlerResult: " +  result);
        if(formAdapter.getObjects().size()>0){
            if (!checkMaterialForm(result)){
                dialog.setMessage("盘点明细有相同的物资二维码！请重新扫描");
                dialog.show();
            }else{
                checkMaterial(result);
            }
        }else{
            checkMaterial(result);
        }
    }

    /**
     * The goods id is the text before the first underscore, e.g. "A12_0003" gives "A12"; a code
     * with no underscore is used whole. The id must exist in the warehouse cache, and the full
     * code must not already be recorded there, or a dialog asks for a rescan.
     */
    private void checkMaterial(String result) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setPositiveButton("确定", null).create();
        String goodsid = result.split("\\_")[0];
        CheckMaterialDao dao  = CheckMaterialDao.getInstance();
        MaterialItemBean infoItemResult = dao.getCheckMaterial(infoBean.houseno, goodsid);
        if (infoItemResult == null) {
            dialog.setMessage("该仓库下没有该物资！请重新扫描");
            dialog.show();
        } else {
            MaterialItemBean infoItemCodeResult = dao.getCheckMaterialCode(infoBean.houseno, result);
            if (infoItemCodeResult == null) {
                initMaterialForm(infoItemResult, result);
            } else {
                dialog.setMessage("不能重复扫描相同的物资二维码！请重新扫描");
                dialog.show();
            }
        }
    }
    /**
     * Creates rows lazily and appends a row copied from the cached good, carrying the full scanned
     * code. It then scrolls toward the end, where positions count the header, and records the code
     * in the cache so the same code is refused next time.
     */
    private void initMaterialForm(MaterialItemBean goodBeen, String goodscode) {
        if (infoBean.rows == null) {
            infoBean.rows = new ArrayList<CheckFormBean>();
        }
        CheckFormBean form = new CheckFormBean();
        form.copyFromGoodItem(goodBeen);
        form.goodscode = goodscode;
        infoBean.rows.add(form);
        formAdapter.setObjects(infoBean.rows);
        xListView.setSelection(formAdapter.getObjects().size()+1);
        CheckMaterialDao dao  = CheckMaterialDao.getInstance();
        dao.updateMaterialCode(infoBean.houseno, form.goodsid, goodscode);
    }

    /**
     * Appends every picked good as a row. The duplicate check uses contains, so it relies on
     * CheckFormBean's equals. The first duplicate stops the loop, clears the picker's goods and
     * returns without calling setObjects; otherwise all picks are shown and clearGoods runs
     * afterwards.
     */
    private void initGoodForm() {
        List<MaterialItemBean> goodBeen = GoodSelectManager.getAllGoods(this);
        if (infoBean.rows == null) {
            infoBean.rows = new ArrayList<CheckFormBean>();
        }
        if (goodBeen.size() > 0) {
            for (MaterialItemBean bean : goodBeen) {
                CheckFormBean form = new CheckFormBean();
                form.copyFromGoodItem(bean);
                //校验物资是否已经选过不能重复添加
                if (infoBean.rows.contains(form)) {
                    Utils.toast("不能重复添加相同的盘点单明细！请重新选择");
                    GoodSelectManager.clearGoods(this);
                    return;
                }
                infoBean.rows.add(form);
            }
        }
        formAdapter.setObjects(infoBean.rows);
        GoodSelectManager.clearGoods(this);
    }


    /**
     * Returns false as soon as any row has exactly this code. Rows added through the picker may
     * carry a null goodscode, which never matches because equals is called on the scanned string.
     */
    private boolean checkMaterialForm(String goodscode) {
        //校验物资二维码是否已经添加过
        for (int i = 0; i < formAdapter.getObjects().size(); i++) {
            CheckFormBean bean = formAdapter.getItem(i);
            if (goodscode.equals(bean.goodscode)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Names are listed in the same order as valueBeen, so the clicked index maps straight back to
     * its bean. An empty or null list shows no popup, for example before getHouseList has
     * answered. Only the warehouse view updates infoBean.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }
        BottomPopupWindow window = new BottomPopupWindow();
        window.showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean valueBean = valueBeen.get(i);
                view.setText(valueBean.name);
                switch (view.getId()) {
                    case R.id.check_info_house_text:
                        infoBean.houseno = valueBean.value;
                        break;
                }
            }
        });
    }

    /**
     * Checks warehouse, then date, then rows; the first failure shows its toast and the method
     * returns false.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(infoBean.houseno)) {
            toast("请选择盘点仓库！");
        } else if (TextUtils.isEmpty(checkDateTxt.getText().toString())) {
            toast("请选择盘点时间！");
        } else {
            return checkForm();
        }
        return false;
    }

    /**
     * No rows counts as valid. Otherwise every row needs a stock value, and the message numbers
     * rows from 1; for example, a third row with empty stock names "盘点单明细(3)".
     */
    private boolean checkForm() {
        List<CheckFormBean> formBeen = formAdapter.getObjects();
        if (formBeen == null || formBeen.size() <= 0) {
            return true;
        }
        for (int i = 0; i < formBeen.size(); i++) {
            CheckFormBean bean = formBeen.get(i);
            String formTitle = "盘点单明细(" + (i + 1) + ")";
            if (TextUtils.isEmpty(bean.stock)) {
                toast("请填写" + formTitle + "的库存数量！");
                return false;
            }
        }
        return true;
    }

}
