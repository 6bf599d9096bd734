/*
 * Shows and edits the tracking rows of one supervised work item, identified by pkvalue. Loading
 * posts pkvalue to getHandleWorkTrack, and parseList replaces adapterList and hands it to the
 * adapter. Saving posts every row from getJson, plus the ids gathered in deletes, to
 * updateHandleWorkTrack and reloads the list on success. Text edits are written into the row beans
 * by the adapter. Person choices are written back by onActivityResult, using the row index saved
 * in chargerPos or leaderPos before the picker opened.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 督办工作跟踪记录列表
 */
public class MonthHandleWorkTrackActivity extends BaseActivity implements XListView.IXListViewListener {
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.xlistview)
    XListView xlistview;
    @InjectView(R.id.additem)
    TextView additem;

    /**
     * Key of the parent record; when it is empty, onCreate and a successful save both skip
     * loading.
     */
    private String pkvalue = "";
    private MonthHandleWorkTrackAdapter adapter;
    /**
     * False hides the save button and every row's delete control; the value comes from the
     * starting intent and defaults to true when the extra is absent.
     */
    private boolean isEdit = true;
    private static final int REQUEST_CHARGER = 100;//责任领导选择
    private static final int REQUEST_LEADER = 101;//分管领导选择

    /**
     * chargerPos and leaderPos hold the row waiting for a person picker result; -1 means none, and
     * onActivityResult ignores any index outside adapterList.
     */
    private int chargerPos = -1;
    private int leaderPos = -1;

    /**
     * Comma-joined childpkvalue of each row removed since the last successful save, e.g. deleting
     * rows with ids a then b gives "a,b". It is sent with every save and emptied only when the
     * server answers success.
     */
    private StringBuilder deletes = new StringBuilder();

    /**
     * Rows shown in the list and serialized by getJson; parseList clears and refills it, and the
     * add button appends to it.
     */
    private List<TrackBean.RowsBean> adapterList = new ArrayList<>();//adapter数据

    /**
     * Starts this screen for one record; an empty pkvalue opens it without loading anything.
     */
    public static void jumpActivity(Context context, String pkvalue, boolean isEdit) {
        Intent in = new Intent(context, MonthHandleWorkTrackActivity.class);
        in.putExtra("isEdit", isEdit);
        in.putExtra("pkvalue", pkvalue);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthhandlework_item);
        // Views must be injected before initView uses them, and initView must create the adapter
        // before any load can reach parseList.
        ButterKnife.inject(this);
        pkvalue = getIntent().getStringExtra("pkvalue");
        isEdit = getIntent().getBooleanExtra("isEdit", true);
        initView();
        if (!TextUtils.isEmpty(pkvalue)) {
            getHandleWorkTrack();
        }
    }


    private void initView() {

        headerLayout.showLeftBackButton();
        headerLayout.showTitle("督办工作跟踪记录");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHandleWorkTrack();
            }
        });
        // Save is offered only in edit mode.
        headerLayout.isShowRightText(isEdit);

        additem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row has every field null, which getJson sends as empty strings, including
                // an empty childpkvalue.
                TrackBean.RowsBean  rowsBean = new TrackBean.RowsBean();
                adapterList.add( rowsBean);
                adapter.setObjects(adapterList);
            }
        });


        xlistview.setXListViewListener(this);

        adapter = new MonthHandleWorkTrackAdapter(this, isEdit);
        xlistview.setAdapter(adapter);
        adapter.setOnItemDeleteListener(new MonthHandleWorkTrackAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Positions outside the adapter's current list are ignored; a comma is added only
                // between ids, so the string never starts with one.
                if(adapter.getObjects().size() > 0 && pos < adapter.getObjects().size() && pos >= 0){
                    if (deletes.length() == 0){
                        deletes.append(adapterList.get(pos).childpkvalue);
                    }else {
                        deletes.append(",");
                        deletes.append(adapterList.get(pos).childpkvalue);
                    }
                    adapter.removeObject(pos);
                }
            }

            @Override
            public void onChargerSelect(int pos) {
                // The row index is remembered here because the picker's result arrives later in
                // onActivityResult without it.
                chargerPos = pos;
                Intent intent = new Intent();
                intent.setClass(MonthHandleWorkTrackActivity.this,
                        SelectPersonActivity.class);
                intent.putExtra("title","请选择人员");
                startActivityForResult(intent, REQUEST_CHARGER);
            }

            @Override
            public void onLeaderSelect(int pos) {
                leaderPos = pos;
                Intent intent = new Intent();
                intent.setClass(MonthHandleWorkTrackActivity.this,
                        SelectPersonActivity.class);
                intent.putExtra("title","请选择人员");
                startActivityForResult(intent, REQUEST_LEADER);
            }
        });


    }

    /**
     * 更新list
     */
    private void updateHandleWorkTrack() {
        // Posts every row in adapterList, not just changed ones, along with all deletes gathered
        // since the last save.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("rowsjson", getJson());
        params.addBodyParameter("deletes", deletes.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("updateHandleWorkTrack"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result = jsonObject.optString("result");
                            String message = jsonObject.optString("message");
                            if (TextUtils.equals(result, "success")) {
                                toast("保存成功");
                                // Deletes are cleared only here, so after a failed save they are
                                // sent again with the next one.
                                deletes.setLength(0);
                                if (!TextUtils.isEmpty(pkvalue)) {
                                    getHandleWorkTrack();
                                }
                            } else {
                                // Falls back to the generic data error text when the server gives
                                // no message.
                                toast(TextUtils.isEmpty(message) ? getResources().getString(R.string.data_error) : message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the progress dialog was already
                            // closed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                });
    }


    /**
     * 获取提交的json数据
     */
    private String getJson() {
        JSONArray jsonArray = new JSONArray();
        // Each row becomes one object with the same ten keys, and TextUtils.isEmpty turns null
        // into "". A row with only handleinfo "x" gives {"childpkvalue":"","handleinfo":"x",...}
        // with every other value "". A JSONException drops just that row from the array.
        for (int i = 0; i < adapterList.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("childpkvalue", TextUtils.isEmpty(adapterList.get(i).childpkvalue) ? "" : adapterList.get(i).childpkvalue);
                jsonObject.put("handleinfo", TextUtils.isEmpty(adapterList.get(i).handleinfo) ? "" : adapterList.get(i).handleinfo);
                jsonObject.put("chargerno", TextUtils.isEmpty(adapterList.get(i).chargerno) ? "" : adapterList.get(i).chargerno);
                jsonObject.put("leaderno", TextUtils.isEmpty(adapterList.get(i).leaderno) ? "" : adapterList.get(i).leaderno);
                jsonObject.put("progressinfo", TextUtils.isEmpty(adapterList.get(i).progressinfo) ? "" : adapterList.get(i).progressinfo);
                jsonObject.put("trouble", TextUtils.isEmpty(adapterList.get(i).trouble) ? "" : adapterList.get(i).trouble);
                jsonObject.put("nextproject", TextUtils.isEmpty(adapterList.get(i).nextproject) ? "" : adapterList.get(i).nextproject);
                jsonObject.put("officeidea", TextUtils.isEmpty(adapterList.get(i).officeidea) ? "" : adapterList.get(i).officeidea);
                jsonObject.put("leaderidea", TextUtils.isEmpty(adapterList.get(i).leaderidea) ? "" : adapterList.get(i).leaderidea);
                jsonObject.put("sort", TextUtils.isEmpty(adapterList.get(i).sort) ? "" : adapterList.get(i).sort);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Both pull-to-refresh and load-more re-fetch the whole list for pkvalue; there is no paging.
     */
    @Override
    public void onRefresh() {
        getHandleWorkTrack();
    }

    @Override
    public void onLoadMore() {
        getHandleWorkTrack();
    }

    /**
     * 获取list
     */
    private void getHandleWorkTrack() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("getHandleWorkTrack"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();

                        parseList(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                });
    }

    /**
     * 解析list
     *
     * @param result
     */
    private void parseList(String result) {

        TrackBean trackBean = null;
        try {
            // A fastjson parse failure leaves trackBean null, which falls through to the error
            // toast below.
            trackBean = JSON.parseObject(result, TrackBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        if (trackBean != null && TextUtils.equals(trackBean.result, "success")) {
            // On success the list is replaced, not merged, so rows added locally but not yet saved
            // are dropped.
            adapterList.clear();
            // Guards against a response whose rows is null.
            if (trackBean.rows != null) {
                adapterList.addAll(trackBean.rows);
            }
            adapter.setObjects(adapterList);
        } else {
            toast(trackBean != null && !TextUtils.isEmpty(trackBean.message)
                    ? trackBean.message : getResources().getString(R.string.data_error));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a null data intent skips the update.
        if (requestCode == REQUEST_CHARGER && data != null) {
            Bundle bundle = data.getExtras();
            ArrayList<String> usernos = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            if(chargerPos >= 0 && chargerPos < adapterList.size()) {
                // Only the first chosen person is kept: its id goes into chargerno, which getJson
                // sends, and its name into chargername, which the row displays.
                adapterList.get(chargerPos).chargername = usernames.get(0);
                adapterList.get(chargerPos).chargerno = usernos.get(0);
                // Redraws the rows so the chosen name appears.
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode == REQUEST_LEADER && data != null){
            Bundle bundle = data.getExtras();
            ArrayList<String> usernos = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            if(leaderPos >= 0 && leaderPos < adapterList.size()) {
                adapterList.get(leaderPos).leadername= usernames.get(0);
                adapterList.get(leaderPos).leaderno= usernos.get(0);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
