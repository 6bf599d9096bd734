/*
 * Edits the hazard-exposure rows of the record named by the "pkvalue" extra. On creation it
 * requests, without ordering them, the work-type options (field GZ_TYP) and the existing rows from
 * getDiseaseInfo. Each row has two pickers reached through HarmFormAdapter callbacks: a work type
 * chosen in a bottom popup filled from the loaded options, and a hazard factor chosen in
 * SelectForeignActivity and returned through onActivityResult. Both pickers store the tapped row's
 * position in cursor before opening, and their result handlers write into the row at cursor.
 * Saving posts all rows to updateDiseaseInfo and closes the screen on success.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.pick.bean.PickInfoBean;
import net.telvonix.mdzhaj.ui.profile.adapter.HarmFormAdapter;
import net.telvonix.mdzhaj.ui.profile.adapter.HarmListBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the intent in initData and sent as "pkValue" in both the load and the save
     * request.
     */
    String  pkvalue;
    HarmFormAdapter formAdapter;
    XListView  xListView;
    PickInfoBean infoBean;

    /**
     * Starts empty and is replaced once getInitValues answers; until then showSelectPopup returns
     * without showing anything, so the work-type picker does nothing.
     */
    List<NameValueBean>  pickTypList =new ArrayList<>();
    // index of the row currently being edited
    int cursor = 0;

    private LinearLayout expendtypLyt;
    /**
     * Request code for the hazard-factor picker, matched in onActivityResult.
     */
    private static final int BUDGET_HARM = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_info);
        initData();
        initView();
        // The option request and the row request run independently; neither waits for the other.
        getInitValues();
        getPickInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        pkvalue=getIntent().getStringExtra("pkvalue");

    }

    private void initView() {
        HeaderLayout headerLayout= (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("危害接触史");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });

        xListView = (XListView) findViewById(R.id.good_form_listview);
        xListView.setPullRefreshEnable(false);
        formAdapter = new HarmFormAdapter(this, new HarmFormAdapter.ItemBottomClickListener() {
            @Override
            public void worktypeClick(TextView textView,int pos) {
                // The row position is saved first so the popup's item click later updates this
                // same row.
                cursor = pos;
                showSelectPopup(textView, pickTypList);

            }

            @Override
            public void diseaseClick(int pos) {
                // cursor stays set while SelectForeignActivity is open, and onActivityResult
                // writes the returned hazard into the row at this position.
                cursor=pos;
                Intent intent = new Intent();
                ArrayList<TwoInfo1> arrayList = new ArrayList<TwoInfo1>();
                // These pairs are handed to the picker as its request parameters for the
                // getHarmList action.
                arrayList.add(new TwoInfo1("userid", Utils.getUserId()));
                arrayList.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                arrayList.add(new TwoInfo1("page", "1"));
                ArrayList<TwoInfo1> keys = new ArrayList<TwoInfo1>();
                // The first name of each pair ("no", "name", "other") is the extra key that
                // onActivityResult reads back.
                keys.add(new TwoInfo1("no", "value"));
                keys.add(new TwoInfo1("name", "name"));
                keys.add(new TwoInfo1("other", "safeguard"));
                intent.setClass(DiseaseInfoActivity.this, SelectForeignActivity.class);
                intent.putExtra("title", "选择危害因素");
                intent.putExtra("request_action", "getHarmList");
                intent.putExtra("rows", "rows");
                intent.putParcelableArrayListExtra("response_params", keys);
                intent.putParcelableArrayListExtra("request_params", arrayList);
                startActivityForResult(intent, BUDGET_HARM);
            }
        });
        xListView.setAdapter(formAdapter);

        View addView = findViewById(R.id.add_pick_form_layout);
        addView.setOnClickListener(this);




    }

    private void getInitValues() {
        // One field name and one option code are requested, so fields[0] is the option list for
        // GZ_TYP; on failure the error message is shown and pickTypList stays as it was.
        ActionRequestUtil.getFieldOption(new String[]{"SFZYBSLIN"}, new String[]{ "GZ_TYP"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception ex, FieldOptionBean result) {
                if (ex == null) {
                   pickTypList=result.fields[0];
                } else {
                    toast(ex.getMessage());
                }
            }
        });
    }

    private void getPickInfo(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue",pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDiseaseInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = jsonObject.optJSONArray("rows");
                    String json = jsonArray.toString();
                    // Same parsing as the diagnose screen: a response without a "rows" array ends
                    // in the catch and leaves the list unchanged.
                    List<HarmListBean.RowsBean> listBeen=JSON.parseArray(json, HarmListBean.RowsBean.class);
                    formAdapter.setObjects(listBeen);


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

    private void saveOrUpdate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Only the codes chosen by the pickers (workTypeno, diseaseInfono) are sent, not the
        // display names or defense stored on the rows.
        params.addBodyParameter("rowsjson", getFormArray());
        params.addBodyParameter("pkValue",pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateDiseaseInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only "success" closes the screen; any other result shows the server's
                    // "message".
                    if ("success".equals(jsonObject.optString("result"))) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast(jsonObject.optString("message"));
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

    /**
     * Builds one JSON object per adapter row, in list order, and returns the array as a string.
     */
    private String getFormArray() {
        JSONArray jsonArray = new JSONArray();

        List<HarmListBean.RowsBean> objects = formAdapter.getObjects();
        for (HarmListBean.RowsBean bean : objects) {
            JSONObject jo=new JSONObject();
            try {
                jo.put("mxno",Utils.getSafeString(bean.getMxno()));
                jo.put("startTime",Utils.getSafeString(bean.getStartTime()));
                jo.put("endTime",Utils.getSafeString(bean.getEndTime()));
                jo.put("workPlace",Utils.getSafeString(bean.getWorkPlace()));
                jo.put("workTypeno",Utils.getSafeString(bean.getWorkTypeno()));
                jo.put("diseaseInfono",Utils.getSafeString(bean.getDiseaseInfono()));
                // Unlike the other fields, remark is put as is, and org.json's put with a null
                // value removes the key, so a row with no remark has no "remark" entry.
                jo.put("remark",bean.getRemark());
                jsonArray.put(jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch  (v.getId()){
            case R.id.add_pick_form_layout:
                // The blank row is appended locally; its pickers work through the same cursor
                // mechanism as loaded rows.
                HarmListBean.RowsBean bean=new HarmListBean.RowsBean();
                formAdapter.getObjects().add(bean);
                formAdapter.notifyDataSetChanged();
                // The position used is the row count after the add.
                xListView.setSelection(formAdapter.getObjects().size());
                break;
        }
    }


    /**
     * A cancelled pick or a result without data changes nothing. Otherwise the row at cursor takes
     * the returned extras. Example: tapping the hazard field of row 2 sets cursor to 2, and
     * picking an entry fills row 2's diseaseInfono, diseaseInfo and defense from "no", "name" and
     * "other".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The row is fetched by cursor before the request code is checked, so it is the row
            // whose picker was last opened.
            HarmListBean.RowsBean detail = formAdapter.getItem(cursor);
            if (data != null) {
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    case BUDGET_HARM:
                        if (data != null) {
                            detail.setDiseaseInfono(bundle.getString("no"));
                            detail.setDiseaseInfo(bundle.getString("name"));
                            detail.setDefense(bundle.getString("other"));
                        }
                        formAdapter.notifyDataSetChanged();
                        break;

                }

            }
        }
    }

    /**
     * Lists the option names in their original order, so the popup position indexes straight back
     * into valueBeen. For example, position 1 selects valueBeen.get(1).
     */
    private void showSelectPopup(TextView textView, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) return;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < valueBeen.size(); i++) {
            NameValueBean typeBean = valueBeen.get(i);
            items.add(typeBean.name);

        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, textView, items, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row at cursor gets the name for display and the value as the code that
                // getFormArray sends as workTypeno.
                HarmListBean.RowsBean detail = formAdapter.getItem(cursor);
                NameValueBean bean = valueBeen.get(position);
                detail.setWorkType(bean.getName());
                detail.setWorkTypeno(bean.getValue());
                formAdapter.notifyDataSetChanged();
            }
        });
    }


}
