/*
 * Shows a searchable, paged list of standard work bills from the "getStandardWorkBillList" service
 * and returns the chosen bill's work number to the caller. A caller starts it through
 * gotoGoodSelect; onCreate reads the extras, builds the views and loads the first page. The Enter
 * key in the search box, pull to refresh and load more all go through getGoods, which reads the
 * shared page counter in its callbacks and rolls it back when a later page fails. Tapping a row
 * sets RESULT_OK with "importNo" and closes the screen.
 */
package net.telvonix.mdzhaj.ui.workbill_std.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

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
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.ui.workbill_std.standard.WorkStandardListBean.RowsBean;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class WorkStandardListActivity extends BaseActivity implements WorkStandardAdapter.OnGoodSelectListener, XListView.IXListViewListener {
	ClearEditText keywordTxt;
	XListView xListView;
	WorkStandardAdapter selectAdapter;

	String pgmid;
	String titlename;
	/**
	 * One-based page number shared by the triggers and the response callback; page 1 means the
	 * list is replaced rather than extended.
	 */
	private int page = 1;
	private int limit = 20;

	/**
	 * The caller gets the work number back in its onActivityResult under the given requestCode.
	 */
	public static void gotoGoodSelect(Activity activity,
									  String pgmid, String title,int requestCode) {
		Intent intent = new Intent(activity,
				WorkStandardListActivity.class);
		intent.putExtra("pgmid", pgmid);
		intent.putExtra("title", title);
		activity.startActivityForResult(intent, requestCode);//进入另一个activity
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_standard);
		// initData must run first because initView shows the title, and initView must run before
		// getGoods, which reads keywordTxt and fills selectAdapter.
		initData();
		initView();
		getGoods(); //获取数据
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		pgmid = getIntent().getStringExtra("pgmid");
		titlename = getIntent().getStringExtra("title");
	}

	private void initView() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();//显示左上角返回按钮
		headerLayout.showTitle(titlename);
		keywordTxt = (ClearEditText) findViewById(R.id.search_content);
		keywordTxt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per Enter press; resetting page to 1
				// makes the new search replace the list, and returning false lets the edit text
				// still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER &&
						event.getAction() == KeyEvent.ACTION_UP) {
					hideSoftInputView();
					page = 1;
					getGoods();
				}
				return false;
			}
		});
		xListView = (XListView) findViewById(R.id.goods_listview);
		selectAdapter = new WorkStandardAdapter();
		selectAdapter.setSelectListener(this);
		xListView.setAdapter(selectAdapter);
		xListView.setXListViewListener(this);
		// Load more stays off until a response shows that more rows exist.
		xListView.setPullLoadEnable(false);//不能点击加载更多
		xListView.setPullRefreshEnable(true);//允许刷新
	}
    //调用OnGoodSelectListener接口，在列表的Item项中点击，跳出此方法
	@Override
	public void onGoodSelect(RowsBean bean) {
		// The row is marked and the list redrawn just before the screen closes.
		bean.setIsChecked(true);
		selectAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("importNo",bean.getWorkno());
		setResult(RESULT_OK,intent);//带返回值的执行方式
		finish();//选中后，直接关闭界面
	}

	@Override
	public void onRefresh() {
		page = 1;
		getGoods();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed request moves it back so the next load
		// more asks for the same page.
		page++;
		getGoods();
	}

	private void getGoods() {
		showProgressDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Utils.getUserId());
		params.addBodyParameter("orgno", Utils.getOrgNo());
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("limit",String.valueOf(limit));
		params.addBodyParameter("pgmid", pgmid);
		params.addBodyParameter("search", keywordTxt.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST,Utils.getServiceUrl("getStandardWorkBillList"),params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadFinish();
				Log.i("abc", "onSuccess: " + responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					int total = object.optInt("total");
					// Load more stays on only while rows remain, e.g. page 2 with limit 20 and
					// total 45 gives 40 < 45, so it is on; a total of 40 turns it off.
					xListView.setPullLoadEnable((page * limit < total));
					// Page 1 clears the list before the new rows are added; later pages append.
					if (page == 1) {
						selectAdapter.clearObjects();
					}
					try {
						List<RowsBean> itemBeen = JSON.parseArray(object.optJSONArray("rows").toString(), RowsBean.class);
						selectAdapter.addObjects(itemBeen);
					} catch (Exception e) {
						e.printStackTrace();
						// Undoes the page step from onLoadMore so a retry fetches the same page;
						// page 1 is never lowered.
						if (page > 1) page--;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (page > 1) page--;
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadFinish();
				if (page > 1) page--;
				toast(R.string.request_failed);
			}
		});

	}
    //加载完成后以及出错给出提示后，执行这个方法
	private void loadFinish() {
		closeProgressDialog();
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
	}
}
