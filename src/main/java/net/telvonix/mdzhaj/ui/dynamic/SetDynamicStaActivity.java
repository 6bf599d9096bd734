/*
 * Lets the user mark a schedule as finished. onCreate reads the schedule number and the
 * responsible user's id from the intent, then shows the current user's name and the current time.
 * Tapping the header's right-hand text posts the schedule number, a report flag and the typed
 * content to the finish-schedule service. A "success" reply sets the static refresh flag on
 * DynamicHomeActivity and closes the screen. Any other reply, a parse error or a network failure
 * keeps the screen open and shows a toast.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

public class SetDynamicStaActivity extends BaseActivity{

	private HeaderLayout headerLayout;
	private App app;
	private String scheduleno;
	/**
	 * tips is the common prefix for the progress text and the result messages, and each message
	 * adds its own suffix to it.
	 */
	private String responsorid, tips = "日程完成";
	private CheckBox setdynamicsta_ck;
	private EditText setdynamicsta_content;
	private TextView setdynamicsta_name, setdynamicsta_time;
	private CustomProgressDialog progressDialog;
	/**
	 * Only the parse-error and network-failure toasts are stored here. Storing them lets the next
	 * submit and onPause cancel them.
	 */
	private Toast myToast = null;
	private boolean exit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setdynamicsta_activity_layout);
		app = (App) getApplicationContext();
		scheduleno = getIntent().getStringExtra("scheduleno");
		responsorid = getIntent().getStringExtra("responsorid");
		// Order matters: initData writes into the views that initView looks up, and the header
		// listener needs the content fields in place before a tap.
		initHeadView();
		initView();
		initData();
	}
	
	private void initView(){
		setdynamicsta_ck = (CheckBox) findViewById(R.id.setdynamicsta_ck);
		setdynamicsta_name = (TextView) findViewById(R.id.setdynamicsta_name);
		setdynamicsta_time = (TextView) findViewById(R.id.setdynamicsta_time);
		setdynamicsta_content = (EditText) findViewById(R.id.setdynamicsta_content);
	}
	
	private void initHeadView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.setRightText("提交");
		headerLayout.isShowRightText(true);
		headerLayout.setRightTextSize(16);
		headerLayout.setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishMySchedule();
			}
		});
	}
	
	private void initData(){
		setdynamicsta_name.setText(app.getUserName());
		setdynamicsta_time.setText(DateFormatUtil.getNowDateHString());
		// The report checkbox appears only when the logged-in user is the schedule's responsible
		// user. responsorid must be present in the intent, because equals is called on it.
		setdynamicsta_ck.setVisibility(responsorid.equals(app.getUserId_2()) ? View.VISIBLE : View.GONE);
	}
	
	private void finishMySchedule(){
		if (myToast != null) {
			myToast.cancel();
		}
		// The progress dialog is created on the first submit and reused on later ones.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show(tips + "...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = app.getParams_2();
		params.addBodyParameter("scheduleno", scheduleno);
		// Sends "1" when the box is checked and "0" otherwise. A hidden checkbox still sends its
		// current state.
		params.addBodyParameter("creatreport", setdynamicsta_ck.isChecked() ? "1" : "0");
		params.addBodyParameter("content", setdynamicsta_content.getText().toString().trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("scheFinishMySchedule"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				Log.e("result", "response = " + responseInfo.result);
				try{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only the exact string "success" counts as done. Otherwise the server's
					// message field, if present, replaces the default failure text.
					if(jsonObject.optString("result").equals("success")){
						// The flag is set before finish() so that it is already true when this
						// screen closes.
						DynamicHomeActivity.fresh = true;
						Toast.makeText(SetDynamicStaActivity.this, tips + "成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						String message = tips + "失败";
						if(jsonObject.has("message")){
							message = jsonObject.getString("message");
						}
						Toast.makeText(SetDynamicStaActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					Log.e("result", "setEventSta 解析失败");
					myToast = Toast.makeText(SetDynamicStaActivity.this, tips + "失败", Toast.LENGTH_SHORT);
					myToast.show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				progressDialog.dismiss();
				myToast = Toast.makeText(SetDynamicStaActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
				myToast.show();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(myToast != null){
			myToast.cancel();
		}
		if(exit){
			finish();
		}
	}
}
