/*
 * Creates or edits a department weekly report header: the week, the creator and the creation date.
 * onCreate reads an optional key from the intent; with a key, initView loads the report, otherwise
 * it fills in the current user and today's date. The week is chosen in SelectWeeksActivity and
 * comes back through onActivityResult. Saving posts the header and stores the returned key, which
 * the content and work-info screens need before they can open.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.EmployeeWeekReportBean;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.SelectWeeksActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 部门周报
 */

public class DepartmentWeeklyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for the week picker. onActivityResult compares it with the returned result
	 * code.
	 */
	public static final int REQUEST_WEEKS=1;

	private TextView weeksText;
	private TextView creatorText;
	private TextView createtimeText;
	private TextView weekworkText;
	private TextView workinfoText;
	private TextView nextweekworkText;
	/**
	 * 节点数据
	 */
	private EmployeeWeekReportBean infoBean;
	private HeaderLayout headerLayout;
	/**
	 * Empty until a load or a successful save fills it; checkIsCreateState blocks the sub-screens
	 * while it is empty.
	 */
	private String pkvalue;
	public static void goSelf(Context context, String pkvalue){
		Intent intent=new Intent(context,DepartmentWeeklyActivity.class);
		intent.putExtra("pkvalue",pkvalue);
		context.startActivity(intent);
	}

	private void getIntentData(){
		if(getIntent()!=null){
			pkvalue=getIntent().getStringExtra("pkvalue");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_weekly);
		getIntentData();
		// getIntentData runs first because initView uses pkvalue to choose between loading a
		// report and filling in defaults.
		initView();
	}

	private void initView() {
		headerLayout=(HeaderLayout)findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle("部门工作周报");
		headerLayout.setRightText("保存");
		headerLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves without leaving the screen, so the sub-screens can be opened right after a
				// first save.
				updateWeekReport();
			}
		});

		weeksText=(TextView)findViewById(R.id.weeks);
		creatorText=(TextView)findViewById(R.id.creator);
		createtimeText=(TextView)findViewById(R.id.createtime);
		weekworkText=(TextView)findViewById(R.id.weekwork);
		workinfoText=(TextView)findViewById(R.id.workinfo);
		nextweekworkText=(TextView)findViewById(R.id.nextweekwork);
		weeksText.setOnClickListener(this);
		weekworkText.setOnClickListener(this);
		workinfoText.setOnClickListener(this);
		nextweekworkText.setOnClickListener(this);
		if(!TextUtils.isEmpty(pkvalue)){
			getDataFromService();
		}else{
			creatorText.setText(App.ctx.getUserName());
			creatorText.setTag(App.ctx.getUserId_2());
			// The creation date as year-month-day text, sent back unchanged as createtime on save.
			createtimeText.setText(DateFormatUtil.getYMD(new Date()));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.weeks:
				// The picker returns a display name and a number; onActivityResult puts the name
				// in the text and the number in the tag.
				SelectWeeksActivity.gotoSelectObject(this, "选择周次", 0, REQUEST_WEEKS);
				break;
			case R.id.weekwork:
				if(checkIsCreateState()) {
					DepartmentWorkContentActivity.goself(this, pkvalue);
				}
				break;
			case R.id.workinfo:
				if(checkIsCreateState()) {
					// "0" opens this week's work info and "1" next week's work, both in
					// WorkInfoActivity with the same parent key.
					WorkInfoActivity.goself(this, pkvalue,"0");
				}
				break;
			case R.id.nextweekwork:
				if(checkIsCreateState()) {
					WorkInfoActivity.goself(this, pkvalue,"1");
				}
				break;
		}
	}

	private boolean checkIsCreateState(){
		boolean isCreated=true;
		if(TextUtils.isEmpty(pkvalue)){
			toast("请先保存主表");
			isCreated=false;
		}
		return isCreated;
	}

	/**
	 * 获取单据数据
	 */
	private void getDataFromService() {
		showProgressDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Utils.getUserId());
		params.addBodyParameter("orgno", Utils.getOrgNo());
		params.addBodyParameter("pkvalue", pkvalue);
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartmentWeekWork"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("abc",responseInfo.result);
				closeProgressDialog();
				try {
					// Malformed text, or a failure inside bindView, is only printed, and the form
					// keeps its defaults.
					JSONObject json=new JSONObject(responseInfo.result);
					// The response is parsed into the employee weekly bean, whose weekday, creator
					// and createtime fields bindView reads.
					infoBean= JSON.parseObject(json.toString(),EmployeeWeekReportBean.class);
					bindView(infoBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeProgressDialog();
				toast(R.string.request_failed);
			}
		});
	}

	private void bindView(EmployeeWeekReportBean bean){
		weeksText.setText(bean.weekday);
		weeksText.setTag(bean.weekdayno);
		creatorText.setText(bean.creatername);
		creatorText.setTag(bean.createrid);
		// Keeps the first ten characters, the length of a yyyy-MM-dd date. A shorter value throws
		// here, and onSuccess catches it.
		createtimeText.setText(bean.createtime.substring(0,10));
	}

	/**
	 * 保存数据
	 */
	private void updateWeekReport() {
		if (checkNull())
			return;
		showProgressDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Utils.getUserId());
		params.addBodyParameter("orgno", Utils.getOrgNo());
		// Both are sent: weekday as the shown name, and weekdayno as the number taken from the
		// picker or the loaded record.
		params.addBodyParameter("weekday", weeksText.getText().toString());
		params.addBodyParameter("weekdayno", weeksText.getTag().toString());
		params.addBodyParameter("createrid", creatorText.getTag().toString());
		params.addBodyParameter("createtime", createtimeText.getText().toString());
		params.addBodyParameter("pkvalue", pkvalue);
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartmentWeekWork"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("abc",responseInfo.result);
				closeProgressDialog();
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					String result=json.getString("result");
					if("success".equals(result)){
						// optString yields "" when the key is absent, so an existing pkvalue is
						// kept rather than cleared.
						String key=json.optString("pkvalue");
						if(!TextUtils.isEmpty(key)){
							pkvalue=key;
						}
						toast("保存成功");
					}else{
						toast("保存失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeProgressDialog();
				toast(R.string.request_failed);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, such as from a picker closed without a result, leaves the week unchanged.
		if(data ==null){
			return;
		}
		switch (resultCode) {
			// The branch is chosen by resultCode, so it runs when the picker finishes with result
			// code 1.
			case REQUEST_WEEKS: {
				String selectname = SelectWeeksActivity.getSelectname(data);
				String selectno= SelectWeeksActivity.getSelectno(data);
				weeksText.setText(selectname);
				weeksText.setTag(selectno);
				break;
			}

		}
	}


	private boolean checkNull() {
		boolean isEmpty = false;
		// Only the week is required; an empty week stops the save with a toast.
		if (TextUtils.isEmpty(weeksText.getText().toString())) {
			toast("请选择周次");
			isEmpty = true;
		}
		return isEmpty;
	}
}
