/*
 * Loads one appraisal form from the server, shows its header fields and a list of people to score,
 * lets the user edit each person on a separate screen, then posts all scores and problem answers
 * back. onCreate runs initData, initView and getInfo in that order, because getInfo sends the code
 * read by initData and writes into the views bound by initView. The load response fills
 * contentList, which the adapter shows. onActivityResult replaces single entries of that list. The
 * save path checks and serializes the same list, together with the pkValue kept from loading.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemocraticInfoActivity extends BaseActivity {

    /**
     * Request code for the per-person edit screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQUEST_ITEM = 1;
    private HeaderLayout headerLayout;
    RecyclerView recyclerView;
    TextView checknameText;
    TextView timeText;
    TextView orgnameText;
    /**
     * Set from the load response and only compared when picking the header title.
     */
    private String type = "";
    /**
     * Record key taken from the load response and sent back unchanged by saveOrUpdate; it is null
     * until getInfo succeeds.
     */
    String pkValue;
    private String code = "";
    BaseUserAdapter formAdapter;
    /**
     * One entry per appraised person. The load response replaces it as a whole, onActivityResult
     * replaces single slots, and checkData, getConFormArray and getProFormArray read it.
     */
    List<DemocraticInfoBean.ContentBean> contentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_democratic_info);
        initData();
        initView();
        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * If the launching intent has no code extra, code becomes null instead of keeping its empty
     * default.
     */
    private void initData() {
        code = getIntent().getStringExtra("code");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("保存");
        // Saving goes through checkData first, so nothing is posted while any person still has an
        // unscored item.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    saveOrUpdate();
                }
            }
        });
        checknameText = (TextView) findViewById(R.id.checkname);
        timeText = (TextView) findViewById(R.id.time);
        orgnameText = (TextView) findViewById(R.id.orgname);
        recyclerView = (RecyclerView) findViewById(R.id.content_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        formAdapter = new BaseUserAdapter(this);
        // Passes the tapped position to the edit screen so its result can be written back into the
        // same slot of contentList in onActivityResult.
        formAdapter.setmItemClickListener(new BaseUserAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, String userid, DemocraticInfoBean.ContentBean contentBeen) {
                Intent intent = new Intent(DemocraticInfoActivity.this, DemocraticContentActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("position", position);
                intent.putExtra("contentBeen", contentBeen);
                startActivityForResult(intent, REQUEST_ITEM);
            }
        });
        recyclerView.setAdapter(formAdapter);
    }

    /**
     * Posts user id, org number and form code. On success it fills the header texts and rebuilds
     * contentList from the content array. Any parse error is printed and leaves the previous list
     * in place; a missing content array makes optJSONArray return null, so toString throws into
     * the same catch. A network failure only shows a toast.
     */
    private void getInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", code);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDemocraticAppraisalInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    checknameText.setText(object.optString("checkname"));
                    timeText.setText(object.optString("time"));
                    orgnameText.setText(object.optString("orgname"));
                    pkValue = object.optString("pkValue");
                    type = object.optString("type");
                    if ("0".equals(type)) {
                        headerLayout.showTitle("民主测评表");
                    } else {
                        headerLayout.showTitle("民主测评表");
                    }
                    // fastjson maps each element of the content array to a ContentBean; the field
                    // gets a new list object, which is handed to the adapter through setData.
                    contentList = JSON.parseArray(object.optJSONArray("content").toString(), DemocraticInfoBean.ContentBean.class);
                    formAdapter.setData(contentList);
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
     * Sends the scores grouped by item, the chosen problem answers and pkValue. The screen closes
     * only when the server returns result "success"; otherwise it shows the server's message.
     * getConFormArray is built twice here, once for the log line and once for the parameter.
     */
    private void saveOrUpdate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        Log.e("wsDebug", "FormArray==" + getConFormArray().toString());
        params.addBodyParameter("content", getConFormArray().toString());
        params.addBodyParameter("problem", getProFormArray());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveScoreRecord"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String s = object.optString("result");
                    if ("success".equals(s)) {
                        toast("保存成功");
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

    /**
     * Flattens every person's problems into one array of {no, radiono} objects in list order.
     * radiono is the answer number of an option whose ischeck is "1"; if several are marked the
     * last one wins, and if none is marked the object holds only no. Example: problem 3 with
     * options A(ischeck 0) and B(ischeck 1) yields {"no":"3","radiono":"B"}.
     */
    private String getProFormArray() {
        JSONArray jsonArray = new JSONArray();
        for (DemocraticInfoBean.ContentBean bean : contentList) {
            for (DemocraticInfoBean.ContentBean.ProblemBean problemBean : bean.getProblem()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("no", Utils.getSafeString(problemBean.getNo()));
                    for (AnswerBean resp : problemBean.getRadio()) {
                        if (resp.getIscheck().equals("1")) {
                            object.put("radiono", Utils.getSafeString(resp.getAnswerno()));
                        }
                    }
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Joins the answer numbers of options marked "1" into a comma list. Options 1(1), 2(0), 3(1)
     * give "1,3", and an input with nothing checked gives an empty string.
     */
    public static String getCheckedData(List<AnswerBean> checkedMxs) {
        StringBuilder buffer = new StringBuilder();
        for (AnswerBean bean : checkedMxs) {
            if ("1".equals(bean.getIscheck())) {
                buffer.append(bean.getAnswerno()).append(",");
            }
        }
        // Trims only when something was appended, so an empty builder never reaches
        // deleteCharAt(-1).
        if (buffer.length() > 0) {
            buffer = buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or carry no intent leave the list untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ITEM:
                    // Builds a fresh ContentBean from the returned extras instead of editing the
                    // old one, so ContentBean fields that are not sent back are not carried over.
                    DemocraticInfoBean.ContentBean bean = new DemocraticInfoBean.ContentBean();
                    String username = data.getStringExtra("username");
                    bean.setUsername(username);

                    String userid = data.getStringExtra("userid");
                    bean.setUserid(userid);
                    int position = data.getIntExtra("position", -1);
                    // The returned lists are copied into new ArrayLists. The casts assume the edit
                    // screen put serializable lists of these bean types under "content" and
                    // "problem".
                    List<DemocraticInfoBean.ContentBean.ScoreBean> content = new ArrayList<>();
                    content.addAll((List<DemocraticInfoBean.ContentBean.ScoreBean>) data.getSerializableExtra("content"));
                    bean.setDetails(content);
                    List<DemocraticInfoBean.ContentBean.ProblemBean> problemList = new ArrayList<>();
                    problemList.addAll((List<DemocraticInfoBean.ContentBean.ProblemBean>) data.getSerializableExtra("problem"));
                    bean.setProblem(problemList);
                    // position is the index sent out in onItemClick. The slot is replaced and the
                    // list is handed to the adapter again so it redraws.
                    contentList.set(position, bean);
                    formAdapter.setData(contentList);
                    break;
            }
        }
    }


    /**
     * Regroups scores from per person to per item. Every ScoreBean across all people is bucketed
     * by its item number, and each bucket holds {userid, score} maps. Each bucket becomes {no,
     * scores}, where scores is a JSON string written by fastjson rather than a nested array.
     * Example: A and B scoring item 1 as 5 and 4 give
     * [{"no":"1","scores":"[{\"userid\":\"A\",\"score\":\"5\"},{\"userid\":\"B\",\"score\":\"4\"}]"}].
     * Item order follows HashMap iteration, not list order.
     */
    private JSONArray getConFormArray() {
        HashMap<String, ArrayList<HashMap<String, String>>> type11Values = new HashMap<>();
        for (DemocraticInfoBean.ContentBean contentBean : contentList) {
            for (DemocraticInfoBean.ContentBean.ScoreBean scoreBean : contentBean.getDetails()) {
                // The first time an item number is seen it gets a new bucket; later people's
                // scores for that number are appended to the same bucket.
                ArrayList<HashMap<String, String>> scores = type11Values.get(scoreBean.getNo());
                if (scores == null) {
                    scores = new ArrayList<>();
                    type11Values.put(scoreBean.getNo(), scores);
                }
                HashMap<String, String> object = new HashMap<>();
                object.put("userid", Utils.getSafeString(scoreBean.getUserid()));
                object.put("score", Utils.getSafeString(scoreBean.getScore()));
                scores.add(object);
            }
        }
        JSONArray arrayObject = new JSONArray();
        Iterator<Map.Entry<String, ArrayList<HashMap<String, String>>>> it = type11Values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<HashMap<String, String>>> entry = it.next();
            JSONObject childObject = new JSONObject();
            try {
                childObject.put("no", Utils.getSafeString(entry.getKey()));
                childObject.put("scores", JSON.toJSONString(entry.getValue()));
                arrayObject.put(childObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayObject;
    }

    /**
     * Toasts and returns false at the first ScoreBean anywhere in contentList whose score is null
     * or empty. An empty list, or people with no details, pass.
     */
    private boolean checkData() {
        for (DemocraticInfoBean.ContentBean contentBean : contentList) {
            for (DemocraticInfoBean.ContentBean.ScoreBean scoreBean : contentBean.getDetails()) {
                if (TextUtils.isEmpty(scoreBean.getScore())) {
                    toast("存在未测评人员");
                    return false;
                }
            }
        }
        return true;
    }

}
