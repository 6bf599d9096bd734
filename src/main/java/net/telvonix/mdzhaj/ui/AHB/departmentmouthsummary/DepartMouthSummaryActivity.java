package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.ui.workbill_std.info.BaseFormFlowActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

/**
 * 部门月度总结
 */

public class DepartMouthSummaryActivity extends BaseFormFlowActivity implements View.OnClickListener{

	private TextView monthsText;
	private TextView creatorText;
	private TextView stateText;

	private TextView completionText;
	private TextView noticeText;
	private TextView work_arrangermentText;
	private LinearLayout lnr_state;

	/**
	 * 节点数据
	 */
	private DepartMouthReportBean infoBean;
	/**
	 * Server key of the report. It is empty until a load or a successful save fills it, and the
	 * three detail sections stay blocked while it is empty.
	 */
	private String pkvalue;
	private LinearLayout lnr_info;
	/**
	 * Passed to each detail screen. bindView drops it to 0 once the loaded state code is non-empty
	 * and not "00".
	 */
	private int canEdit=1;//0:表示不可编辑  1：可以编辑

	/**
	 * A null or empty pkvalue starts a new report; a non-empty one makes initView load that
	 * report.
	 */
	public static void goSelf(Context context,String pkvalue){
		Intent intent=new Intent(context,DepartMouthSummaryActivity.class);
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
		setContentView(R.layout.activity_depart_mouth_summary);
		// Must run before initView, which uses pkvalue to choose between loading a record and
		// showing a blank form.
		getIntentData();
		initView();
		getInitValues();
		goWorkBill="1";
	}

	/**
	 * Pattern for the month picker and for the monthday value sent on save: four-digit year, a
	 * dash, then a two-digit month.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM");
	private void initView() {

		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		lnr_state=(LinearLayout)findViewById(R.id.lnr_state);
		lnr_info=(LinearLayout)findViewById(R.id.lnr_info);
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.showTitle("部门月度总结");
		mHeaderLayout.setRightText("提交");
		mHeaderLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves through updateMonthReport; the listener's done runs only after the server
				// answers success.
				updateMonthReport(getSimpleListener(null));
			}
		});

		monthsText=(TextView)findViewById(R.id.mouths);
		creatorText=(TextView)findViewById(R.id.creator);
		stateText=(TextView)findViewById(R.id.state);
		completionText=(TextView)findViewById(R.id.completion);
		noticeText=(TextView)findViewById(R.id.notice_items);
		work_arrangermentText=(TextView)findViewById(R.id.work_arrangerment);
		monthsText.setOnClickListener(this);
		completionText.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		work_arrangermentText.setOnClickListener(this);
		// Defaults the creator to the signed-in user. The tag holds the id that updateMonthReport
		// sends as createrid.
		creatorText.setText(App.ctx.getUserName());
		creatorText.setTag(App.ctx.getUserId_2());
		stateText.setOnClickListener(this);

		Log.e("wsDebug",String.valueOf(pkvalue));
		// With a key, the server record overwrites the creator and fills the other fields. Without
		// one, the state row is hidden.
		if(!TextUtils.isEmpty(pkvalue)){
			getDataFromService();
		}else{
			creatorText.setText(App.ctx.getUserName());
			creatorText.setTag(App.ctx.getUserId_2());

			lnr_state.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.mouths:
				DateChooseView.pickDate3(this,monthsText,dateFormat,false,true,null);
				break;
			case R.id.completion:
				if(checkIsCreateState()) {
					// The third argument picks the section: "0" for completion, "1" for notice
					// items, "2" for work arrangement. canEdit tells that screen whether editing
					// is allowed.
					DepartDetailActivity.goself(this, pkvalue,"0",canEdit);
				}
				break;
			case R.id.notice_items:
				if(checkIsCreateState()) {
					DepartDetailActivity.goself(this, pkvalue,"1",canEdit);
				}
				break;
			case R.id.work_arrangerment:
				if(checkIsCreateState()) {
					DepartDetailActivity.goself(this, pkvalue,"2",canEdit);
				}
				break;
		}
	}

	/**
	 * Shows a toast and returns false while pkvalue is empty, so no detail screen opens without a
	 * parent key.
	 */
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
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartMonthReport"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("abc",responseInfo.result);
				closeProgressDialog();
				try {
					// Any exception here, including one thrown from bindView, is only printed, and
					// the form keeps its current values.
					JSONObject json=new JSONObject(responseInfo.result);
					infoBean= JSON.parseObject(json.toString(),DepartMouthReportBean.class);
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

	private void bindView(DepartMouthReportBean bean){

		// infoBean and bean are the same object here. The local key feeds the detail screens; the
		// inherited fields are those of the base class.
		pkvalue=infoBean.pkvlaue;

		pkValue=bean.pkvlaue;
		pgmId=bean.pgmId;
		tblNam=bean.tblNam;
		todoNo=bean.toDoListNo;
		monthsText.setText(bean.monthday);
		creatorText.setText(bean.creatername);
		creatorText.setTag(bean.createrid);
		stateText.setText(bean.statename);
		stateText.setTag(bean.stateno);
		// A non-empty state other than "00" locks the form. For example, "00" or an empty code
		// stays editable, while "10" greys out every child of lnr_info and sets canEdit to 0.
		if(!"00".equals(bean.stateno)&&!TextUtils.isEmpty(bean.stateno)){
			ViewManager.blockAllChildGreyView(lnr_info);
			canEdit=0;
		}
		// State "99" also hides the submit text.
		if("99".equals(bean.stateno)&&!TextUtils.isEmpty(bean.stateno)){
			mHeaderLayout.isShowRightText(false);
		}
		getFlowCommands();
	}

	/**
	 * 保存数据
	 */
	private void updateMonthReport(final SimpleListener simpleListener) {
		if (checkNull())
			return;
		showProgressDialog("");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Utils.getUserId());
		params.addBodyParameter("orgno", Utils.getOrgNo());
		params.addBodyParameter("monthday", monthsText.getText().toString());
		params.addBodyParameter("createrid", creatorText.getTag().toString());
		// A new report has no state tag, so an empty string is sent instead.
		params.addBodyParameter("stateno", stateText.getTag()==null?"": stateText.getTag().toString());
		params.addBodyParameter("pkvalue", pkvalue);
		httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartMonthReport"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("abc",responseInfo.result);
				closeProgressDialog();
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					// getString throws when a key is missing; the catch swallows it, so no toast
					// appears and the listener is not called.
					String result=json.getString("result");
					if("success".equals(result)){
						// Keeps both key fields in step, so later saves update the same record and
						// the detail screens receive the new key.
						pkValue=json.getString("pkvalue");
						pkvalue=pkValue;
						pgmId=json.getString("pgmId");
						tblNam=json.getString("tblNam");
						todoNo=json.getString("toDoListNo");
						if(simpleListener!=null)
							simpleListener.done(null);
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

	List<NameValueBean> pickstateList=new ArrayList<>();
	private void getInitValues(){
		ActionRequestUtil.getFieldOption(new String[]{"SFYDZJMST"}, new String[]{"VALID_STA"},
				new ParseCallback<FieldOptionBean>() {
					@Override
					public void complete(Exception e, FieldOptionBean result) {
						if(e==null){
							// Keeps only the first returned list, the one for the single VALID_STA
							// field requested.
							pickstateList=result.fields[0];
						}else{
							toast(e.getMessage());
						}

					}
				});
	}
	//选择状态
	private void showSelectPopup( TextView view,List<NameValueBean> valueBeen) {
		if(valueBeen==null||valueBeen.size()==0){
			return;
		}
		final List<NameValueBean> finalValueBeen=valueBeen;
		List<String> nameList = new ArrayList<>();
		for(NameValueBean bean:valueBeen){
			nameList.add(bean.name);
		}

		final BottomPopupWindow popupWindow = new BottomPopupWindow();
		popupWindow.showPopupWindow(this, view, nameList,  new BottomPopupItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position indexes the same list that built nameList, so the shown name and
				// the stored value match. The value goes in the tag and is sent as stateno on
				// save.
				NameValueBean bean=finalValueBeen.get(position);
				stateText.setText(bean.getName());
				stateText.setTag(bean.getValue());
			}
		});
	}


	@Override
	protected void saveOrUpdate(SimpleListener listener) {
		// Runs the base-class save first, then posts the header with the same listener.
		super.saveOrUpdate(listener);
		updateMonthReport(listener);
	}

	private boolean checkNull() {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(monthsText.getText().toString())) {
			toast("请选择月份");
			isEmpty = true;
		}
		return isEmpty;
	}
}
