/*
 * Shows the details of one periodic work record whose pdexeno comes from the launching intent. It
 * sets up the header and text views, posts pdexeno to the server, and copies each field of the
 * JSON reply into its own text view as a raw string. On a failed request, a toast is shown and the
 * fields keep their layout values.
 */
package net.telvonix.mdzhaj.ui.work;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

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
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 工作计划详情
 */
public class WorkDetailActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private TextView status_text;
	private TextView pditmnam_text;
	private TextView dopladat_text;
	private TextView scsftdsc_text;
	private TextView oprdtm_text;
	private TextView execnot_text;
	private TextView opusrnam_text;
	private TextView opusrdtm_text;
	private TextView unitnam_text;
	private TextView sklnam_text;
	private TextView elcnam_text;

	private CustomProgressDialog progressDialog;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_detail);
		app = (App) getApplication();

		// Views are looked up before the request, so parseResult always has text views to write
		// to.
		initView();
		getWorkDetail();
	}

	private void initView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("定期工作信息");
		mHeaderLayout.showLeftBackButton();

		status_text = (TextView) findViewById(R.id.work_status);
		pditmnam_text = (TextView) findViewById(R.id.pditmnam_text);
		dopladat_text = (TextView) findViewById(R.id.dopladat_text);
		scsftdsc_text = (TextView) findViewById(R.id.scsftdsc_text);
		oprdtm_text = (TextView) findViewById(R.id.oprdtm_text);
		execnot_text = (TextView) findViewById(R.id.execnot_text);
		opusrnam_text = (TextView) findViewById(R.id.opusrnam_text);
		opusrdtm_text = (TextView) findViewById(R.id.opusrdtm_text);
		unitnam_text = (TextView) findViewById(R.id.unitnam_text);
		sklnam_text = (TextView) findViewById(R.id.sklnam_text);
		elcnam_text = (TextView) findViewById(R.id.elcnam_text);

	}

	/**
	 * 获取记录详情
	 */
	private void getWorkDetail() {
		// The dialog is created only once and reused if the request is sent again.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show("正在获取数据...");
		HttpUtils httpUtils = new HttpUtils();
		// Base params from the app; a missing pdexeno extra is passed as null.
		RequestParams params = app.getParams_2();
		//定期工作编号
		params.addBodyParameter("pdexeno", getIntent().getStringExtra("pdexeno"));
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getDqDetailByNo"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("result", responseInfo.result);
						// Dismissed before parsing, so the dialog closes even if the reply is not
						// valid JSON.
						progressDialog.dismiss();
						parseResult(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The text views keep whatever the layout shows.
						progressDialog.dismiss();
						Utils.showCustomToast(WorkDetailActivity.this, R.string.request_failed);
					}
				});
	}

	/**
	 * Each field is written as sent; optString gives an empty string for a missing key, so a
	 * partial reply blanks only those views.
	 */
	private void parseResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// oprresflg is shown as received, with no mapping to a label.
			status_text.setText(object.optString("oprresflg"));
			pditmnam_text.setText(object.optString("pditmnam"));
			dopladat_text.setText(object.optString("dopladat"));
			scsftdsc_text.setText(object.optString("scsftdsc"));
			oprdtm_text.setText(object.optString("oprdtm"));
			execnot_text.setText(object.optString("execnot"));
			opusrnam_text.setText(object.optString("opusrnam"));
			opusrdtm_text.setText(object.optString("opusrdtm"));
			unitnam_text.setText(object.optString("unitnam"));
			sklnam_text.setText(object.optString("sklnam"));
			elcnam_text.setText(object.optString("elcnam"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
