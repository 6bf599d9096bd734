/*
 * Shows and edits attendance for one meeting, identified by the pkvalue extra. onCreate reads that
 * extra, builds two non-paging lists, then starts two independent async requests: one fetches the
 * selectable sign states into signStateList, and the other posts to getMeetingAttendanceInfo and
 * fills the per-person rows and the statistics list. Tapping a row's state records its position in
 * cursor and opens a bottom popup of state names; choosing one rewrites that row in the adapter.
 * The header's 保存 button posts every row's person number and state code to updateSignInfo and
 * closes the screen when the server answers success.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SignInfoActivity extends BaseActivity {
    //参加情况
    private XListView xListView;
    //签到信息
    private XListView listView;
    private String pkvalue;
    private SignInfoAdapter adapter;
    private SignStatisticsAdapter statisticsAdapter;
    //标题栏
    private HeaderLayout mHeaderLayout;

    /**
     * Writes the id under the same pkvalue key that getIntentData reads.
     */
    public static void goSelf(Context context, String pkValue) {
        Intent intent = new Intent(context, SignInfoActivity.class);
        intent.putExtra("pkvalue", pkValue);
        context.startActivity(intent);
    }

    private void getIntentData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        // Must run before getSignInfo, whose request sends pkvalue.
        getIntentData();
        initView();
        getInitValues();
        getSignInfo();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("签到信息");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.setRightText("保存");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSignInfo();
            }
        });


        xListView = (XListView) findViewById(R.id.sign_statistics);
        // Pull-to-refresh and load-more are turned off on both lists, so each one is filled once
        // by getSignInfo.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        statisticsAdapter = new SignStatisticsAdapter();
        xListView.setAdapter(statisticsAdapter);

        listView = (XListView) findViewById(R.id.sign_info_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new SignInfoAdapter();
        adapter.setListener(new SignInfoAdapter.ItemBottomClickListener() {

            @Override
            public void signState(TextView tv, int pos) {
                // The popup's callback finds the row through cursor, so the position is stored
                // before the popup opens.
                cursor = pos;
                showSelectPopup(tv, signStateList);
            }
        });
        listView.setAdapter(adapter);
    }

    /***
     * 获取签到信息
     */
    private void getSignInfo() {
        showProgressDialog("");
        // 发送http请求
        HttpUtils httpUtils = new HttpUtils();
        // 填充param参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMeetingAttendanceInfo"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        // The dialog is closed before parsing, so it disappears even if parsing
                        // fails.
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Any result other than success leaves both lists as they were.
                            if ("success".equals(jsonObject.optString("result"))) {
                                // If rows or AttendanceInfo is missing, optJSONArray yields null
                                // and toString throws; the catch below prints the error before
                                // either adapter is updated.
                                List<SiggInfoBean.RowsBean> list = JSON.parseArray(jsonObject.optJSONArray("rows").
                                        toString(), SiggInfoBean.RowsBean.class);
                                List<SiggInfoBean.InfoBean> list2 = JSON.parseArray(jsonObject.
                                        optJSONArray("AttendanceInfo").toString(), SiggInfoBean.InfoBean.class);
                                adapter.setObjects(list);
                                statisticsAdapter.setObjects(list2);
                                statisticsAdapter.notifyDataSetChanged();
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

    /***
     * 保存签到信息
     */
    private void updateSignInfo() {
        showProgressDialog("");
        // 发送http请求
        HttpUtils httpUtils = new HttpUtils();
        // 填充param参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        // getPara serializes the rows as the user has edited them in the adapter.
        params.addBodyParameter("json", getPara());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateSignInfo"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only a success result closes the screen; any other result keeps the
                            // edits on screen and shows a failure toast.
                            if ("success".equals(jsonObject.optString("result"))) {
                                toast("保存成功");
                                finish();
                            } else {
                                toast("保存失败");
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
     * Builds one object per adapter row holding the person number and state code, e.g. two rows
     * give [{joinPersonNo, signStateNo}, {joinPersonNo, signStateNo}] and no rows give []. A row
     * whose put throws is left out.
     */
    private String getPara() {
        JSONArray jsonArray = new JSONArray();
        List<SiggInfoBean.RowsBean> beanList = adapter.getObjects();
        for (SiggInfoBean.RowsBean bean : beanList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("joinPersonNo", bean.getJoinPersonNo());
                jsonObject.put("signStateNo", bean.getSignStateNo());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }


    /**
     * Starts empty and is replaced when the field options arrive, so until then showSelectPopup
     * returns at once and a tap on a state does nothing.
     */
    List<NameValueBean> signStateList = new ArrayList<>();
    /**
     * Position of the row whose state was last tapped; shared between the adapter listener and the
     * popup callback.
     */
    int cursor = 0;

    private void getInitValues() {
        // Asks for the options of field LNK_STA in RMMTUSRLNK and keeps the first returned group;
        // on error only the message is toasted and signStateList stays as it was.
        ActionRequestUtil.getFieldOption(new String[]{"RMMTUSRLNK"}, new String[]{"LNK_STA"}, new ParseCallback<FieldOptionBean>() {

            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    signStateList = fieldOptionBean.fields[0];
                } else
                    toast(e.getMessage());
            }
        });
    }


    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        // Names are added in the order of valueBeen, so the popup position indexes the same
        // option; e.g. tapping row 2 and then option 1 gives row 2 the name and value of option 1.
        List<String> strings = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            strings.add(valueBean.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, strings,
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        SiggInfoBean.RowsBean detail = adapter.getItem(cursor);
                        NameValueBean valueBean = valueBeen.get(position);
                        detail.setSignState(valueBean.getName());
                        detail.setSignStateNo(valueBean.getValue());
                        // Redraws so the changed row shows its new state; getPara later reads the
                        // updated code from the same row.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
