/*
 * Shows and edits the detail rows of one regular-meeting record. The launcher passes the record's
 * pkvalue, a title, a row type and an edit flag through the intent. onCreate reads these, wires
 * the header, add button and list in initView, and loads rows from the server only when pkvalue is
 * non-empty. The rows live in adapterList, which the add button, the delete callback and each
 * reload change and pass to the adapter. Typed edits are written back into the same row objects,
 * and save posts every row as JSON along with the comma-joined ids of rows deleted since the
 * screen opened.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegularMeetingItemActivity extends BaseActivity implements XListView.IXListViewListener {

	@InjectView(R.id.headerLayout)
	HeaderLayout headerLayout;
	@InjectView(R.id.xlistview)
	XListView xlistview;
	@InjectView(R.id.additem)
	TextView additem;

	//所属记录的pkvalue.
	private String pkvalue = "";
	private String title = "";
	private String type = "";
	// 判断明细, 调阅和编辑.
	private boolean isEdit = true;
	private RegularMeetingItemAdapter adapter;
	//传递的删除的明细pkvalue
	private StringBuilder deletes = new StringBuilder();
	/**
	 * These are the rows shown by the list. getJson serialises this list, so a row must be in it
	 * to be saved.
	 */
	private List<ItemBean.RowsBean> adapterList = new ArrayList<>();

	/**
	 * @param pkvalue 所属记录的id
	 * @param title   明细的类别（标题）
	 * @param type    明细的类型
	 * @param isEdit  编辑或调阅
	 */
	public static void jumpActivity(Context context, String pkvalue, String title, String type, boolean isEdit) {
		Intent intent = new Intent();
		intent.setClass(context, RegularMeetingItemActivity.class);
		// onCreate reads these extras back under the same keys, and isEdit defaults to true when
		// absent.
		intent.putExtra("pkvalue", pkvalue);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("isEdit", isEdit);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regularmeeting_item);
		ButterKnife.inject(this);

		pkvalue = getIntent().getStringExtra("pkvalue");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		isEdit = getIntent().getBooleanExtra("isEdit", true);

		initView();

		// With no pkvalue there is no record to load rows for, so the list starts empty and rows
		// can only be added by hand.
		if (!TextUtils.isEmpty(pkvalue))
			getPartImportworkmeeting();
	}

	private void initView() {
		headerLayout.showLeftBackButton();
		headerLayout.showTitle(title);

		headerLayout.setRightText("保存");
		//是否显示保存按钮
		headerLayout.isShowRightText(isEdit);
		headerLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePartImportworkmeeting();
			}
		});

		additem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank row is appended and the whole list is passed to the adapter again so the
				// new card is drawn. getJson sends its unset fields as empty strings.
				ItemBean.RowsBean bean = new ItemBean.RowsBean();
				adapterList.add(bean);
				adapter.setObjects(adapterList);
			}
		});

		xlistview.setXListViewListener(this);

		// The adapter is created here, before any load, because parseList and the add button both
		// call adapter.setObjects on it.
		xlistview.setAdapter(adapter = new RegularMeetingItemAdapter(this, type, isEdit));

		//删除的明细id需要传给服务器.
		adapter.setOnItemDeleteListener(new RegularMeetingItemAdapter.OnItemDeleteListener() {
			@Override
			public void onDelete(int pos) {
				// A position outside the current list is ignored instead of throwing.
				if (adapter.getObjects().size() > 0 && pos < adapter.getObjects().size() && pos >= 0) {

					//存储删除的.
					if (deletes.length() == 0) {
						// The deleted row's id is recorded before removal so the save request can
						// report it. Ids are joined by commas: deleting rows with ids a and then b
						// gives "a,b".
						deletes.append(adapterList.get(pos).childpkvalue);
					} else {
						deletes.append(",");
						deletes.append(adapterList.get(pos).childpkvalue);
					}

					adapter.removeObject(pos);
				}
			}
		});
	}

	/**
	 * 更新定期会议明细内容
	 */
	private void updatePartImportworkmeeting() {
		// Both callbacks close the dialog, and onSuccess closes it before parsing, so a reply that
		// is not JSON still dismisses it.
		showProgressDialog("");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", App.ctx.getUserId_2());
		params.addBodyParameter("orgno", App.ctx.getOrgNo());
		params.addBodyParameter("pkvalue", pkvalue);
		params.addBodyParameter("type", type);
		//拼json传到后台
		params.addBodyParameter("rowsjson", getJson());
		//删除的pkvalue
		params.addBodyParameter("deletes", deletes.toString());

		new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("updatePartImportworkkmeeting"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeProgressDialog();
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					String result = object.optString("result");
					String message = object.optString("message");

					// Only a result of "success" counts. Otherwise the server's message is shown,
					// or the data-error string when the message is missing or empty.
					if (TextUtils.equals(result, "success")) {
						toast("保存成功");
					} else {
						toast(TextUtils.isEmpty(message) ? getResources().getString(R.string.data_error) : message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				closeProgressDialog();
				Utils.showCustomToast(mActivity, R.string.request_failed);
			}
		});
	}

	/**
	 * 拼接提交给服务器的json数据
	 */
	private String getJson() {
		// Builds one object per row, in list order, with five string keys. A null or empty field
		// becomes "", so a freshly added row with nothing typed still sends every key. A row whose
		// put fails is left out of the array.
		JSONArray jsonArrays = new JSONArray();
		for (int i = 0; i < adapterList.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("childpkvalue", TextUtils.isEmpty(adapterList.get(i).childpkvalue) ? "" : adapterList.get(i).childpkvalue);
				object.put("indexname", TextUtils.isEmpty(adapterList.get(i).indexname) ? "" : adapterList.get(i).indexname);
				object.put("indexcontent", TextUtils.isEmpty(adapterList.get(i).indexcontent) ? "" : adapterList.get(i).indexcontent);
				object.put("content", TextUtils.isEmpty(adapterList.get(i).content) ? "" : adapterList.get(i).content);
				object.put("sort", TextUtils.isEmpty(adapterList.get(i).sort) ? "" : adapterList.get(i).sort);
				jsonArrays.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArrays.toString();
	}

	@Override
	public void onRefresh() {
		getPartImportworkmeeting();
	}

	@Override
	public void onLoadMore() {
		// Load-more re-fetches the full set just like refresh, and parseList replaces the rows
		// rather than appending to them.
		getPartImportworkmeeting();
	}

	/**
	 * 获取定期会议明细
	 */
	private void getPartImportworkmeeting() {
		// Sends the same user, org, record and type fields as the save request, but without rows
		// or deletes.
		showProgressDialog("");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", App.ctx.getUserId_2());
		params.addBodyParameter("orgno", App.ctx.getOrgNo());
		params.addBodyParameter("pkvalue", pkvalue);
		params.addBodyParameter("type", type);

		new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getPartImportworkkmeeting"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeProgressDialog();
				// Both list indicators are stopped on success and on failure, so the refresh
				// header and footer don't keep spinning.
				xlistview.stopRefresh();
				xlistview.stopLoadMore();
				parseList(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				closeProgressDialog();
				xlistview.stopRefresh();
				xlistview.stopLoadMore();
				Utils.showCustomToast(mActivity, R.string.request_failed);
			}
		});
	}

	/**
	 * 集合的解析
	 */
	private void parseList(String jsonString) {
		// A reply that is not a success keeps the current rows and shows the server message or the
		// data-error string.
		ItemBean bean = JSON.parseObject(jsonString, ItemBean.class);
		if (bean != null && TextUtils.equals(bean.result, "success")) {
			// Clearing first means a reload discards rows added or edited but not yet saved.
			adapterList.clear();
			adapterList.addAll(bean.rows);
			adapter.setObjects(adapterList);
		} else {
			toast((bean != null && !TextUtils.isEmpty(bean.message)) ? bean.message : getResources().getString(R.string.data_error));
		}
	}
}
