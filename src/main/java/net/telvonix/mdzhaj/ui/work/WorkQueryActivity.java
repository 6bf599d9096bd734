/*
 * Collects filters for a periodic-work search and opens PeriodWorkListActivity with them as intent
 * extras. onCreate builds the views, then starts two requests: one fills the execution-status
 * dropdown from a code list, the other loads reference data whose PLA entries feed the department
 * picker. The picker hands its choice back through onActivityResult under request code 5. The
 * query button checks the dates before it launches the list screen.
 */
package net.telvonix.mdzhaj.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.http.entity.response.RefrenceCollection;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.defectmanager.RefrenceSelectActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定期工作查询界面Activity
 */
public class WorkQueryActivity extends BaseActivity implements View.OnClickListener
{
	private static final int REQUEST_DEPT = 2;

	private HeaderLayout mHeaderLayout;

	private Toast myToast = null;
	private View mDateView;
	private TextView pla_text;
	private TextView enddtm_text;
	private TextView begdtm_text;
	private TextView status_text;
	private EditText pditmnam_text;

	private App app;
	/**
	 * oprresflg holds the prtlid of the picked status and plaNo the value returned by the
	 * department picker; both stay null until something is picked or cleared, and both are sent as
	 * extras.
	 */
	private String oprresflg;
	private String plaNo;

	/**
	 * items and status are parallel lists filled in the same loop, so one popup position indexes
	 * both a display name and its id.
	 */
	private List<WorkStatusItem> items = new ArrayList<WorkStatusItem>();
	private List<String> status = new ArrayList<String>();
	private CustomProgressDialog progressDialog;
	private SpinerPopWindow mPopWindow;
	private RefrenceCollection refrenceCollection;
	private DefectReqUtil requestUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_query);
		app = (App) getApplication();
		initView();
		// getWorkStatus must run first because it creates progressDialog, which getDataFromService
		// then shows without a null check.
		getWorkStatus();
		getDataFromService();
	}

	private void initView()
	{
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("定期工作查询");
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.isShowRightText(true);
		mHeaderLayout.setRightText("清空");
		// Clearing resets status, item name, start date and department together with their stored
		// codes, but leaves the end date unchanged.
		mHeaderLayout.setRightTextListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				status_text.setText("");
				pditmnam_text.setText("");
				begdtm_text.setText("");
				pla_text.setText("");
				oprresflg = "";
				plaNo = "";
			}
		});

		pla_text = (TextView) findViewById(R.id.work_depart);
		status_text = (TextView) findViewById(R.id.status_text);
		pditmnam_text = (EditText) findViewById(R.id.pditmnam_text);
		begdtm_text = (TextView) findViewById(R.id.begdtm_text);
		enddtm_text = (TextView) findViewById(R.id.enddtm_text);
		// The end date starts as the current date text, so the check against now passes until the
		// user picks a later day.
		enddtm_text.setText(DateFormatTools.getNowDateHString());

		Button btn = (Button) findViewById(R.id.query_btn);

		mPopWindow = new SpinerPopWindow(WorkQueryActivity.this);

		status_text.setOnClickListener(this);
		begdtm_text.setOnClickListener(this);
		enddtm_text.setOnClickListener(this);
		pla_text.setOnClickListener(this);
		btn.setOnClickListener(this);

		mPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// The position is applied to both lists, which relies on parseResult keeping them
				// aligned.
				status_text.setText(status.get(position));
				oprresflg = items.get(position).prtlid;
			}
		});
	}

	private void getWorkStatus()
	{
		if (progressDialog == null)
		{
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show("正在获取数据...");
		HttpUtils httpUtils = new HttpUtils();
		// Starts from the app's shared base parameters and adds the PDEXEMST entity and OPRRES_FLG
		// field to ask getPrtlNam for the status code list.
		RequestParams params = app.getParams_2();
		params.addBodyParameter("entnam", "PDEXEMST");
		params.addBodyParameter("prtid", "OPRRES_FLG");
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getPrtlNam"), params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				Log.e("result", responseInfo.result);
				progressDialog.dismiss();
				parseResult(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				progressDialog.dismiss();
				// On failure the status lists stay empty, so the dropdown opens with no entries.
				Utils.showCustomToast(WorkQueryActivity.this, R.string.request_failed);
			}
		});
	}


	/**
	 * Appends one entry per element of the "rows" array, and optString gives an empty string for a
	 * missing field. If "rows" is absent, getJSONArray throws and nothing is added. A later error
	 * keeps the rows added before it.
	 */
	private void parseResult(String content)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					jsonObject = jsonArray.optJSONObject(i);
					WorkStatusItem item = new WorkStatusItem();
					item.prtlid = jsonObject.optString("prtlid");
					item.prtlnam = jsonObject.optString("prtlnam");
					status.add(item.prtlnam);
					items.add(item);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 从接口获取初始数据
	 */
	private void getDataFromService()
	{
		requestUtil = new DefectReqUtil();
		progressDialog.show();
		requestUtil.getDefectInitValues(new ParseCallback<RefrenceCollection>()
		{
			@Override
			public void complete(Exception ex, RefrenceCollection obj)
			{
				// Only a non-null result is stored. On an error the message is shown and
				// refrenceCollection stays null, which leaves the department picker inert.
				progressDialog.dismiss();
				if (ex != null)
				{
					Utils.showCustomToast(WorkQueryActivity.this, ex.getMessage());
				}
				else if (obj != null)
				{
					refrenceCollection = obj;
				}
			}
		});

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.query_btn:
				// The start date is optional. When it is set, String.compareTo compares the texts
				// character by character, so the order matches the calendar only while both fields
				// use the same fixed layout.
				if (!TextUtils.isEmpty(begdtm_text.getText().toString()) && begdtm_text.getText().toString()
						.compareTo(enddtm_text.getText().toString()) > 0)//日期比较
				{
					myToast = Toast.makeText(WorkQueryActivity.this, "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
					myToast.show();
					return;
				}
				else if (enddtm_text.getText().toString().compareTo(DateFormatTools.getNowDateHString()) > 0)
				{
					myToast = Toast.makeText(WorkQueryActivity.this, "结束日期不能大于当前日期", Toast.LENGTH_SHORT);
					myToast.show();
					return;
				}
				Intent intent1 = new Intent(WorkQueryActivity.this, PeriodWorkListActivity.class);
				intent1.putExtra("issearch", "0");
				intent1.putExtra("oprresflg", oprresflg);
				intent1.putExtra("pditmnam", pditmnam_text.getText().toString());
				intent1.putExtra("begdtm", begdtm_text.getText().toString());
				intent1.putExtra("enddtm", enddtm_text.getText().toString());
				intent1.putExtra("plano", plaNo);
				startActivity(intent1);
				break;
			case R.id.status_text:
				// The popup is rebuilt from the status names on every tap and sized to the status
				// field's width.
				mPopWindow.refreshData(status, 0);
				mPopWindow.setWidth(status_text.getWidth());
				mPopWindow.showAsDropDown(status_text);
				break;
			case R.id.begdtm_text:
				DateChooseView.pickDate(WorkQueryActivity.this, begdtm_text);
				break;
			case R.id.enddtm_text:
				DateChooseView.pickDate(WorkQueryActivity.this, enddtm_text);
				break;
			case R.id.work_depart:
				//选择执行部门
				Intent intent=new Intent(WorkQueryActivity.this,RefrenceSelectActivity.class);
				intent.putExtra("selectTyp",3);
				intent.putExtra("selTitle","选择执行部门");
				// Until the reference data has loaded, tapping the department field does nothing.
				if (refrenceCollection == null)
				{
					break;
				}
				intent.putExtra("referenceList",(Serializable) refrenceCollection.getPlaInfos());
				// Request code 5 ties this launch to onActivityResult, which reads the
				// department's "value" and "name" extras.
				startActivityForResult(intent,5);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 5&&resultCode==RESULT_OK&&data!=null){
			//选择执行部门
			plaNo=data.getStringExtra("value");
			pla_text.setText(data.getStringExtra("name"));
		}
	}
}
