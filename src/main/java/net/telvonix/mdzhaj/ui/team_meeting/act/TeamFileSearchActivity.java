/*
 * Lets the user browse file types and pick files across a stack of nested screens, then returns
 * the picked ids and names to the caller. Each screen records its title and itself in the static
 * titles and activities lists, which PathTextView shows as a breadcrumb. Picks live in TeamFile,
 * which is reset when the first screen opens and when the last one closes. getGoods posts the type
 * and keyword and fills the adapter with types, then rows. Choosing a type opens a deeper screen,
 * and a RESULT_OK from any deeper screen is passed back up so each level finishes in turn.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.TeamFileSearchAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.TeamFileSearchListBean;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.PathTextView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class TeamFileSearchActivity extends BaseActivity implements
		TeamFileSearchAdapter.OnGoodSelectListener, XListView.IXListViewListener {

	XListView xListView;
	TeamFileSearchAdapter selectAdapter;
	private HeaderLayout headerLayout;

	private PathTextView pathTextView;
	ClearEditText keywordTxt;

	String typeno;
	String keyword;
	String titlename;
	String path;

	private ArrayList<TeamFileSearchListBean.RowsBean> selectedFiles = new ArrayList<>();
	private List<TeamFileSearchListBean.RowsBean> sortFiles = new ArrayList<>();

	/**
	 * titles and activities run in parallel: one screen has the same index in both. Entries are
	 * added in initData and removed together in onDestroy.
	 */
	public static List<String> titles = new ArrayList<>();
	public static List<Activity> activities = new ArrayList<>();

	/**
	 * Finishes screens from the top of the stack down to just above the tapped title's index. With
	 * screens A, B and C, tapping A (index 0) finishes C, then B. If a title appears twice,
	 * indexOf picks the first one.
	 */
	public void clearAcitivtys(String title) {
		int index = titles.indexOf(title);

		for (int i = activities.size() - 1; i > index; i--) {
			activities.get(i).finish();
		}
	}

	public static void gotoFileSelect(Activity ctx, String typeno,
									  String keyword, String title, String path, int requestCode) {
		Intent intent = new Intent(ctx, TeamFileSearchActivity.class);
		intent.putExtra("typeno", typeno);
		intent.putExtra("keyword", keyword);
		intent.putExtra("title", title);
		intent.putExtra("path", path);

		// The screen is started for a result so that the chain of onActivityResult calls can carry
		// the selection back down.
		ctx.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elc_list);
		// initData must run first: it reads the extras that initView uses and adds this title
		// before the breadcrumb is built from titles.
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

		// Removes this screen's entries using its index in activities, which relies on titles
		// sharing that index.
		int index = activities.indexOf(this);
		activities.remove(index);
		titles.remove(index);

		// Once the last screen is gone, the shared selection is reset.
		if (activities.size() == 0) {
			TeamFile.initList();
		}
	}

	private void initData() {
		typeno = getIntent().getStringExtra("typeno");
		keyword = getIntent().getStringExtra("keyword");
		titlename = getIntent().getStringExtra("title");
		path = getIntent().getStringExtra("path");
		titles.add(titlename);

		// An empty stack means this is the first screen, so picks left over from an earlier
		// session are dropped.
		if (activities.size() == 0) {
			TeamFile.initList();
		}
		activities.add(this);
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle(titlename);

		keywordTxt = (ClearEditText) findViewById(R.id.search_content);

		pathTextView = (PathTextView) findViewById(R.id.recycle);
		pathTextView.setTitles(titles, new PathTextView.OnItemClickListener() {
			@Override
			public void onClick(String name, long id, int index) {
				clearAcitivtys(name);
			}
		});
		keywordTxt
				.setOnKeyListener(new View.OnKeyListener() {// 设置软键盘搜索或者回车键
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Enter on key-up reruns the search; returning false still lets the
						// default key handling run.
						if ((keyCode == KeyEvent.KEYCODE_ENTER)
								&& (event.getAction() == KeyEvent.ACTION_UP)) {
							hideSoftInputView();
							getGoods();
						}
						return false;
					}
				});

		xListView = (XListView) findViewById(R.id.goods_listview);
		selectAdapter = new TeamFileSearchAdapter();
		selectAdapter.setSelectListener(this);
		xListView.setAdapter(selectAdapter);
		xListView.setXListViewListener(this);
		// Only pull-to-refresh is enabled; onLoadMore is empty because there is no paging.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);

		keywordTxt.setText(keyword);
		if (!TextUtils.isEmpty(keyword))
			keywordTxt.setSelection(keyword.length());
	}

	@Override
	public void onGoodSelect(TeamFileSearchListBean.RowsBean goods) {
		// Flips the row and mirrors the change into TeamFile so the pick is kept after leaving
		// this level.
		goods.setIsChecked(!goods.getIsChecked());
		if (goods.getIsChecked()) {
			TeamFile.insertId(goods.getFileno());
			TeamFile.insertName(goods.getFilename());
		} else {
			TeamFile.deleteId(goods.getFileno());
			TeamFile.deleteName(goods.getFilename());
		}

		selectAdapter.notifyDataSetChanged();

		handlerSeleted();
	}

	/**
	 * Rebuilds selectedFiles from sortFiles, which covers only this screen's rows; TeamFile holds
	 * the picks from every level.
	 */
	private void handlerSeleted() {
		selectedFiles.clear();
		for (int i = 0; i < sortFiles.size(); i++) {
			if (sortFiles.get(i).getIsChecked()) {
				selectedFiles.add(sortFiles.get(i));
			}
		}
	}

	@Override
	public void onTypeSelect(TeamFileSearchListBean.TypesBean bean, String path) {
		// Opens a deeper level with the current keyword, the type name as its title and this
		// screen's own path; the path argument is not passed on. Request code 0 is fine because
		// onActivityResult does not check it.
		gotoFileSelect(this, bean.getTypeno(), keywordTxt.getText().toString(), bean.getTypename(), this.path, 0);
	}

	@Override
	public void onRefresh() {
		getGoods();
	}

	@Override
	public void onLoadMore() {

	}

	private void getGoods() {
		// sortFiles is emptied at once, so it holds no rows until the response arrives.
		sortFiles.clear();
		showProgressDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Utils.getUserId());
		params.addBodyParameter("orgno", Utils.getOrgNo());
		params.addBodyParameter("typeno", typeno);
		params.addBodyParameter("keyword", keywordTxt.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(path),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						loadFinish();
						Log.i("abc", "onSuccess: " + arg0.result);
						try {

							JSONObject jsonObject = new JSONObject(arg0.result);
							// Types are added before rows, so folders are listed above files. Each
							// part has its own try block: if an array is missing, optJSONArray
							// gives null, toString throws, and only that part is skipped.
							selectAdapter.clearObjects();

							try {
								List<TeamFileSearchListBean.TypesBean> types = JSON.parseArray(jsonObject.optJSONArray("types").toString(), TeamFileSearchListBean.TypesBean.class);
								selectAdapter.addObjects(types);
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								sortFiles = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), TeamFileSearchListBean.RowsBean.class);
								for (TeamFileSearchListBean.RowsBean row : sortFiles) {
									// Rows are re-marked from TeamFile.ids, so picks made earlier
									// or on other levels show as checked.
									row.setIsChecked(TeamFile.ids.contains(row.getFileno()));
								}
								handlerSeleted();
								selectAdapter.addObjects(sortFiles);

								// The confirm button appears only when this level has rows.
								if (sortFiles.size() > 0) {
									headerLayout.setRightText("确定");
									headerLayout
											.setRightTextListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// At least one row on this screen must be checked,
													// but the returned extras are the whole TeamFile
													// lists, so they include picks from other levels.
													if (selectedFiles.size() == 0) {
														Utils.toast("请选择文件!");
													} else {
														Intent intent = new Intent();
														Bundle bundle = new Bundle();
														ArrayList<String> fileids = new ArrayList<>();
														ArrayList<String> filenames = new ArrayList<>();
														for (int i = 0; i < selectedFiles.size(); i++) {
															fileids.add(selectedFiles.get(i).getFileno());
															filenames.add(selectedFiles.get(i).getFilename());
														}
														bundle.putStringArrayList("fileids",TeamFile.ids);
														bundle.putStringArrayList("filenames",TeamFile.names);
														intent.putExtras(bundle);

														// Finishing here fires onActivityResult in the
														// screen below, which forwards the same data.
														setResult(RESULT_OK, intent);
														finish();
													}
												}
											});
								} else {
									headerLayout.setRightText("");
									headerLayout.setRightTextListener(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any OK result from a deeper screen is handed up unchanged and this screen finishes,
			// so the whole stack unwinds to the first caller; the request code is not checked.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
