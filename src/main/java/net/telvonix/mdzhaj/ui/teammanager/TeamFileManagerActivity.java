/*
 * Shows one level of a team's file tree: categories first, then files, both fetched from the
 * server and drawn by TeamFileAdapter. Tapping a category starts another instance of this activity
 * for that category's typeno, so levels stack up. The static titles and activities lists are
 * shared by all instances and form the breadcrumb that PathTextView displays. Tapping a breadcrumb
 * title finishes every level above it. onCreate must run initData before initView, because
 * initView reads titles and keyword, and getGoods must come last because it reads keywordTxt and
 * fills selectAdapter.
 */
package net.telvonix.mdzhaj.ui.teammanager;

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

public class TeamFileManagerActivity extends BaseActivity implements TeamFileAdapter.OnGoodSelectListener, XListView.IXListViewListener {


    String typno, teamno, keyword, titlename, type;
    ClearEditText keywordTxt;
    TeamFileAdapter selectAdapter;
    XListView xListView;
    /**
     * These two lists are shared by every open level and kept in step. titles can hold one extra
     * leading root entry that has no activity.
     */
    public static List<String> titles = new ArrayList<>();
    public static List<Activity> activities = new ArrayList<>();
  
    private PathTextView pathTextView;


    /**
     * indexOf returns the first matching title, and that index is used directly against
     * activities. Example: titles [root, A, B] and activities [a, b]. Tapping A gives index 1 and
     * finishes only b, so A stays on screen. Tapping root gives index 0 and finishes b and a,
     * returning to the team list.
     */
    public void clearAcitivtys(String title) {
        int index = titles.indexOf(title);
        for (int i = activities.size() - 1; i >= index; i--) {
            activities.get(i).finish();
        }

    }

    /**
     * type "1" marks a top-level entry, which resets the breadcrumb in initData; category taps
     * pass "2" so the new level is appended instead.
     */
    public static void gotoGoodSelect(Activity activity, String teamno, String typno, String keyword, String title, String type) {
        Intent intent = new Intent(activity, TeamFileManagerActivity.class);
        intent.putExtra("typno", typno);
        intent.putExtra("teamno", teamno);
        intent.putExtra("keyword", keyword);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_file_manager);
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
        // Example: titles [root, A, B] and activities [a, b]. When b is destroyed, offset is 1 and
        // index is 1, so activities[1] and titles[2] (B) are removed together.
        int offset = titles.size() - activities.size();
        int index = activities.indexOf(this);
        activities.remove(index);
        // titles usually starts with the root title, so it is one ahead of activities; a level
        // restored on its own has no root entry
        titles.remove(index + offset);
    }

    private void initData() {
        typno = getIntent().getStringExtra("typno");
        teamno = getIntent().getStringExtra("teamno");
        keyword = getIntent().getStringExtra("keyword");
        titlename = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // A top-level entry starts a fresh breadcrumb with the root title. This is the same string
        // TeamListActivity uses as its header.
        if ("1".equals(type)){
            titles.clear();
            titles.add("班组档案");
        }
        titles.add(titlename);
        activities.add(this);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(titlename);
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search runs only on the key-up of Enter, so one press triggers a single
                // request. Returning false lets the view still handle the key itself.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputView();
                    getGoods();
                }
                return false;
            }
        });
        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new TeamFileAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        // Paging is off and onLoadMore is empty, so the whole level is reloaded only by
        // pull-to-refresh or a new search.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        pathTextView = (PathTextView) findViewById(R.id.recycle);
        pathTextView.setTitles(titles, new PathTextView.OnItemClickListener() {
            @Override
            public void onClick(String title, long currentId, int backCount) {
                clearAcitivtys(title);
            }
        });
        // The child level starts with the keyword its parent was searching, and the cursor is
        // moved to the end of that text.
        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            keywordTxt.setSelection(keyword.length());
        }
    }

    @Override
    public void onGoodSelect(AttachEntity bean) {
        NewFileOpenUtil.openFileDialog(this, bean.toFileEntity(), "tripdoc", -100);
    }

    @Override
    public void onTypeSelect(TeamFileListBean.TypesBean types) {
        // The current search text, not the original intent keyword, is handed down to the child
        // level.
        gotoGoodSelect(this, teamno,types.getTypeno(), keywordTxt.getText().toString(), types.getTypename(),"2");
    }

    @Override
    public void onRefresh() {
        getGoods();
    }

    @Override
    public void onLoadMore() {

    }

    private void getGoods() {
        // The request is a POST that sends the user, the organisation, this level's typeno and
        // teamno, and the current search box text.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("typeno", typno);
        params.addBodyParameter("teamno", teamno);
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTeamManagerList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadFinish runs first in both callbacks, so the progress dialog and the
                // pull-to-refresh indicator end whatever the parse outcome.
                loadFinish();
                Log.i("abc","onSuccess: "+responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The adapter is cleared only after the response has parsed as JSON. If the
                    // text is malformed, the outer catch leaves the previous list on screen.
                    selectAdapter.clearObjects();
                    try {
                        // optJSONArray returns null when "types" is absent, so toString throws and
                        // this inner catch skips categories. The files in "rows" are still added.
                        List<TeamFileListBean.TypesBean> typeBeen = JSON.parseArray(object.optJSONArray("types").toString(), TeamFileListBean.TypesBean.class);
                        selectAdapter.addObjects(typeBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        List<AttachEntity> itemBeen = JSON.parseArray(object.optJSONArray("rows").toString(), AttachEntity.class);
                        // Files are added after the categories, so folder rows always come before
                        // file rows.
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
                loadFinish();
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * Stops the progress dialog and both XListView indicators, whether the request succeeded or
     * failed.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
