/*
 * Shows a group list fetched from the server and forwards a tapped group to GroupList, passing on
 * the selection mode this screen was started with. onCreate reads the intent extras first, because
 * initTitle and initListView use titleStr, select and type. It then creates the adapter, which the
 * asynchronous POST in onRefresh fills later. In select mode the header's confirm action gathers
 * checked users and returns them. A result coming back from GroupList is relayed straight to this
 * activity's own caller.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MemberCheckParamer;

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
import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.GroupBean;
import net.telvonix.mdzhaj.entity.Organize;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.GroupListAdapter;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalGroupList extends Activity {
    /**
     * Request code for the GroupList launch; onActivityResult relays only results that carry this
     * code.
     */
    private static final int REQUEST_USER = 1;

    private CustomProgressDialog progressDialog;
    @InjectView(R.id.headerLayout)
    HeaderLayout title;

    ListView deptListView;

    @InjectView(R.id.user_list)
    ListView userListView;
    private List<Company> companies = new ArrayList<>();
    private List<SortUser> sortUsers = new ArrayList<>();
    /**
     * Filled only by the confirm action; it is returned as parcelables when the ReturnObject extra
     * is true.
     */
    private ArrayList<SortUser> selectedUsers = new ArrayList<>();//选中的用户列表
    private String currNo;
    private String level;
    private String titleStr;
    private Organize organize;
    private View headerView;
    private OrgDeptAdapter orgDeptAdapter;
    private OrgUserAdapter orgUserAdapter;
    /**
     * setData replaces this with the "all" extra, which is null if the caller did not supply it;
     * the value is forwarded unchanged to GroupList.
     */
    private String all = "0";
    private boolean select;
    private int type = 0;


    private net.telvonix.mdzhaj.ui.view.GroupListAdapter groupListAdapter;
    private List<GroupBean.RowsBean> groupList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orglist);
        // Injection must run before initTitle and initListView, which use the title and
        // userListView fields bound here.
        ButterKnife.inject(this);
        setData();
        initTitle();
        initListView();
        onRefresh();
    }

    private void setData() {
        currNo = getIntent().getStringExtra("currNo");
        level = getIntent().getStringExtra("level");
        titleStr = getIntent().getStringExtra("title");
        all = getIntent().getStringExtra("all");
        select = getIntent().getBooleanExtra("select", false);
        type = getIntent().getIntExtra("type", 2);
    }

    private void initTitle() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalGroupList.this.finish();
            }
        });
        title.showTitle(titleStr);

        // The confirm action exists only in select mode; otherwise the header shows just the back
        // button and the title.
        if (select) {
            title.setRightText("确定");
            title.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps repeated taps from adding the same users twice; each
                    // checked user is also recorded through CacheContactDao.increaseSelected.
                    selectedUsers.clear();
                    for (int i = 0; i < sortUsers.size(); i++) {
                        if (sortUsers.get(i).getIsChecked()) {
                            selectedUsers.add(sortUsers.get(i));
                            CacheContactDao.getInstance(v.getContext()).increaseSelected(sortUsers.get(i));
                        }
                    }
                    // With nothing checked, the activity closes without calling setResult, so the
                    // caller receives RESULT_CANCELED.
                    if (selectedUsers.size() == 0)
                        finish();
                    else
                        finishWithResult();
                }
            });
        }
    }


    private void initListView() {
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonalGroupList.this, GroupList.class);
                intent.putExtra("currNo", groupList.get(position).getId());
                intent.putExtra("level", "0");
                intent.putExtra("all", all);
                intent.putExtra("title", getString(R.string.organization));
                intent.putExtra("type", type);
                intent.putExtra("select", select);
                startActivityForResult(intent, REQUEST_USER);
            }
        });
        groupListAdapter = new GroupListAdapter(this);
        userListView.setAdapter(groupListAdapter);
    }


    /**
     * Every request carries the current user id and organization number from App.ctx.
     */
    private RequestParams getCommonRequestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        return params;
    }

    private void onRefresh() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = getCommonRequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getGroupList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The "rows" array is serialized again and parsed with fastjson into RowsBean
                    // objects, replacing groupList rather than appending to it. A missing "rows"
                    // key throws JSONException, which is only logged, and the list stays
                    // unchanged.
                    groupList = JSON.parseArray(jsonObject.getJSONArray("rows").toString(), GroupBean.RowsBean.class);
                    groupListAdapter.setBeanList(groupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data from GroupList is forwarded as RESULT_OK, whatever its resultCode, and
        // this screen closes, so a selection made deeper returns directly to the caller. Null data
        // leaves this screen open.
        if (requestCode == REQUEST_USER) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    public void setTest() {
        GroupBean.RowsBean groupBean = new GroupBean.RowsBean();
        groupBean.setId("1");
        groupBean.setName("个人群组");
        groupList.add(groupBean);

        GroupBean.RowsBean groupBean1 = new GroupBean.RowsBean();
        groupBean1.setId("1");
        groupBean1.setName("个人群组2");
        groupList.add(groupBean1);

        groupListAdapter.setBeanList(groupList);
    }


    private void finishWithResult() {
        // If the caller asked for ReturnObject, the full SortUser objects are returned under
        // "users"; otherwise three parallel string lists are built.
        if (getIntent().hasExtra("ReturnObject") && getIntent().getBooleanExtra("ReturnObject", false)) {
            Intent result = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("users", selectedUsers);
            result.putExtras(bundle);
            setResult(RESULT_OK, result);
            finish();
        } else {
            Intent result = new Intent();
            Bundle bundle = new Bundle();

            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> positions = new ArrayList<>();
            // The lists are built from the shared Utils.allUsers and kept index-aligned, so entry
            // i of ids, names and positions describes the same user.
            for (int i = 0; i < Utils.allUsers.size(); i++) {
                ids.add(Utils.allUsers.get(i).getUserId());
                names.add(Utils.allUsers.get(i).getUserName());
                positions.add(Utils.allUsers.get(i).getPosition());
            }
            // When KitUtil holds a methodPoint callback, the ids and this activity are handed to
            // it, and neither setResult nor finish is called here.
            if (KitUtil.getInstance().methodPoint != null) {
                MemberCheckParamer paramer = new MemberCheckParamer();
                paramer.activity = this;
                paramer.ids = ids;
                KitUtil.getInstance().methodPoint.done(paramer);
            } else {
                bundle.putStringArrayList("userids", ids);
                bundle.putStringArrayList("usernames", names);
                bundle.putStringArrayList("positions", positions);
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
