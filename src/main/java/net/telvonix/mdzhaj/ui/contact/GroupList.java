/*
 * Shows the members of one group, fetched by posting the group id to the getGroupUserList service,
 * and either opens a member's details or lets the user pick members. Intent extras read in setData
 * decide the mode: select turns taps into check toggles, type chooses between a confirm button (2)
 * and returning on the first tap (1), and all enables a select-all action. Checked members are
 * mirrored into Utils through addUser and deleteUser. finishWithResult hands the picks back as
 * parcelables, as parallel id/name/position lists, or to a KitUtil callback. Nested GroupList
 * screens opened from the header list pass their result up through onActivityResult.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MemberCheckParamer;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.Organize;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ReadNetData;
import net.telvonix.mdzhaj.util.Utils;

public class GroupList extends Activity 
{

	@InjectView(R.id.headerLayout)
	HeaderLayout title;
	private View headerView;
	ListView deptListView;
	@InjectView(R.id.user_list)
	ListView userListView;
	private OrgDeptAdapter orgDeptAdapter;
	private OrgUserAdapter orgUserAdapter;
	private String currNo;//当前单位 编号
	private String level;//先不用
	private Organize organize;

	private String titleStr;
	/**
	 * Overwritten from the "all" extra, so it is null when the extra is missing; only "1" enables
	 * select-all, and the "1".equals check handles null.
	 */
	private String all = "0";
	private List<Company> companies = new ArrayList<Company>();
	private List<SortUser> sortUsers = new ArrayList<SortUser>();

	private CustomProgressDialog progressDialog;

	/**
	 * From the "select" extra, default false: when true, tapping a user toggles its check instead
	 * of opening FriendDetails.
	 */
	private boolean select;
	/**
	 * Filled only by the confirm button, from the checked entries of sortUsers; finishWithResult
	 * returns it when ReturnObject is set.
	 */
	private ArrayList<SortUser> selectedUsers = new ArrayList<SortUser>();
	/**
	 * From the "type" extra, default 2: type 2 shows the confirm button, type 1 returns right
	 * after a tap, and any other value gets neither.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orglist);
		ButterKnife.inject(this);
		// setData must run first because initTitle and initListView read select, type and
		// titleStr, and initListView must precede onRefresh because the load callback uses
		// orgUserAdapter.
		setData();
		initTitle();
		initListView();
		onRefresh();
	}
	private void setData(){
		currNo= getIntent().getStringExtra("currNo");
		level=getIntent().getStringExtra("level");
		titleStr=getIntent().getStringExtra("title");
		all=getIntent().getStringExtra("all");
		select=getIntent().getBooleanExtra("select", false);
		type=getIntent().getIntExtra("type", 2);
	}
	private void setTest(){
		SortUser user=new SortUser();
		user.setIsChecked(false);
		user.setUserName("testuser");
		user.setUserId("123");
		user.setPosition("gangwei");
		SortUser user1=new SortUser();
		user1.setIsChecked(false);
		user1.setUserName("testuser1");
		user1.setUserId("1234");
		user1.setPosition("gangwei222");
		sortUsers.add(user);
		sortUsers.add(user1);
		orgUserAdapter.updateListView(sortUsers);
	}
	private void initTitle(){
		title.showLeftBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				GroupList.this.finish();
			}
		});
		title.showTitle(titleStr);
		// The confirm button exists only in select mode with type 2.
		if(select&&(type==2)){

			title.setRightText("确定");
			title.setRightTextListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cleared first so pressing confirm twice does not collect the same user
					// twice; each checked user is also passed to CacheContactDao.increaseSelected.
					selectedUsers.clear();
					for (int i = 0; i < sortUsers.size(); i++) {
						if(sortUsers.get(i).getIsChecked()){
							selectedUsers.add(sortUsers.get(i));
							CacheContactDao.getInstance(view.getContext()).increaseSelected(sortUsers.get(i));
						}
					}
					// With nothing checked the activity finishes without setting a result, so the
					// caller receives RESULT_CANCELED.
					if(selectedUsers.size()==0){
						finish();
					}else {
						finishWithResult();
					}
				}
			});
		}
	}
	
	private void initListView(){
		// The header view holds a nested department list; setListViewHeight gives it the full
		// height of its rows so it shows them all inside the outer list's header.
		headerView = getLayoutInflater().inflate(R.layout.orglist_header, null);
		deptListView = (ListView) headerView.findViewById(R.id.dept_list);
		orgDeptAdapter = new OrgDeptAdapter(GroupList.this, companies);
		deptListView.setAdapter(orgDeptAdapter);
		setListViewHeight(deptListView);
		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent ;
					// Opens another GroupList for the tapped entry and passes all, type and select
					// on, so the same selection mode applies one level down; its result arrives
					// under REQUEST_USER.
					intent = new Intent(GroupList.this,GroupList.class);
					intent.putExtra("currNo",companies.get(position).getId());//currNo
					intent.putExtra("level","1");
					intent.putExtra("all",all);
					intent.putExtra("type",type);
					intent.putExtra("title",companies.get(position).getCompanyName());
					intent.putExtra("select", select);
					Bundle bundle = new Bundle();

					bundle.putParcelableArrayList("users", selectedUsers);
					startActivityForResult(intent, REQUEST_USER);

			}
		}
		);
		// Added before setAdapter, which older Android versions require for header views.
		userListView.addHeaderView(headerView);
		orgUserAdapter = new OrgUserAdapter(this,sortUsers);
		orgUserAdapter.setSelect(select);
		userListView.setAdapter(orgUserAdapter);

		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header takes position 0, so taps on it are ignored and a user row at
				// position p maps to sortUsers index p-1, e.g. position 3 is index 2.
				if(position<userListView.getHeaderViewsCount()){
					return;
				}
				if(select){
					SortUser user=sortUsers.get(position-1);
					user.setIsChecked(!user.getIsChecked());
					if(user.getIsChecked()){
						// Keeps the shared selection in Utils in step with the checkbox.
						Utils.addUser(user);
					}else{
						Utils.deleteUser(user);
					}
					orgUserAdapter.notifyDataSetChanged();
					if(type==1){
						finishWithResult();
					}
				}else{
					int index = position-1;
					// Outside select mode the tapped user's fields are copied into extras for
					// FriendDetails.
					Intent intent=new Intent(GroupList.this, FriendDetails.class);
					SortUser temp=sortUsers.get(index);
					intent.putExtra("name", temp.getUserName());
					intent.putExtra("company", temp.getOrgName());
					intent.putExtra("phone", temp.getPhone());
					intent.putExtra("email", temp.getEmail());
					intent.putExtra("dept", temp.getDept());
					intent.putExtra("position", temp.getPosition());
					intent.putExtra("cloudsta", temp.getCloudSta());
					intent.putExtra("id",temp.getUserId());
					startActivity(intent);
				}

			}
		});
	}

	private static final int REQUEST_USER = 1;
	/**
	 * Reuses a single progress dialog, posts currNo as "id", and dismisses the dialog in both
	 * callbacks.
	 */
	public void onRefresh() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", currNo);
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGroupUserList"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				String result = responseInfo.result;
				// Replaces the list reference instead of refilling it; the click handlers read the
				// field, so they see the new list, and updateListView hands it to the adapter.
				sortUsers = ReadNetData.parseGroupJsonToOrg(result);
				orgUserAdapter.updateListView(sortUsers);
				// Select-all appears only when users came back and all is "1"; otherwise it is
				// hidden and its listener removed so an earlier one cannot fire.
				if(sortUsers.size()>0&&"1".equals(all)){
					title.isShowDeleteText(true);
					title.setDeleteText("全选");
					title.setDeleteTextListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Iterates the field at click time, so it checks the most recently
							// loaded users.
							for(SortUser su:sortUsers){
								su.setIsChecked(true);
								Utils.addUser(su);
							}
							orgUserAdapter.notifyDataSetChanged();
						}
					});
				}else{
					title.isShowDeleteText(false);
					title.setDeleteText("");
					title.setDeleteTextListener(null);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				progressDialog.dismiss();
				Toast.makeText(GroupList.this,"网络不稳定",Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	private String getUrl(boolean isCompany){
		SharedPreferences sharedPreferences =  getSharedPreferences("address", Context.MODE_PRIVATE);  
        String tempIp = sharedPreferences.getString("ip", null);  
        String tempPort = sharedPreferences.getString("port", null);  
		String tempUrl;
		if(isCompany){
			tempUrl="http://"+tempIp+":"+tempPort+"/Liems/webservice/orginfo";
		}else{
			tempUrl="http://"+tempIp+":"+tempPort+"/Liems/webservice/orgnaizinfo";
		}
		return tempUrl;
	}






	/**
	 * Sizes a list to show every row without scrolling, for example 3 rows of 50px with 2px
	 * dividers give 150 + 2*2 = 154px; returns without change when no adapter is set.
	 */
	private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row, and measure(0, 0) uses an
            // unspecified spec so the row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers between them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The nested screen's result becomes this screen's result, but this activity stays open;
		// it is delivered when this one finishes.
		if(requestCode==REQUEST_USER&&resultCode==RESULT_OK){
			setResult(RESULT_OK, data);

		}
	}


	/**
	 * Ends a selection in one of three ways, chosen by the ReturnObject extra and by whether
	 * KitUtil has a methodPoint.
	 */
	private void finishWithResult() {
		// Only a ReturnObject extra set to true returns selectedUsers as parcelables.
		if(getIntent().hasExtra("ReturnObject")&& getIntent().getBooleanExtra("ReturnObject",false)){
			Intent data = new Intent();
			Bundle bu = new Bundle();
			bu.putParcelableArrayList("users", selectedUsers);
			data.putExtras(bu);
			setResult(RESULT_OK, data);
			finish();
		}else {
			Intent data = new Intent();
			Bundle bu = new Bundle();
			ArrayList<String> userids = new ArrayList<String>();
			ArrayList<String> usernames = new ArrayList<String>();
			ArrayList<String> positions = new ArrayList<String>();
			// Built from Utils.allUsers rather than selectedUsers; index i refers to the same user
			// in all three lists.
			for (int i = 0; i < Utils.allUsers.size(); i++) {
				userids.add(Utils.allUsers.get(i).getUserId());
				usernames.add(Utils.allUsers.get(i).getUserName());
				positions.add(Utils.allUsers.get(i).getPosition());

			}
			// When a KitUtil callback is registered it receives this activity and the ids only,
			// and no result is set and finish is not called here.
			if(KitUtil.getInstance().methodPoint!=null){
				MemberCheckParamer param=new MemberCheckParamer();
				param.activity=this;
				param.ids=userids;
				KitUtil.getInstance().methodPoint.done(param);
			}else {
				bu.putStringArrayList("userids", userids);
				bu.putStringArrayList("usernames", usernames);
				bu.putStringArrayList("positions", positions);
				data.putExtras(bu);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
