/*
 * Shows and edits one defect record whose key arrives as the lim_NO extra, with a workflow history
 * fragment and two image grids. onCreate starts two independent requests, one for reference lists
 * and one for the defect detail, and isLoadFinish lets initData run only when the second of them
 * succeeds. The detail response also starts a workflow-operations request; its result fills cmds,
 * enables tagged fields and decides whether the modify images can be edited. The header button
 * lists cmds in a bottom popup, and the chosen command saves, uploads images, stops the workflow
 * or opens ApprovalActivity. Selector screens report back through onActivityResult, which writes
 * codes into bean and names into the views, and saveLimInfo later sends those codes.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.http.entity.request.DefectSaveRequest;
import net.telvonix.mdzhaj.http.entity.response.DefectDetailBean;
import net.telvonix.mdzhaj.http.entity.response.RefrenceCollection;
import net.telvonix.mdzhaj.http.entity.response.ThumbnailBean;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPFragment;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.print.CustomTextWatcher;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

/**
 * 缺陷单详情/编辑页
 */
public class DefectDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the place picker (SelectForeignActivity); onActivityResult reads its "no"
	 * and "name" extras.
	 */
	private static final int REQUEST_FOREIGN = 10; //外键选择

	public static final int ACTION_REQUEST_EDITIMAGE = 999;

	/**
	 * These two values identify this record type to the workflow fragment, every workflow request,
	 * the ApprovalActivity extras and the image upload.
	 */
	private static final String PGMID = "B1RMG20010";
	private static final String TABLE_NAME = "RMLIMMST";

	/**
	 * Working copy of the record: null until the detail request succeeds, then changed by each
	 * selector result and read by saveLimInfo to build the save request.
	 */
	private DefectDetailBean bean=null;

	/**
	 * Set by whichever initial request finishes first; the second sees true and calls initData. If
	 * the detail arrives first it sets true, and the reference callback then fills the views.
	 */
	private boolean isLoadFinish=false;

	/**
	 * Option lists for the selector screens; null until loaded, and onClick does nothing while it
	 * is null.
	 */
	private RefrenceCollection refrenceCollection;
	private DefectReqUtil requestUtil = new DefectReqUtil();

	/**
	 * Record key from the intent; used for the detail request, the workflow fragment, workflow
	 * requests and the ApprovalActivity pkValue extra.
	 */
	private String lim_NO;
	private TextView lim_code,lim_sta,check_dtm,fun_dtm;
	private  TextView elc_nam,place;
	private TextView rmfurna_nam,skl_nam,flt_nam,sym_nam,dutpla_nam,crw_usr_nam,fun_dept;
	private EditText lim_sht;
	private TextView clend_dtm,lim_typ,dut_crw_nam,fun_crw,fun_per;

	private CustomProgressDialog progressDialog;

	/**
	 * Rebuilt by updateCmdView; when non-empty, index 0 is the local save command (operTyp "-1"),
	 * so popup positions map straight onto this list.
	 */
	private List<OperationCmd> cmds = new ArrayList<OperationCmd>();
	private OnCommandClickListener onCommandClickListener;
	private HeaderLayout headerLayout;//标题头布局
	private View rootView;

	ArrayList<ThumbnailBean> thumbnailBeans=new ArrayList<ThumbnailBean>();

	private EditImageLayout checkImageLayout,modifyImageLayout;

	private String className;//传入的模块名称，与已办相关
	private String todoNo;//已办传过来的已办号
	private String nodeSht;//当前节点
	ArrayList<ThumbnailBean> basicthumbnailBeans = new ArrayList<ThumbnailBean>();
	/**
	 * Status code from the detail response; "04" is the editing stage, which enables the modify
	 * images and sends operTyp "00" through an upload first. Starts as "" so the equals checks
	 * work before loading.
	 */
	private String flowsta="";
    /**
     * Attachment number from the detail response, passed to the modify-image upload.
     */
    private String FJ_NO;
	ArrayList<String> fields = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so unBlockText can search the whole layout for views by tag.
		rootView=getLayoutInflater().inflate(R.layout.activity_defect_detail, null);
		setContentView(rootView);
		// The intent must be read before initView, because the workflow fragment is created with
		// lim_NO; the two requests that follow run concurrently and may finish in either order.
		getIntentData();
		initView();
		getDataFromService();
		getDefectDetail();
	}

	/**
	 * 获取从已办传过来的数据
	 */
	private void getIntentData() {
		lim_NO=getIntent().getStringExtra("lim_NO");
		className = getIntent().getStringExtra("className");
	}

	private void initView() {
		headerLayout=(HeaderLayout)findViewById(R.id.headerLayout);
		headerLayout.showTitle("缺陷单详情");
		headerLayout.showLeftBackButton();
		onCommandClickListener= new OnCommandClickListener();
		headerLayout.setRightTextListener(onCommandClickListener);

		progressDialog=new CustomProgressDialog(this);

	     lim_code=(TextView)findViewById(R.id.lim_code);
	     lim_sta=(TextView)findViewById(R.id.lim_sta);
	     check_dtm=(TextView)findViewById(R.id.check_dtm);
	     fun_dtm=(TextView)findViewById(R.id.fun_dtm);

     	 elc_nam=(TextView)findViewById(R.id.elc_nam);
		 place=(TextView)findViewById(R.id.place);
	     rmfurna_nam=(TextView)findViewById(R.id.rmfurna_nam);
	     skl_nam=(TextView)findViewById(R.id.skl_nam);
	     flt_nam=(TextView)findViewById(R.id.flt_nam);
	     sym_nam=(TextView)findViewById(R.id.sym_nam);
	     lim_typ=(TextView)findViewById(R.id.lim_typ);
	     lim_sht=(EditText)findViewById(R.id.lim_sht);
	     dutpla_nam=(TextView)findViewById(R.id.dutpla_nam);
	     dut_crw_nam=(TextView)findViewById(R.id.dut_crw_nam);

	     crw_usr_nam=(TextView)findViewById(R.id.crw_usr_nam);
	     clend_dtm=(TextView)findViewById(R.id.clend_dtm);
	     fun_dept=(TextView)findViewById(R.id.fun_dept);
	     fun_crw=(TextView)findViewById(R.id.fun_crw);
	     fun_per=(TextView)findViewById(R.id.fun_per);

		checkImageLayout = (EditImageLayout)findViewById(R.id.defect_detail_check_imagelayout);
		checkImageLayout.init(this);
		// Inspection images stay read-only; the modify layout stays editable until
		// initPhotoRelative sets it from the status and the commands.
		checkImageLayout.setEditable(false);
		modifyImageLayout = (EditImageLayout) findViewById(R.id.defect_detail_modify_imagelayout);
		modifyImageLayout.init(this);

		elc_nam.setOnClickListener(this);
		rmfurna_nam.setOnClickListener(this);
		skl_nam.setOnClickListener(this);
		flt_nam.setOnClickListener(this);
		sym_nam.setOnClickListener(this);
		lim_typ.setOnClickListener(this);
		dutpla_nam.setOnClickListener(this);
		dut_crw_nam.setOnClickListener(this);
		crw_usr_nam.setOnClickListener(this);
		clend_dtm.setOnClickListener(this);
		fun_dept.setOnClickListener(this);
		fun_crw.setOnClickListener(this);
		fun_per.setOnClickListener(this);
		fun_dtm.setOnClickListener(this);
		place.setOnClickListener(this);

		// Needs lim_NO to be set already, which is why getIntentData runs before initView.
		Fragment fragment = ApprovalDetailSPFragment.newInstance(TABLE_NAME, PGMID, lim_NO, false);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.wflist_container, fragment);
		transaction.commit();
	}
	/**
	 * 获取缺陷的详细信息
	 */
	private void getDefectDetail() {
		// Only the detail request shows the progress dialog; the reference request runs without
		// one.
		progressDialog.show();
		requestUtil.getDefectDetail(lim_NO, new ParseCallback<DefectDetailBean>() {
			@Override
			public void complete(Exception ex, DefectDetailBean info) {
				progressDialog.dismiss();
				if(ex != null) {
					Utils.showCustomToast(DefectDetailActivity.this, ex.getMessage());
				}else {
					if (info!=null) {
						bean=info;
						//初始化打开图片相关功能的变量
						todoNo= bean.todoNo;
						nodeSht= bean.nodeSht;
						flowsta = bean.LIM_STA;
                        FJ_NO=bean.FJ_NO;
						// fjMsg goes to the inspection grid and afjMsg to the modify grid.
						checkImageLayout.setDocs(bean.fjMsg);
						modifyImageLayout.setDocs(bean.afjMsg);
						getCommandList();
						if (isLoadFinish) {
							initData();
						}else{
							isLoadFinish=true;
						}
					}
				}
			}
		});
	}

	private boolean shouldMod;
	private void initPhotoRelative(){
        // True only in status "04" with at least one command loaded. Example: "04" with two server
        // operations gives three cmds (save added), so editing is allowed; "04" with none leaves
        // cmds empty and the take-photo button disabled. Runs after cmds is rebuilt in
        // updateCmdView.
        shouldMod = "04".equals(flowsta) && cmds.size() >0;
            modifyImageLayout.findViewById(R.id.take_photo).setEnabled(shouldMod);
            modifyImageLayout.setEditable(shouldMod);
	}

	/**
	 * 初始化界面
	 */
	private void initData() {
		//填充数据
		if (bean!=null) {
			// Views are filled before the watchers below are attached, so the initial text does
			// not trigger autoSetLimSht.
			lim_code.setText(bean.LIM_ID);
			lim_sta.setText(bean.LIM_STANAM);
		    elc_nam.setText(bean.ELC_NAME);
			place.setText(bean.PLACE_NAME);
			rmfurna_nam.setText(bean.JZNAM);
		    skl_nam.setText(bean.SKL_NAM);
		    flt_nam.setText(bean.FLT_NAM);
		    sym_nam.setText(bean.SYM_NAM);
		    lim_typ.setText(bean.LIMTYPNAM);
		    lim_sht.setText(bean.LIM_SHT);
		    dutpla_nam.setText(bean.DUTPLA_NAME);
		    dut_crw_nam.setText(bean.DUT_CRWNAME);
		    clend_dtm.setText(bean.CLEND_DTM);
		    check_dtm.setText(bean.LOG_DTM);
		    fun_dept.setText(bean.PLA_NAME);
		    fun_crw.setText(bean.FUN_CRWNAME);
		    fun_per.setText(bean.FUN_PERNAME);
		    fun_dtm.setText(bean.FUM_DTM);

			// Fires when a fault or symptom result is written into these views in
			// onActivityResult, which lets the description text update itself.
			flt_nam.addTextChangedListener(new CustomTextWatcher(flt_nam, new CustomTextWatcher.OnTextChanged() {
				@Override
				public void onTextChanged(View view) {
					autoSetLimSht();
				}
			}));

			sym_nam.addTextChangedListener(new CustomTextWatcher(sym_nam, new CustomTextWatcher.OnTextChanged() {
				@Override
				public void onTextChanged(View view) {
					autoSetLimSht();
				}
			}));
		}
	}

	/**
	 * 如果故障和症状都有，则自动设置缺陷描述
	 */
	private void autoSetLimSht() {
		if (!TextUtils.isEmpty(flt_nam.getText().toString()) && !TextUtils.isEmpty(sym_nam.getText().toString())) {
			// Starts from the current description and only appends. Example: fault "A", symptom
			// "B": an empty description becomes "故障：A，症状：B"; "X" becomes "X；故障：A，症状：B"; the same
			// pair again adds nothing, while a new pair adds another segment and keeps the old
			// one.
			StringBuilder sb = new StringBuilder(lim_sht.getText().toString());
			String autoText = "故障：" + flt_nam.getText().toString() + "，症状：" + sym_nam.getText().toString();
			if (sb.length() == 0) {
				sb.append(autoText);
			} else if (!sb.toString().contains(autoText)) {
				sb.append("；").append(autoText);
			}
			// lim_sht has no watcher, so setting it here does not call back into this method.
			lim_sht.setText(sb.toString());
		}
	}

	private void getDataFromService(){
		requestUtil.getDefectInitValues(new ParseCallback<RefrenceCollection>() {
			@Override
			public void complete(Exception ex, RefrenceCollection info) {
				if(ex != null) {
					Utils.showCustomToast(DefectDetailActivity.this, ex.getMessage());
				}else {
					if (info!=null) {
						// Stored only on success; on error or null info the latch stays unchanged
						// and initData never runs.
						refrenceCollection=info;
						if (isLoadFinish) {
							initData();
						}else{
							isLoadFinish=true;
						}
					}
				}
			}
		});
	}

	/**
	 * Asks the workflow engine which operations the current user may run on this record. On error
	 * or null info the callback does nothing, so cmds and the header keep their current state.
	 */
	private void getCommandList(){
		WorkflowImpl iWorkflowEngine = new WorkflowImpl();
		WorkflowReq req = new WorkflowReq();
		req.pgmId = PGMID;
		req.tblNam = TABLE_NAME;
		req.pkValue = lim_NO;
		req.toDoListNo = todoNo;

		iWorkflowEngine.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
			@Override
			public void onComplete(Exception ex, WorkflowOprRes info) {

				if(ex == null && null != info) {
					//流程操作命令
					updateCmdView(info);
				}
			}
		});
	}
	/**
	 * 更改界面中工作流相关的操作
	 */
	private void updateCmdView(WorkflowOprRes info) {
		// Cleared first so that a repeat call does not duplicate commands.
		cmds.clear();
		List<String> blocks = info.getOprFlds() ;
		// The server lists view tags to enable; matching views are only ever enabled here, never
		// disabled.
		unBlockText(blocks);
		// The save command is added only when the server returns at least one operation, so
		// without workflow operations the record cannot be saved from this screen.
		if(null!=info.arys && info.arys.size() > 0) {
			OperationCmd cmd1 = new OperationCmd();
			cmd1.operName = "保存";
			cmd1.operTyp = "-1";
			cmds.add(cmd1);
			cmds.addAll(info.arys);
		}
		headerLayout.setRightText("操作");
		// The header button is shown only when cmds is non-empty.
		headerLayout.isShowRightText(cmds.size()>0);

		initPhotoRelative();
	}
	/**
	 * 取消禁止输入标签
	 */
	private void unBlockText(List<String> blocks) {
		if (blocks != null) {
			for (String s : blocks) {
				View view = rootView.findViewWithTag(s);
				if (view != null) {
					view.setEnabled(true);
				}
			}
		}
	}
	private void showOperPop(List<String> operNames) {
		BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
		bottomPopupWindow.showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {

			@Override
			public void onItemClick(int index) {
				// index is a popup position, which matches cmds because OnCommandClickListener
				// builds the name list in cmds order.
				final OperationCmd workflowOperation = cmds.get(index);
				if("-1".equals(workflowOperation.operTyp)){
					saveLimInfo();
				}else {
					// In stage "04" only operTyp "00" is acted on here: images are uploaded first
					// and ApprovalActivity opens only after the upload reports success.
					if("04".equals(flowsta)) {//编辑阶段，先提交附件
						if("00".equals(workflowOperation.operTyp))
							uploadImage(workflowOperation);
					}else{
						//除退回到编辑阶段外的其他共用的审批操作
						if ("12".equals(workflowOperation.operTyp)) {
							//直接调流程结束方法强制流程结束
							stopWorkflow("强制结束", workflowOperation.operTyp);
						} else if ("95".equals(workflowOperation.operTyp)) { //结束流程
							// "12" and "95" both stop the workflow with their own operTyp; they
							// differ only in the title shown.
							stopWorkflow("结束流程", workflowOperation.operTyp);
						} else {
							// These extras match saveSuccess; if one set changes, change the other
							// with it.
							Intent intent = new Intent(DefectDetailActivity.this, ApprovalActivity.class);
							intent.putExtra("pgmId", PGMID);
							intent.putExtra("tblNam", TABLE_NAME);
							intent.putExtra("pkValue", lim_NO);
							intent.putExtra("OperationCmd", workflowOperation);
							intent.putExtra("approveNode", nodeSht);
							intent.putExtra("module", className);
							intent.putExtra("toDoListNo", todoNo);
							startActivityForResult(intent, 0);
						}
					}
				}
			}
		});
	}
	/**
	 * Uploads the modify images under FJ_NO, then expects a JSON reply; only a "result" value
	 * equal to "success" continues to ApprovalActivity. A missing key gives null from opt and
	 * counts as failure, and unparsable JSON is caught and only printed.
	 */
	private void uploadImage(final OperationCmd workflowOperation) {
		progressDialog.show();
		modifyImageLayout.upLoadImage(Utils.getUserId(), FJ_NO, TABLE_NAME, new EditImageLayout.UploadResultListener() {
			@Override
			public void onResult(String result) {
				try {
					closeProgressDialog();
					JSONObject jsonObject = new JSONObject(result);
					Object msg = jsonObject.opt("result");
					if("success".equals(msg)){
						progressDialog.dismiss();
						saveSuccess(workflowOperation);
					}else{
						toast("照片上传失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Opens ApprovalActivity with the chosen command once the upload has succeeded; request code 0
	 * has no case in onActivityResult.
	 */
	private void saveSuccess(OperationCmd workflowOperation) {
		Intent intent = new Intent(this, ApprovalActivity.class);
		intent.putExtra("pgmId", PGMID);
		intent.putExtra("tblNam", TABLE_NAME);
		intent.putExtra("pkValue", lim_NO);
		intent.putExtra("OperationCmd", workflowOperation);
		intent.putExtra("approveNode", nodeSht);
		intent.putExtra("module", className);
		intent.putExtra("toDoListNo", todoNo);
		startActivityForResult(intent,0);
	}

	private void stopWorkflow(final String title, String operType) {
		// Creates the dialog if it does not exist yet, so this method can run even if initView has
		// not set it.
		if (progressDialog==null) {
			progressDialog=new CustomProgressDialog(this);
		}
		progressDialog.show("正在"+title+"...");
		WorkflowImpl iWorkflowEngine = new WorkflowImpl();
		WorkflowReq req = new WorkflowReq();
		req.pgmId = PGMID;
		req.tblNam = TABLE_NAME;
		req.pkValue = lim_NO;
		req.operTyp = operType;
		req.toDoListNo = todoNo;

		iWorkflowEngine.operateWorkflow(req, new WorkflowParseCallback<String>() {
			@Override
			public void onComplete(Exception ex, String info) {
				progressDialog.dismiss();
				if (ex == null) {
					// Any reply text containing the substring "true" counts as success; otherwise
					// the failure toast is shown.
					if (info.contains("true")) {
						Utils.showCustomToast(DefectDetailActivity.this, title+"成功");
					}else {
						Utils.showCustomToast(DefectDetailActivity.this, title+"失败");
					}
				} else {
					Utils.showCustomToast(DefectDetailActivity.this, R.string.request_failed);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until the reference values and the detail have loaded. Several
		// branches also read bean, which is set by the detail request.
		if (refrenceCollection!=null && bean!=null) {
			// One intent for RefrenceSelectActivity is reused by most cases below; fun_per
			// switches its target with setClass, and place and elc_nam use other screens.
			Intent intent=new Intent(DefectDetailActivity.this,RefrenceSelectActivity.class);
			switch (v.getId()) {
				case R.id.place:
					Intent intent2 = new Intent(this, SelectForeignActivity.class);
					String request_action = "getPlaceList";
					String title = "地点";
					ArrayList<TwoInfo1> list = new ArrayList<TwoInfo1>();
					list.add(new TwoInfo1("userid", Utils.getUserId()));
					list.add(new TwoInfo1("orgno",Utils.getOrgNo()));
					list.add(new TwoInfo1("page","0"));
					intent2.putExtra("title", title);
					intent2.putExtra("request_action", request_action);
					ArrayList<TwoInfo1> response_params = new ArrayList<TwoInfo1>();//list取值回传参数
					response_params.add(new TwoInfo1("no","placeno"));
					response_params.add(new TwoInfo1("name","placename"));
					intent2.putParcelableArrayListExtra("response_params", response_params);
					intent2.putParcelableArrayListExtra("request_params", list);
					intent2.putExtra("rows", "rows");//data后台传过来取值参数名
					startActivityForResult(intent2, REQUEST_FOREIGN);
					break;
				case R.id.elc_nam:
					// The device picker returns its result under ELC_SEL with the extras "elc_no"
					// and "elc_nam" instead of "value" and "name".
					NewElcSearchActivity.gotoGoodSelect(this, "", "", "逻辑设备选择", Constant.ELC_SEL);
					break;
				case R.id.rmfurna_nam:
					intent.putExtra("selectTyp", Constant.UNIT_SEL);
					intent.putExtra("selTitle", "选择机组");
					intent.putExtra("referenceList",(Serializable) refrenceCollection.getRMFURNA_NO());
					startActivityForResult(intent, Constant.UNIT_SEL);
					break;
				case R.id.skl_nam:
					intent.putExtra("selectTyp", Constant.SKL_SEL);//0为机组，1为专业
					intent.putExtra("selTitle", "选择专业");
					intent.putExtra("referenceList",(Serializable) refrenceCollection.getSKL_NO());
					startActivityForResult(intent, Constant.SKL_SEL);
					break;
				case R.id.flt_nam:
					intent.putExtra("selectTyp", Constant.GZ_SEL);
					intent.putExtra("selTitle", "选择故障");
					// Fault and symptom choices depend on the selected device code, which is why a
					// new device clears both.
					intent.putExtra("elcNo", bean.ELC_NO);
					startActivityForResult(intent, Constant.GZ_SEL);
					break;
				case R.id.sym_nam:
					intent.putExtra("selectTyp", Constant.ZZ_SEL);
					intent.putExtra("selTitle", "选择症状");
					intent.putExtra("elcNo", bean.ELC_NO);//根据逻辑设备带出可选症状
					startActivityForResult(intent, Constant.ZZ_SEL);
					break;
				case R.id.lim_typ:
					intent.putExtra("selectTyp", Constant.LIM_TYP_SEL);
					intent.putExtra("selTitle", "选择缺陷类型");
					intent.putExtra("referenceList",(Serializable) refrenceCollection.getLIM_TYP());
					startActivityForResult(intent, Constant.LIM_TYP_SEL);
					break;
				case R.id.dutpla_nam:
					intent.putExtra("selectTyp", Constant.PLA_SEL);
					intent.putExtra("selTitle", "选择检修部门");
					intent.putExtra("referenceList",(Serializable) refrenceCollection.getPlaInfos());
					// Both department pickers use selectTyp PLA_SEL but different request codes
					// (DUT_PLA here, FUN_PLA below), so onActivityResult knows which field to
					// fill.
					startActivityForResult(intent, Constant.DUT_PLA);
					break;
				case R.id.dut_crw_nam:
					// Crews are filtered by department code, so a department must be chosen first.
					// Example: after a new repair department is picked, DUTPLA_NO is set and
					// getCrwInfosByPla returns only that department's crews.
					if (TextUtils.isEmpty(bean.DUTPLA_NO)) {
						Toast.makeText(this, "请先选择检修部门", Toast.LENGTH_SHORT).show();
					}else {
						intent.putExtra("selectTyp", Constant.CRW_SEL);
						intent.putExtra("selTitle", "选择检修班组");
						intent.putExtra("referenceList",(Serializable) refrenceCollection.getCrwInfosByPla(bean.DUTPLA_NO));
						startActivityForResult(intent, Constant.DUT_CRW);
					}
					break;
				case R.id.clend_dtm:
					// Date pickers write straight into the text view; saveLimInfo reads the dates
					// from the views, not from bean.
					DateTimeChooseView.getInstance().pickDate(this, clend_dtm);
					break;
				case R.id.fun_dept:
					intent.putExtra("selectTyp", Constant.PLA_SEL);
					intent.putExtra("selTitle", "选择发现部门");
					intent.putExtra("referenceList",(Serializable) refrenceCollection.getPlaInfos());
					startActivityForResult(intent, Constant.FUN_PLA);
					break;
				case R.id.fun_crw:
					if (TextUtils.isEmpty(bean.PLA_NO)) {
						Toast.makeText(this, "请先选择发现部门", Toast.LENGTH_SHORT).show();
					}else {
						intent.putExtra("selectTyp", Constant.CRW_SEL);
						intent.putExtra("selTitle", "选择发现班组");
						intent.putExtra("referenceList",(Serializable) refrenceCollection.getCrwInfosByPla(bean.PLA_NO));
						startActivityForResult(intent, Constant.FUN_CRW);
					}
					break;
				case R.id.fun_per:
					intent.setClass(this, SelectPersonActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("title", "选择发现人");
					startActivityForResult(intent, Constant.SINGLE_PER);
					break;
				case R.id.fun_dtm:
					DateTimeChooseView.getInstance().pickDate(this, fun_dtm);
					break;
				default:
					break;
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The modify image grid sees every result first, whatever the request code or result,
		// before the selector cases are checked.
		modifyImageLayout.onActivityResult_2(requestCode, resultCode, data);
		// Cancelled or empty results leave bean and the views unchanged.
		if(resultCode == RESULT_OK && data != null) {
			switch(requestCode) {
				case Constant.UNIT_SEL:
					bean.RMFURNA_NO=data.getStringExtra("value");
					rmfurna_nam.setText(data.getStringExtra("name"));
					break;
				case Constant.SKL_SEL:
					bean.SKL_NO=(data.getStringExtra("value"));
					skl_nam.setText(data.getStringExtra("name"));
					break;
				case Constant.LIM_TYP_SEL:
					bean.LIM_TYP=(data.getStringExtra("value"));
					lim_typ.setText(data.getStringExtra("name"));
					break;
				case Constant.FUN_PLA:
					bean.PLA_NO=data.getStringExtra("value");
					fun_dept.setText(data.getStringExtra("name"));

					// A crew belongs to a department, so a new discovery department clears the
					// crew code, its name and the view.
					fun_crw.setText("");
					bean.FUN_CRW="";
					bean.FUN_CRWNAME="";
					break;
				case Constant.FUN_CRW:
					bean.FUN_CRW=data.getStringExtra("value");
					fun_crw.setText(data.getStringExtra("name"));
					break;
				case Constant.DUT_PLA:
					bean.DUTPLA_NO=data.getStringExtra("value");
					dutpla_nam.setText(data.getStringExtra("name"));

					// Same reset for the repair crew; saveLimInfo then refuses to save until a
					// crew is chosen again.
					dut_crw_nam.setText("");
					bean.DUT_CRW="";
					bean.DUT_CRWNAME="";
					break;
				case Constant.DUT_CRW:
					bean.DUT_CRW=data.getStringExtra("value");
					dut_crw_nam.setText(data.getStringExtra("name"));
					break;
				case Constant.ELC_SEL:
					bean.ELC_NO=(data.getStringExtra("elc_no"));
					elc_nam.setText(data.getStringExtra("elc_nam"));
					//选完逻辑设备后清空故障，症状
					flt_nam.setText("");
					sym_nam.setText("");
					bean.FLT_NO="";
					bean.SYM_NO="";
					break;
				case REQUEST_FOREIGN:
					// These keys are the ones set through response_params when the place picker
					// was opened.
					String no = data.getStringExtra("no");
					String name = data.getStringExtra("name");
					bean.PLACE_NO = no;//地点
					place.setText(name);
					break;
				case Constant.SINGLE_PER://选择发现人
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						ArrayList<String> userids = bundle.getStringArrayList("userids");
						ArrayList<String> usernames = bundle.getStringArrayList("usernames");
						// Only the first selected user is used; ids and names are checked
						// separately, so one can be set without the other.
						if (userids != null && userids.size() > 0) {
							bean.FUN_PER = userids.get(0);
						}
						if (usernames != null && usernames.size() > 0) {
							fun_per.setText(usernames.get(0));
						}
					}
					break;
				case Constant.GZ_SEL:
					bean.FLT_NO =(data.getStringExtra("value"));
					flt_nam.setText(data.getStringExtra("name"));
					break;
				case Constant.ZZ_SEL:
					bean.SYM_NO=(data.getStringExtra("value"));
					sym_nam.setText(data.getStringExtra("name"));
					break;
			}
		}
	}

	private void saveLimInfo() {
		// The check is on the repair crew code, even though the message asks for the repair
		// department; picking a new department clears the crew, so saving is blocked until a crew
		// is picked again.
		if (TextUtils.isEmpty(bean.DUT_CRW)) {
			Toast.makeText(this, "请选择检修部门", Toast.LENGTH_SHORT).show();
		}else {
			progressDialog.show();

			DefectSaveRequest request = new DefectSaveRequest();
			request.elcNo = bean.ELC_NO;
			request.rmfurnaNo = bean.RMFURNA_NO;
			request.sklNo = bean.SKL_NO;
			request.fltNo = bean.FLT_NO;
			request.symNo = bean.SYM_NO;
			request.limTyp = bean.LIM_TYP;
			// Description and both dates come from the views; every other field comes from codes
			// held in bean.
			request.limSht = lim_sht.getText().toString();
			request.dutPlaNo = bean.DUTPLA_NO;
			request.dutCrw = bean.DUT_CRW;
			request.crwUsrId = bean.CRWUSR_ID;
			request.clendDtm = clend_dtm.getText().toString();
			request.plaNo = bean.PLA_NO;
			request.funCrw = bean.FUN_CRW;
			request.fumDtm = fun_dtm.getText().toString();
			request.saveTyp = "01";
			request.funPer = bean.FUN_PER;//发现人
			request.limNo = bean.LIM_NO;//缺陷编号
			request.PLACE_NO = bean.PLACE_NO;//地点编号


			// On success only a toast is shown; the record and the commands are not reloaded.
			requestUtil.saveOrUpdateDefect(request, new ParseCallback<String>() {
				@Override
				public void complete(Exception ex, String info) {
					progressDialog.dismiss();
					if(ex != null) {
						Utils.showCustomToast(DefectDetailActivity.this, ex.getMessage());
					}else {
						Utils.showCustomToast(DefectDetailActivity.this, "操作成功");
					}
				}
			});
		}
	}

	/**
	 * Builds the popup names in cmds order, so showOperPop can use the clicked index directly on
	 * cmds.
	 */
	class OnCommandClickListener implements View.OnClickListener {

		@Override
		public void onClick(View titlebutton) {
			List<String> Names = new ArrayList<String>();
			for (OperationCmd cmd : cmds) {
				Names.add(cmd.operName);
			}
			showOperPop(Names);
		}

	}
}
