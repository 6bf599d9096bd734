/*
 * Screen showing the star ranking list, opened through jumpActivity. Each time the activity
 * resumes it posts the user id and org number to the getStarRank service. It shows a progress
 * dialog during the request. On a "success" result it puts the returned date in the title view and
 * loads the parsed entries into StarRankAdapter. Otherwise it shows an error toast.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 星级榜单
 */
public class StarRankListActivity extends BaseActivity {

    private ListView recyclerView;
    private StarRankAdapter adapter;
    /**
     * Bound to the titleTxt view and used to show the date returned by the server.
     */
    private TextView monthTxt;
    private ImageView bacImg;

    public static void jumpActivity(Context context) {
        Intent intent = new Intent(context, StarRankListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_star_rank);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the list each time the screen comes
        // back to the foreground.
        getStarRank();
    }

    private void initView() {
        monthTxt = (TextView) findViewById(R.id.titleTxt);
        bacImg = (ImageView) findViewById(R.id.bacImg);
        recyclerView = (ListView) findViewById(R.id.news_recycle);
        adapter = new StarRankAdapter(this);
        recyclerView.setAdapter(adapter);
        bacImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getStarRank() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getStarRank"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is closed before parsing. A parse exception therefore
                            // leaves no dialog open; the exception is only printed and the list
                            // stays unchanged.
                            closeProgressDialog();
                            JSONObject jsonList = new JSONObject(responseInfo.result);
                            // Only the exact string "success" counts; a missing "result" gives an
                            // empty string and falls through to the failure toast.
                            if ("success".equals(jsonList.optString("result"))) {
                                monthTxt.setText(jsonList.optString("date"));
                                // fastjson parses the "data" field, a JSON array held as a string,
                                // into DataBean objects.
                                List<StarRankListBean.DataBean> visionList = JSON.parseArray(jsonList.optString("data"), StarRankListBean.DataBean.class);
                                // A null parse result leaves the adapter's current rows in place.
                                if (visionList != null) {
                                    adapter.setObjects(visionList);
                                }
                            } else {
                                Utils.toast("获取数据失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure the dialog is closed and a custom toast is shown,
                        // while the list keeps its previous contents.
                        closeProgressDialog();
                        Utils.showCustomToast(StarRankListActivity.this, "请求服务器失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
