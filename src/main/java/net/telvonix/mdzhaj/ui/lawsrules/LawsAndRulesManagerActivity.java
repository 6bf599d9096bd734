/*
 * Browses the categories and files returned by the getLawsOrRulesList service, one activity
 * instance per level. Each instance posts its typeno, type and keyword, then fills the adapter
 * with type rows followed by file rows. Tapping a type opens another instance one level down;
 * tapping a file hands it to NewFileOpenUtil. The static titles and activities lists hold every
 * live instance in opening order and feed the PathTextView breadcrumb, whose clicks finish the
 * instances above the chosen level.
 */
package net.telvonix.mdzhaj.ui.lawsrules;

import android.app.Activity;
import android.content.Context;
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
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.PathTextView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class LawsAndRulesManagerActivity extends BaseActivity
        implements LawsAndRulesFileAdapter.OnGoodSelectListener, XListView.IXListViewListener {

    XListView xListView;
    /**
     * 筛选框
     */
    ClearEditText keywordTxt;
    String type;
    String keyword, typeno, titlename;
    private PathTextView pathTextView;
    /**
     * Parallel lists: titles[i] belongs to activities[i]. initData appends to both, and onDestroy
     * removes the same index from both. Being static, they are shared by every instance in the
     * process.
     */
    public static List<String> titles = new ArrayList<String>();
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Finishes each instance opened after the first one titled target, newest first, using the
     * size taken before the loop. For titles [A, B, C, D] and target B, index is 1, so D and C are
     * finished. With duplicate titles the earliest match wins. An absent title gives -1, so every
     * listed instance is finished.
     */
    public void clearAcitivtys(String target) {
        int size = activities.size();
        int index = titles.indexOf(target);
        for (int i = size - 1; i > index; i--) {
            Activity activity = activities.get(i);
            activity.finish();
        }
    }
    LawsAndRulesFileAdapter selectAdapter;

    /**
     * Starts one new level: select becomes the typeno sent in that instance's request, and title
     * becomes its header and breadcrumb entry.
     */
    public static void gotoGoodSelect(Context context, String select, String keyword, String title, String type) {
        Intent intent = new Intent(context, LawsAndRulesManagerActivity.class);
        intent.putExtra("typeno", select);
        intent.putExtra("keyword", keyword);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws_and_rules_file_manager);
        // initData runs first because it registers this title before the breadcrumb is given the
        // list, and it sets titlename and keyword for initView. getGoods runs last because it
        // reads keywordTxt and uses selectAdapter.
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
        int index = activities.indexOf(this);
        activities.remove(index);
        titles.remove(index);
    }

    private void initData() {
        typeno = getIntent().getStringExtra("typeno");
        keyword = getIntent().getStringExtra("keyword");
        titlename = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        titles.add(titlename);
        activities.add(this);
    }

    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(titlename);

        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is acted on only at key-up, so one press sends one request; returning
                // false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    getGoods();
                }
                return false;
            }
        });

        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new LawsAndRulesFileAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        // Pull-down refresh reruns getGoods; pull-up loading is disabled.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);

        pathTextView = (PathTextView) findViewById(R.id.recycle);
        pathTextView.setTitles(titles, new PathTextView.OnItemClickListener() {

            @Override
            public void onClick(String title, long currentId, int backCount) {
                clearAcitivtys(title);
            }
        });


        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            keywordTxt.setSelection(keyword.length());
        }


    }

    @Override
    public void onGoodSelect(final AttachEntity bean) {
        NewFileOpenUtil.openFileDialog(this, bean.toFileEntity(), "tripdoc", -100);
    }

    @Override
    public void onTypeSelect(final TeamFileListBean.TypesBean bean) {
        // The type carries unchanged down the tree, while typeno and the title come from the
        // tapped row. The keyword is whatever is in the box now, which may differ from the one
        // this level opened with.
        LawsAndRulesManagerActivity.gotoGoodSelect(this, bean.getTypeno(),
                keywordTxt.getText().toString(), bean.getTypename(), type);
    }

    @Override
    public void onRefresh() {
        getGoods();
    }

    @Override
    public void onLoadMore() {

    }

    private void getGoods() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("typeno", typeno);
        params.addBodyParameter("type", type);
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLawsOrRulesList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Stopping the dialog and the refresh indicator first means they end even
                        // if parsing below fails.
                        loadFinish();
                        Log.i("abc", "onSuccess: " + responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Cleared only after the body parses as JSON; a malformed body throws
                            // in the constructor first, leaving the previous rows shown.
                            selectAdapter.clearObjects();
                            try {
                                // Types are added before rows, so they list above the files. Each
                                // array has its own try: a missing key makes optJSONArray return
                                // null and toString throw, which drops only that part.
                                List<TeamFileListBean.TypesBean> typeBeen = JSON
                                        .parseArray(jsonObject.optJSONArray("types").toString(), TeamFileListBean.TypesBean.class);
                                selectAdapter.addObjects(typeBeen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                List<AttachEntity> itemBeen = JSON
                                        .parseArray(jsonObject.optJSONArray("rows").toString(), AttachEntity.class);
                                selectAdapter.addObjects(itemBeen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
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
}
