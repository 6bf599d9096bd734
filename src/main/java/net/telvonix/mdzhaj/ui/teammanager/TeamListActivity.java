/*
 * Lists the teams of the user's organisation in a grid, filtered by the text in the search box.
 * The list is fetched again each time the screen resumes and whenever Enter is pressed in the
 * search box. Tapping a team opens TeamFileManagerActivity as the root level of that team's files,
 * with type "1", an empty typno and keyword, and the team name as title. When the grid has no
 * items, a centred no-data message is shown in its place.
 */
package net.telvonix.mdzhaj.ui.teammanager;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class TeamListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    public ClearEditText search_content;
    private TeamGridAdapter adapter;
    private ExpandGridView gridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manager_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromService();
    }

    private void initView(){
        initHeader();
        initListView();
    }

    private void initHeader(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("班组档案");
        search_content = (ClearEditText) findViewById(R.id.search_content);
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The request runs only on the key-up of Enter, so one press sends one request.
                // Returning false leaves the key to the view's own handling.
                if(KeyEvent.KEYCODE_ENTER == keyCode  && event.getAction() == KeyEvent.ACTION_UP){
                    hideSoftInputView();
                    getDataFromService();
                }
                return false;
            }
        });
    }

    private void initListView(){
        gridView = (ExpandGridView) findViewById(R.id.team_grid);
         adapter = new TeamGridAdapter();
        gridView.setAdapter(adapter);
        // The empty view is added over the whole content area. The grid shows it only while the
        // adapter has no items, and hides itself in that case.
        TextView textView = new TextView(this);
        textView.setText(R.string.no_data);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        addContentView(textView,layoutParams);
        gridView.setEmptyView(textView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamListBean.RowsBean rows = adapter.getItem(position);
                if (rows!=null){
                    // An empty typno and keyword ask the file screen for the team's top level with
                    // no filter. type "1" resets its breadcrumb.
                    TeamFileManagerActivity.gotoGoodSelect(TeamListActivity.this,rows.getTeamno(),"","",rows.getTeamname(),"1");
                }
            }
        });
    }

    private void getDataFromService(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("search", search_content.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTeamList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                 try{
                     // The dialog is closed before parsing, so a bad response cannot leave it
                     // showing. A parse error is only printed, and the grid keeps its previous
                     // rows.
                     closeProgressDialog();
                     JSONObject jsonObject = new JSONObject(responseInfo.result);
                     List<TeamListBean.RowsBean> rowsBeanList = JSON.parseArray(jsonObject.optString("rows"),TeamListBean.RowsBean.class);
                     adapter.setObjects(rowsBeanList);
                 }catch (Exception e){
                     e.printStackTrace();
                 }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // On a network failure the grid keeps its current rows, and only a toast reports
                // the failure.
                ToastUtil.shortToast(TeamListActivity.this,R.string.request_failed);
            }
        });
    }
}
