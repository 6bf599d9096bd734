package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.EventDetailEntity;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.json.JSONObject;

public class ApprovalSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private App app;
	private HeaderLayout mHeaderLayout;
	private String eventmanagerid = "";

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final static int REQUEST_CATEGORY = 0;
	private final static int REQUEST_CONTACT = 1;
	/**
	 * Set to 1 just before the person picker opens; the contact result is applied only when it is
	 * 1, and it is then reset to 0.
	 */
	private int activitytype = 0;
	private LinearLayout approvalsearch_category_layout;
	private TextView approvalsearch_category;
	private TextView approvalsearch_createtime;
	private LinearLayout approvalsearch_createtime_layout;
	private TextView approvalsearch_endtime;
	private LinearLayout approvalsearch_endtime_layout;

	private EditText approvalsearch_creator;
	private LinearLayout approvalsearch_creator_layout;

	private EditText approvalsearch_content;

	private TextView approvalsearch_search;

	private CustomProgressDialog progressDialog;
	private Toast myToast = null;
	private HashSet<Integer> uploadfailure = new HashSet<>();
	private boolean edit = false;
	private EventDetailEntity eventDetailEntity = null;
	/**
	 * Stay empty until a category is chosen and are sent as they are, so an empty category means
	 * an empty pgmId and tblName in the search.
	 */
	private String pgmId = "";
	private String tblName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approvalsearch_activity);
		app = (App) getApplication();
		getIntentData();
		initHeaderView();
		initView();
	}
	private boolean todo=true;
	private String type="0";
	private void getIntentData(){
		Intent intent = getIntent();
		type=intent.getStringExtra("type");
		todo=intent.getBooleanExtra("todo",true);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private boolean exit = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bundle keys no, name and other are the keys set up in resultList when the category
		// picker was opened.
		if (requestCode == REQUEST_CATEGORY && resultCode==RESULT_OK) {
			Bundle resultBundle=data.getExtras();
			pgmId=resultBundle.getString("no");
			approvalsearch_category.setText(resultBundle.getString("name"));
			tblName=resultBundle.getString("other");
		} else if (requestCode == REQUEST_CONTACT && resultCode==RESULT_OK) {
			Bundle resultBundle=data.getExtras();
			// Only the first selected user's id and name are used.
			if(activitytype==1){
				ArrayList<String> ids=resultBundle.getStringArrayList("userids");
				eventmanagerid=ids.get(0);
				ArrayList<String> names=resultBundle.getStringArrayList("usernames");
				approvalsearch_creator.setText(names.get(0));
			}
			activitytype=0;
		}
	}

	private void initHeaderView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("流程审批查询");
		mHeaderLayout.showLeftBackButton();
	}

	private void initView() {
		approvalsearch_category_layout = (LinearLayout) findViewById(R.id.approvalsearch_category_layout);
		approvalsearch_category_layout.setOnClickListener(this);
		approvalsearch_category = (TextView) findViewById(R.id.approvalsearch_category);
		approvalsearch_createtime = (TextView) findViewById(R.id.approvalsearch_createtime);
		approvalsearch_createtime_layout = (LinearLayout) findViewById(R.id.approvalsearch_createtime_layout);
		approvalsearch_createtime_layout.setOnClickListener(this);

		approvalsearch_endtime = (TextView) findViewById(R.id.approvalsearch_endtime);
		approvalsearch_endtime_layout = (LinearLayout) findViewById(R.id.approvalsearch_endtime_layout);
		approvalsearch_endtime_layout.setOnClickListener(this);

		approvalsearch_creator = (EditText) findViewById(R.id.approvalsearch_creator);
		approvalsearch_creator_layout = (LinearLayout) findViewById(R.id.approvalsearch_creator_layout);

		approvalsearch_content = (EditText) findViewById(R.id.approvalsearch_content);
		approvalsearch_search = (TextView) findViewById(R.id.approvalsearch_search);
		approvalsearch_search.setOnClickListener(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any pending toast so it does not linger over the next screen.
		if (myToast != null) {
			myToast.cancel();
		}
		if (exit) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Log.e("onClick", "Click");
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.approvalsearch_category_layout:
			intent.setClass(this, SelectForeignActivity.class);

			// Request parameters for the getBusinessTypList action: the current user id from App
			// and a fixed language id.
			ArrayList<TwoInfo1> requestList = new ArrayList<>();
			requestList.add(new TwoInfo1("userId",app.getUserId_2()));
			requestList.add(new TwoInfo1("langId","CHZ"));

			// Each pair maps a result key to a field of the picked row, and onActivityResult reads
			// pgmId, name and table name back under these keys.
			ArrayList<TwoInfo1> resultList = new ArrayList<>();
			resultList.add(new TwoInfo1("no","pgmId"));
			resultList.add(new TwoInfo1("name","pgmName"));
			resultList.add(new TwoInfo1("other","tblNam"));

			intent.putExtra("title", "选择业务类型");
			intent.putExtra("rows", "");

			intent.putParcelableArrayListExtra("response_params", resultList);
			intent.putParcelableArrayListExtra("request_params", requestList);
			intent.putExtra("request_action","getBusinessTypList");
			startActivityForResult(intent, REQUEST_CATEGORY);
			break;
				// 创建人
				case R.id.approvalsearch_creator_layout:
					activitytype = 1;
					intent.setClass(this, SelectPersonActivity.class);
					intent.putExtra("type", activitytype);
					intent.putExtra("title", "选择创建人");
					intent.putExtra("selectcompany", true);
					startActivityForResult(intent, REQUEST_CONTACT);
					break;
				// The picker writes the chosen date into the TextView, and the search later reads
				// that text as startDtm or endDtm.
				case R.id.approvalsearch_createtime_layout:
					DateChooseView.pickDate(this, approvalsearch_createtime);
					break;
				case R.id.approvalsearch_endtime_layout:
					DateChooseView.pickDate(this, approvalsearch_endtime);
					break;

				case R.id.approvalsearch_search:
					String searchParams="";
					JSONObject jsonObject = null;

					// Creator and content text are URL-encoded as UTF-8, so "a b" is sent as
					// "a+b", while the dates and ids go in unencoded.
					try {
						jsonObject = new JSONObject();
						jsonObject.put("startUser",
								URLEncoder.encode(approvalsearch_creator.getText().toString(),"UTF-8"));
						jsonObject.put("content",
								URLEncoder.encode(approvalsearch_content.getText().toString(),"UTF-8"));
						jsonObject.put("pgmId", pgmId);
						jsonObject.put("tblName", tblName);
						jsonObject.put("startDtm", approvalsearch_createtime
								.getText().toString());
						jsonObject.put("endDtm", approvalsearch_endtime
								.getText().toString());
						// The type field always goes out as "0".
						jsonObject.put("type", "0");

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The JSONObject is created before any put, so if a later put or encode
					// throws, the fields added so far are still sent.
					if (jsonObject != null) {
						searchParams = jsonObject.toString();
					}
					Log.e("000", searchParams);
					intent.setClass(this, ApprovalListActivity.class);
					intent.putExtra("pgmName", approvalsearch_category.getText().toString());
					intent.putExtra("pgmId",pgmId);
					intent.putExtra("tblName",tblName);
					intent.putExtra("todo",todo);
					// listService is passed through unchanged from the intent that started this
					// screen.
					intent.putExtra("listService",getIntent().getStringExtra("listService"));
					intent.putExtra("searchParams",searchParams);
					startActivity(intent);
					break;
				}
			}
}
