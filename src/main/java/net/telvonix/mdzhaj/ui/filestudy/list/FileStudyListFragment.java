/*
 * Loads a paged list of file study records from the getFileStudyList service into a
 * pull-to-refresh list, and starts FileStudyInfoActivity for a tapped row. The type and the JSON
 * query come from the arguments set by newInstance and go with every request. First display, pull
 * refresh and FlowSubmitEvent reset page to 1, while load-more increments it; the callback reads
 * page to decide whether to replace or append rows.
 */
package net.telvonix.mdzhaj.ui.filestudy.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.filestudy.info.FileStudyInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStudyListFragment extends BaseLzFragment implements XListView.IXListViewListener {
	/**
	 * A 1-based page number shared by the request builder and its callback; when it is 1, the
	 * response replaces the adapter's contents.
	 */
	private int page = 1;
	private final static int limit = 20;
	XListView xListView;
	FileStudyListAdapter listAdapter;
	private String type;
	private String queryJson;

	/**
	 * The query string should hold a JSON object whose keys become extra request parameters.
	 */
	public static FileStudyListFragment newInstance(String type, String queryJson) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("query", queryJson);
		FileStudyListFragment fragment = new FileStudyListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			queryJson = bundle.getString("query");
			type = bundle.getString("type");
		}
		// Registered here and unregistered in destroyViewAndEvents, so FlowSubmitEvent posts reach
		// the fragment only between those two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void destroyViewAndEvents() {
		super.destroyViewAndEvents();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onUserFirstVisible() {
		onRefresh();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_file_study;
	}

	@Override
	protected void initViewAndEvents(View view) {
		xListView = (XListView) view.findViewById(R.id.file_study_listview);

		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

		listAdapter = new FileStudyListAdapter();

		xListView.setAdapter(listAdapter);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions are shifted by one for the list header
				FileStudyListBean.RowsBean rowsBean = listAdapter.getItem(position - 1);
				if (rowsBean != null) {
					Intent intent = new Intent(getActivity(), FileStudyInfoActivity.class);
					intent.putExtra("studyno", rowsBean.getFileStudyNo());
					intent.putExtra("clazz", FileStudyListActivity.class.getName());
					intent.putExtra("status", SplitUtil.getIdBy1(rowsBean.getFileStudyStatus()));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getRuleBreakList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getRuleBreakList();
	}

	private void getRuleBreakList() {
		showProgressDialog("");
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("orgno", Utils.getOrgNo());
		requestParams.addBodyParameter("userid", Utils.getUserId());
		requestParams.addBodyParameter("page", String.valueOf(page));
		requestParams.addBodyParameter("limit", String.valueOf(limit));
		requestParams.addBodyParameter("type", type);
		// Each key of the query object becomes an extra body parameter; if queryJson does not
		// parse, the exception is logged and only the fixed parameters are sent.
		try {
			JSONObject jsonObject = new JSONObject(queryJson);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				String obj = jsonObject.optString(key);
				requestParams.addBodyParameter(key, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Utils.getServiceUrl("getFileStudyList"), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// Called before parsing, so the progress dialog and the pull indicators
						// stop even if the body cannot be parsed.
						loadFinish();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							List<FileStudyListBean.RowsBean> visionList =
									JSON.parseArray(jsonObject.optString("rows"), FileStudyListBean.RowsBean.class);
							if (page == 1) {
								listAdapter.setObjects(visionList);
							} else {
								listAdapter.addObjects(visionList);
							}
							// Load-more stays on while fewer rows than the total have been
							// requested: with total 45, page 2 covers 40 rows and keeps it on,
							// while page 3 reaches 60 and turns it off.
							xListView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadFinish();
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						ToastUtil.shortToast(getActivity(),
								R.string.request_failed);
					}
				});
	}

	private void loadFinish() {
		closeProgressDialog();
		// Both indicators are stopped because either a refresh or a load-more may have started the
		// request.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	/**
	 * EventBus calls this when a FlowSubmitEvent is posted; it reloads from the first page, which
	 * replaces the list.
	 */
	public void onEvent(FlowSubmitEvent event) {
		page = 1;
		getRuleBreakList();
	}
}
