/*
 * Screen for choosing a logic device or device type from a server list, opened through
 * gotoGoodSelect with a type number, a starting keyword, a title and an optional work-bill flag.
 * getGoods posts the user, organisation, type number and keyword, then fills NewElcAdapter with
 * the returned types followed by the returned devices. Picking a device, or ticking a type's
 * checkbox, ends the screen with RESULT_OK; tapping the rest of a type row opens another instance
 * of this screen for that type. Results from a nested instance are passed straight up, so a pick
 * made several levels down reaches the first caller.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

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
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class NewElcSearchActivity extends BaseActivity implements NewElcAdapter.OnGoodSelectListener, XListView.IXListViewListener {
    /**
     * Launch extras copied in initData; keyword only seeds the search box, and later requests read
     * the box itself.
     */
    String typeno,keyword,titlename;
    ClearEditText keywordTxt;
    XListView xListView;
    /**
     * Chooses the result format: a one-item NameValueBean list under "data" when true, otherwise
     * "elc_nam" and "elc_no" extras.
     */
    private boolean isFromWorkBill = false;

    NewElcAdapter selectAdapter;

    /**
     * Starts the screen for a result without the work-bill flag, so the new instance uses the
     * plain result extras.
     */
    public static void gotoGoodSelect(Activity context ,String typeno,String keyword,String title,int requestCode){
        Intent intent = new Intent(context,NewElcSearchActivity.class);
        intent.putExtra("typeno",typeno);
        intent.putExtra("keyword",keyword);
        intent.putExtra("title", title);
        context.startActivityForResult(intent,requestCode);
    }

    public static void gotoGoodSelect(Activity context ,String typeno,String keyword,String title,int requestCode,boolean isFromWorkBill){
        Intent intent = new Intent(context,NewElcSearchActivity.class);
        intent.putExtra("typeno",typeno);
        intent.putExtra("keyword",keyword);
        intent.putExtra("title", title);
        intent.putExtra("isFromWorkBill", isFromWorkBill);
        context.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_list);

        // initData must run before initView, which uses the title and keyword it reads, and before
        // getGoods, which sends typeno.
        initData();
        initView();
        getGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        typeno = getIntent().getStringExtra("typeno");
        keyword = getIntent().getStringExtra("keyword");
        titlename = getIntent().getStringExtra("title");
        isFromWorkBill = getIntent().getBooleanExtra("isFromWorkBill", false);
    }

    private void initView(){
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(titlename);
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches once per Enter press, on key release; returning false leaves the key
                // event to the default handling as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    getGoods();
                }
                return false;
            }
        });
        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new NewElcAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        // The whole server reply is used with no paging, so load more stays off and onLoadMore
        // does nothing.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Puts the cursor after the seeded keyword.
            keywordTxt.setSelection(keyword.length());
        }
    }

    @Override
    public void onGoodSelect(NewElcListBean.RowsBean bean) {
        if (isFromWorkBill) {
            // The row is marked checked and redrawn before finishing; the returned value is the
            // device number and the name is its label.
            bean.setIsChecked(true);
            selectAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            ArrayList<NameValueBean> tempList = new ArrayList<NameValueBean>();
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setValue(bean.getElcno());
            nameValueBean.setName(bean.getElename());
            tempList.add(nameValueBean);
            intent.putExtra("data", tempList);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            bean.setIsChecked(true);
            selectAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("elc_nam", bean.getElename());
            intent.putExtra("elc_no", bean.getElcno());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onTypeSelect(NewElcListBean.TypesBean bean,String type) {
        // "1" comes from the type's checkbox and returns the type itself; any other code opens a
        // nested list.
        if ("1".equals(type)) {
            if (isFromWorkBill) {
                bean.setIsChecked(true);
                selectAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                ArrayList<NameValueBean> tempList = new ArrayList<NameValueBean>();
                NameValueBean nameValueBean = new NameValueBean();
                nameValueBean.setValue(bean.getTypeno());
                nameValueBean.setName(bean.getTypenam());
                tempList.add(nameValueBean);
                intent.putExtra("data", tempList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                bean.setIsChecked(true);
                selectAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("elc_nam", bean.getTypenam());
                intent.putExtra("elc_no", bean.getTypeno());
                setResult(RESULT_OK, intent);
                finish();
            }
        }else {
            // Passes the current search text and the type's name as the title; request code 0 is
            // the only value used, and onActivityResult does not check it.
            gotoGoodSelect(this, bean.getTypeno(), keywordTxt.getText().toString(), bean.getTypenam(), 0, isFromWorkBill);
        }
    }

    @Override
    public void onRefresh() {
        getGoods();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Called on create, on Enter and on pull-to-refresh; each successful reply replaces the whole
     * adapter content.
     */
    private void getGoods(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("typeno",typeno);
        params.addBodyParameter("keyword",keywordTxt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLogicDeviceList"),params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                Log.i("abc", "onSuccess: " + responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Runs only after the reply parses as a JSON object, so an unparseable reply
                    // leaves the old rows; types are added first so they sit above the devices.
                    selectAdapter.clearObjects();
                    //add type item
                    try {
                        // optJSONArray returns null when "types" is absent, so toString throws;
                        // the inner catch keeps that from skipping the rows below.
                        List<NewElcListBean.TypesBean> typeBeen = JSON.parseArray(object.optJSONArray("types").toString(), NewElcListBean.TypesBean.class);
                        selectAdapter.addObjects(typeBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //add good item
                    try {
                        List<NewElcListBean.RowsBean> itemBeen = JSON.parseArray(object.optJSONArray("rows").toString(), NewElcListBean.RowsBean.class);
                        selectAdapter.addObjects(itemBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The progress dialog and list animations are stopped on failure too, before the
                // toast.
                loadFinish();
                toast(R.string.request_failed);
            }
        });
    }

    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from a nested instance is forwarded, with its data unchanged; a
        // cancelled child leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
