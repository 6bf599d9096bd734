/*
 * Lets a user create a defect record, or view and resubmit an existing one when a "lim_NO" extra
 * is given. The user fills fields from reference lists, date pickers, a person picker, a place
 * search or a QR scan. Each selection stores a code in the shared bean and a display name in a
 * TextView; saving reads codes from the bean and free text from the views. At start two
 * asynchronous loads, the defect detail and the reference values, run side by side, and the
 * isLoadFinish flag lets whichever ends second fill the form. Saving runs as a fixed chain:
 * validation, the save request, photo upload under the returned number, then the workflow step.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.http.entity.request.DefectSaveRequest;
import net.telvonix.mdzhaj.http.entity.response.DefectDetailBean;
import net.telvonix.mdzhaj.http.entity.response.RefrenceCollection;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.print.CustomTextWatcher;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONObject;

/**
 * 新建缺陷单或缺陷单详情
 */
public class DefectCreateActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    private HeaderLayout headerLayout;
    private TextView lim_code;
    private LinearLayout lim_code_layout;
    private TextView elc_nam;
    private TextView flt_nam, sym_nam;
    private TextView place;//地点
    private TextView rmfurna_nam;
    private TextView skl_nam;
    private TextView lim_typ;
    private TextView dutpla_nam;
    private TextView dut_crw_nam;
    private TextView clend_dtm;
    private TextView fun_dept;
    private TextView fun_crw;
    private TextView fun_per;
    private TextView fun_dtm;
    private EditImageLayout checkImageLayout;
    private CustomProgressDialog progressDialog;
    /**
     * Reference lists plus the user's default department and crew; null until the startup load
     * succeeds, and onClick ignores every tap while it is null.
     */
    private RefrenceCollection refrenceCollection;
    private DefectReqUtil requestUtil;

    private SpinerPopWindow spinerPopWindow;
    /**
     * Set by onItemClick to "01" for the first popup item and "02" for any other.
     */
    private String saveTyp = "01";
    private TextView crw_usr_nam;
    private TextView lim_sht;
    private ImageView place_scan;

    /**
     * Place code sent with the save; it starts from the launching intent and is replaced by a
     * place picked in the search, a scanned code or a loaded defect.
     */
    private String placeno;
    private String placename;
    /**
     * These request codes share one switch in onActivityResult with the Constant selection codes,
     * so they must differ from them; duplicate case labels do not compile.
     */
    private static final int REQUEST_FOREIGN = 10;
    private static final int REQUEST_SCAN = 222;
    private String defect_NO = null;//新建缺陷单的时候为null，打开缺陷单的时候不为null
    /**
     * Starts as an empty bean so selections can store codes before anything loads; for an existing
     * defect it is replaced by the detail response, and saveLim reads every code from it.
     */
    private DefectDetailBean bean = new DefectDetailBean();
    /**
     * Set true by the first of the two startup loads to finish, so the second one knows both
     * results are in and calls initDefectData. For a new defect only the reference load runs, so
     * the flag is set but the form is never filled from the bean.
     */
    private boolean isLoadFinish = false;

    private OnCommitClickListener onCommitClickListener = new OnCommitClickListener();
    /**
     * Last scanned content, kept from the REQUEST_SCAN result.
     */
    private String qrcode = "";

    /**
     * initData needs the views bound by initView and the place name read by initIntent, so this
     * order must stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_create);
        initIntent();
        initView();
        initSpiner();
        initData();
    }

    /**
     * Either extra may be null when the caller did not pass it; the name is shown as the initial
     * place in initData.
     */
    private void initIntent() {
        placeno = getIntent().getStringExtra("placeno");
        placename = getIntent().getStringExtra("placename");
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.isShowRightText(true);
        headerLayout.setRightText(getString(R.string.commit));
        // Tapping the header's right text starts the save through OnCommitClickListener.
        headerLayout.setRightTextListener(onCommitClickListener);

        lim_code = (TextView) findViewById(R.id.lim_code);
        // The record-number row is made visible only when an existing defect is opened, in
        // initData.
        lim_code_layout = (LinearLayout) findViewById(R.id.lim_code_layout);

        elc_nam = (TextView) findViewById(R.id.elc_nam);
        place = (TextView) findViewById(R.id.place);
        place_scan = (ImageView) findViewById(R.id.place_scan);
        rmfurna_nam = (TextView) findViewById(R.id.rmfurna_nam);
        skl_nam = (TextView) findViewById(R.id.skl_nam);
        flt_nam = (TextView) findViewById(R.id.flt_nam);
        sym_nam = (TextView) findViewById(R.id.sym_nam);//症状
        lim_typ = (TextView) findViewById(R.id.lim_typ);
        lim_sht = (TextView) findViewById(R.id.lim_sht);

        dutpla_nam = (TextView) findViewById(R.id.dutpla_nam);
        dut_crw_nam = (TextView) findViewById(R.id.dut_crw_nam);
        crw_usr_nam = (TextView) findViewById(R.id.crw_usr_nam);//检修负责人
        clend_dtm = (TextView) findViewById(R.id.clend_dtm);

        fun_dept = (TextView) findViewById(R.id.fun_dept);
        fun_crw = (TextView) findViewById(R.id.fun_crw);
        fun_per = (TextView) findViewById(R.id.fun_per);
        fun_dtm = (TextView) findViewById(R.id.fun_dtm);

        checkImageLayout = (EditImageLayout) findViewById(R.id.defect_add_check_imagelayout);

        // The photo layout is editable both when creating and when viewing a defect, so photos can
        // be added before any save.
        checkImageLayout.init(this);
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);

        // All of these views route to onClick, which switches on the view id.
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
        place_scan.setOnClickListener(this);
    }

    /**
     * Hooks fault and symptom name changes to autoSetLimSht. It is called only after the form has
     * its starting values, at once for a new defect and at the end of initDefectData for an
     * existing one, so loading saved names does not append text to the description.
     */
    private void addTextChangedListeners() {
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

    /**
     * Appends a fault-and-symptom sentence to the description once both names are non-empty, never
     * replacing what the user typed. Example: fault "A", symptom "B" and an empty description give
     * "故障：A，症状：B"; picking symptom "C" next gives "故障：A，症状：B；故障：A，症状：C". A sentence already
     * contained is not added again, and clearing either name adds nothing.
     */
    private void autoSetLimSht() {
        if (!TextUtils.isEmpty(flt_nam.getText().toString()) && !TextUtils.isEmpty(sym_nam.getText().toString())) {
            StringBuilder sb = new StringBuilder(lim_sht.getText().toString());
            String autoText = "故障：" + flt_nam.getText().toString() + "，症状：" + sym_nam.getText().toString();
            if (sb.length() == 0) {
                sb.append(autoText);
            } else {
                if (!sb.toString().contains(autoText)) {
                    sb.append("；").append(autoText);
                }
            }
            lim_sht.setText(sb.toString());
        }
    }

    /**
     * Popup width is 120dp converted to pixels; item taps come back to onItemClick.
     */
    private void initSpiner() {
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setWidth(PixelUtils.dp2px(120));
        spinerPopWindow.setItemListener(this);
    }

    private void initData() {
        defect_NO = getIntent().getStringExtra("lim_NO");
        requestUtil = new DefectReqUtil();
        // Discoverer and discovery time default to the current user and the current moment; for an
        // existing defect initDefectData later overwrites both with the saved values.
        fun_per.setText(Utils.getUserName());
        // Local time as year-month-day hour:minute:second; saveLim sends this displayed text as
        // fumDtm.
        String date_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        fun_dtm.setText(date_now);
        place.setText(placename);
        headerLayout.showTitle(TextUtils.isEmpty(defect_NO) ? "新建缺陷单" : "缺陷单详情");
        if (defect_NO != null) {
            lim_code_layout.setVisibility(View.VISIBLE);
            getDefectDetail();
        } else {
            addTextChangedListeners();
        }
        // Reference values load for new and existing defects alike; taps stay inert until this
        // succeeds.
        getDataFromService();
    }

    /**
     * On error it only shows a toast and leaves isLoadFinish untouched, so the form is never
     * filled from the bean; a null result without error is ignored the same way.
     */
    private void getDefectDetail() {
        requestUtil.getDefectDetail(defect_NO, new ParseCallback<DefectDetailBean>() {
            @Override
            public void complete(Exception error, DefectDetailBean result) {
                if (error != null) {
                    Utils.showCustomToast(DefectCreateActivity.this, error.getMessage());
                } else if (result != null) {
                    bean = result;
                    if (isLoadFinish) initDefectData();
                    else isLoadFinish = true;
                }
            }
        });
    }

    /**
     * Copies the loaded defect's display names into the views and its place code into placeno,
     * while the codes stay in the bean for saving. Text watchers are attached last so these
     * setText calls do not build a description.
     */
    private void initDefectData() {
        if (bean != null) {
            // Saved attachments are handed to the photo layout for display.
            if (bean.fjMsg != null) {//加载附件
                checkImageLayout.setDocs(bean.fjMsg);
            }
            lim_code.setText(bean.LIM_ID);
            elc_nam.setText(bean.ELC_NAME);
            rmfurna_nam.setText(bean.JZNAM);
            skl_nam.setText(bean.SKL_NAM);
            flt_nam.setText(bean.FLT_NAM);//故障名称
            sym_nam.setText(bean.SYM_NAM);//现象名称
            lim_typ.setText(bean.LIMTYPNAM);//缺陷类型名称
            lim_sht.setText(bean.LIM_SHT);

            dutpla_nam.setText(bean.DUTPLA_NAME);
            dut_crw_nam.setText(bean.DUT_CRWNAME);
            clend_dtm.setText(bean.CLEND_DTM);
            fun_dept.setText(bean.PLA_NAME);
            fun_crw.setText(bean.FUN_CRWNAME);
            fun_per.setText(bean.FUN_PERNAME);
            fun_dtm.setText(bean.FUM_DTM);
            place.setText(bean.PLACE_NAME);
            placeno = bean.PLACE_NO;

            addTextChangedListeners();
        }
    }

    /**
     * The dialog covers only this request and is dismissed on every completion, success or error.
     */
    private void getDataFromService() {
        progressDialog.show();
        requestUtil.getDefectInitValues(new ParseCallback<RefrenceCollection>() {
            @Override
            public void complete(Exception error, RefrenceCollection result) {
                progressDialog.dismiss();
                if (error != null) {
                    Utils.showCustomToast(DefectCreateActivity.this, error.getMessage());
                } else if (result != null) {
                    refrenceCollection = result;
                    // Only new defects take the user's default department and crew; an existing
                    // defect keeps the saved ones from its detail.
                    if (defect_NO == null) initDefaultFunAndCrw();
                    if (isLoadFinish) initDefectData();
                    else isLoadFinish = true;
                }
            }
        });
    }

    /**
     * Writes both codes into the bean and both names into the views, so a new form passes the
     * department and crew checks in checkParamer without a manual pick.
     */
    private void initDefaultFunAndCrw() {
        bean.PLA_NO = refrenceCollection.getUSERPLA_NO();
        fun_dept.setText(refrenceCollection.getUSERPLA_NAM());
        bean.FUN_CRW = refrenceCollection.getUSERFUN_CRW();
        fun_crw.setText(refrenceCollection.getUSERFUN_CRWNAM());
    }

    private void saveLim() {
        // Failed validation only shows a toast; nothing is sent and the form stays as it is.
        if (!checkParamer()) {
            Toast.makeText(DefectCreateActivity.this, "您有必填项未填写", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            DefectSaveRequest request = new DefectSaveRequest();
            // Codes come from the bean, set by selections or by the detail load; description,
            // deadline and discovery time come from the displayed text.
            request.elcNo = bean.ELC_NO;
            request.rmfurnaNo = bean.RMFURNA_NO;
            request.sklNo = bean.SKL_NO;
            request.fltNo = bean.FLT_NO;
            request.symNo = bean.SYM_NO;
            request.limTyp = bean.LIM_TYP;
            request.limSht = lim_sht.getText().toString();

            request.dutPlaNo = bean.DUTPLA_NO;
            request.dutCrw = bean.DUT_CRW;
            request.crwUsrId = bean.CRWUSR_ID;
            request.clendDtm = clend_dtm.getText().toString();
            request.plaNo = bean.PLA_NO;
            request.funCrw = bean.FUN_CRW;
            request.fumDtm = fun_dtm.getText().toString();

            request.saveTyp = "01";

            // A new form shows the user's name but has no person id until one is picked, so the
            // current user's id is sent instead.
            request.funPer = TextUtils.isEmpty(bean.FUN_PER) ? Utils.getUserId() : bean.FUN_PER;
            //新建缺陷单的时候没有limno;打开缺陷单的时候有单号
            request.limNo = defect_NO;
            // placeno can still be null when no place was passed, picked or scanned, since
            // checkParamer does not test it.
            request.PLACE_NO = placeno;

            // On error the dialog is dismissed and the number is unchanged. On success the
            // returned string becomes defect_NO, so the photos are stored against the saved
            // record, and the dialog stays up through the upload.
            requestUtil.saveOrUpdateDefect(request, new ParseCallback<String>() {
                @Override
                public void complete(Exception error, String result) {
                    if (error != null) {
                        progressDialog.dismiss();
                        Utils.showCustomToast(DefectCreateActivity.this, error.getMessage());
                    } else {
                        defect_NO = result;
                        uploadImage();
                    }
                }
            });
        }
    }


    /**
     * Requires the discovering department and crew codes from the bean, plus non-empty text in the
     * device, fault, symptom, specialty, unit, type, description, repair department and repair
     * crew views. Place, discoverer and discovery time are not checked either.
     */
    private boolean checkParamer() {
        // 检修期限不作为必填
        if (TextUtils.isEmpty(bean.PLA_NO) || TextUtils.isEmpty(bean.FUN_CRW)
                || TextUtils.isEmpty(elc_nam.getText())
                || TextUtils.isEmpty(flt_nam.getText())
                || TextUtils.isEmpty(sym_nam.getText())
                || TextUtils.isEmpty(skl_nam.getText())
                || TextUtils.isEmpty(rmfurna_nam.getText())
                || TextUtils.isEmpty(lim_typ.getText())
                || TextUtils.isEmpty(lim_sht.getText())
                || TextUtils.isEmpty(dutpla_nam.getText())
                || TextUtils.isEmpty(dut_crw_nam.getText())) {
            return false;
        }
        return true;
    }

    /**
     * Every tap is ignored until refrenceCollection has loaded, including place search, scanning
     * and date picking. One intent to RefrenceSelectActivity is built up front, and most cases
     * fill its extras with a selection type, a title and either a reference list or a device
     * number.
     */
    @Override
    public void onClick(View v) {
        if (refrenceCollection != null) {
            Intent intent = new Intent(this, RefrenceSelectActivity.class);
            switch (v.getId()) {
                case R.id.place:
                    // The place search receives its service action, request parameters and a list
                    // of paired result keys; the REQUEST_FOREIGN branch reads the pick back from
                    // the "no" and "name" extras.
                    Intent intent1=new Intent(this, SelectForeignActivity.class);
                    String request_action="getPlaceList";
                    String title="地点";
                    ArrayList<TwoInfo1> request1=new ArrayList<TwoInfo1>();
                    request1.add(new TwoInfo1("userid",Utils.getUserId()));
                    request1.add(new TwoInfo1("orgno",Utils.getOrgNo()));
                    request1.add(new TwoInfo1("page", "0"));
                    intent1.putExtra("title", title);
                    intent1.putExtra("request_action", request_action);
                    ArrayList<TwoInfo1> resopnse1=new ArrayList<TwoInfo1>();
                    resopnse1.add(new TwoInfo1("no","placeno"));
                    resopnse1.add(new TwoInfo1("name","placename"));
                    intent1.putParcelableArrayListExtra("response_params",resopnse1);
                    intent1.putParcelableArrayListExtra("request_params",request1);
                    intent1.putExtra("rows", "rows");
                    startActivityForResult(intent1,REQUEST_FOREIGN);
                    break;
                case R.id.elc_nam:
                    // Device selection returns under Constant.ELC_SEL with "elc_no" and "elc_nam"
                    // extras, read in onActivityResult.
                    NewElcSearchActivity.gotoGoodSelect(this, "", "", "逻辑设备选择",Constant.ELC_SEL);
                    break;
                case R.id.place_scan:
                    ZXingScanActivity.goMyActivity(DefectCreateActivity.this,REQUEST_SCAN);
                    break;
                case R.id.rmfurna_nam:
                    intent.putExtra("selectTyp", Constant.UNIT_SEL);
                    intent.putExtra("selTitle", "选择机组");
                    intent.putExtra("referenceList",(Serializable) refrenceCollection.getRMFURNA_NO());
                    startActivityForResult(intent, Constant.UNIT_SEL);
                    break;
                case R.id.skl_nam:
                    intent.putExtra("selectTyp", Constant.SKL_SEL);
                    intent.putExtra("selTitle", "选择专业");
                    intent.putExtra("referenceList",(Serializable) refrenceCollection.getSKL_NO());
                    startActivityForResult(intent, Constant.SKL_SEL);
                    break;
                case R.id.flt_nam:
                    // Fault and symptom lists are requested by device number, so a device must be
                    // chosen first.
                    if (TextUtils.isEmpty(bean.ELC_NO)){
                        Utils.toast("请先选择逻辑设备！");
                        return;
                    }
                    intent.putExtra("selectTyp", Constant.GZ_SEL);
                    intent.putExtra("selTitle", "选择故障");
                    intent.putExtra("elcNo",bean.ELC_NO);
                    startActivityForResult(intent, Constant.GZ_SEL);
                    break;
                case R.id.sym_nam:
                    if (TextUtils.isEmpty(bean.ELC_NO)){
                        Utils.toast("请先选择逻辑设备！");
                        return;
                    }
                    intent.putExtra("selectTyp", Constant.ZZ_SEL);
                    intent.putExtra("selTitle", "选择症状");
                    intent.putExtra("elcNo",bean.ELC_NO);
                    startActivityForResult(intent, Constant.ZZ_SEL);
                    break;
                case R.id.lim_typ:
                    intent.putExtra("selectTyp", Constant.LIM_TYP_SEL);
                    intent.putExtra("selTitle", "选择缺陷类型");
                    intent.putExtra("referenceList",(Serializable) refrenceCollection.getLIM_TYP());
                    startActivityForResult(intent, Constant.LIM_TYP_SEL);
                    break;
                // Uses the department selection type but the DUT_PLA request code; the request
                // code, not the type, decides which field onActivityResult fills, and the same
                // list feeds the discovering department under FUN_PLA.
                case R.id.dutpla_nam:
                    intent.putExtra("selectTyp", Constant.PLA_SEL);
                    intent.putExtra("selTitle", "选择检修部门");
                    intent.putExtra("referenceList",(Serializable) refrenceCollection.getPlaInfos());
                    startActivityForResult(intent, Constant.DUT_PLA);
                    break;
                case R.id.dut_crw_nam:
                    if (TextUtils.isEmpty(bean.DUTPLA_NO)) {
                        Toast.makeText(DefectCreateActivity.this, "请先选择检修部门", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("selectTyp", Constant.CRW_SEL);
                        intent.putExtra("selTitle", "选择检修班组");
                        // The crew list is filtered by the chosen repair department's code.
                        intent.putExtra("referenceList",(Serializable) refrenceCollection.getCrwInfosByPla(bean.DUTPLA_NO));
                        startActivityForResult(intent, Constant.DUT_CRW);
                    }
                    break;
                case R.id.clend_dtm:
                    // The picker writes straight into the view, so the text, not a bean field,
                    // carries the deadline to saveLim.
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
                        Toast.makeText(DefectCreateActivity.this, "请先选择发现部门", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("selectTyp", Constant.CRW_SEL);
                        intent.putExtra("selTitle", "选择发现班组");
                        intent.putExtra("referenceList",(Serializable) refrenceCollection.getCrwInfosByPla(bean.PLA_NO));
                        startActivityForResult(intent, Constant.FUN_CRW);
                    }
                    break;
                case R.id.fun_per:
                    // Retargets the shared intent to the person picker with type 1; its result
                    // comes back as lists of user ids and names.
                    intent.setClass(this,SelectPersonActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("title","选择发现人");
                    startActivityForResult(intent, Constant.SINGLE_PER);
                    break;
                case R.id.fun_dtm:
                    DateTimeChooseView.getInstance().pickDate(this, fun_dtm);
                    break;
            }
        }
    }

    /**
     * Photo results go to the image layout first, whatever their code or status; the switch then
     * handles only successful results that carry data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkImageLayout.onActivityResult_2(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.UNIT_SEL:
                    bean.RMFURNA_NO = data.getStringExtra("value");
                    rmfurna_nam.setText(data.getStringExtra("name"));
                    break;
                case Constant.SKL_SEL:
                    bean.SKL_NO = data.getStringExtra("value");
                    skl_nam.setText(data.getStringExtra("name"));
                    break;
                case Constant.LIM_TYP_SEL:
                    bean.LIM_TYP = data.getStringExtra("value");
                    lim_typ.setText(data.getStringExtra("name"));
                    break;
                case Constant.FUN_PLA:
                    bean.PLA_NO = data.getStringExtra("value");
                    fun_dept.setText(data.getStringExtra("name"));
                    // A new discovering department clears the crew code and name, because the crew
                    // list depends on the department, and checkParamer then requires a new crew.
                    fun_crw.setText("");
                    bean.FUN_CRW = "";
                    bean.FUN_CRWNAME = "";
                    break;
                case Constant.FUN_CRW:
                    bean.FUN_CRW = data.getStringExtra("value");
                    fun_crw.setText(data.getStringExtra("name"));
                    break;
                case Constant.DUT_PLA:
                    bean.DUTPLA_NO = data.getStringExtra("value");
                    dutpla_nam.setText(data.getStringExtra("name"));
                    dut_crw_nam.setText("");
                    bean.DUT_CRW = "";
                    // Same reset for the repair crew when the repair department changes.
                    bean.DUT_CRWNAME = "";
                    break;
                case Constant.DUT_CRW:
                    bean.DUT_CRW = data.getStringExtra("value");
                    dut_crw_nam.setText(data.getStringExtra("name"));
                    break;
                case Constant.ELC_SEL:
                    bean.ELC_NO = data.getStringExtra("elc_no");
                    elc_nam.setText(data.getStringExtra("elc_nam"));
                    // A new device clears fault and symptom, whose lists are per device; the text
                    // watchers then see empty names and add nothing to the description.
                    flt_nam.setText("");
                    sym_nam.setText("");
                    bean.FLT_NO = "";
                    bean.SYM_NO = "";
                    break;
                case REQUEST_FOREIGN:
                    // These locals shadow the fields, so the field is assigned through
                    // DefectCreateActivity.this.
                    String placeno=data.getStringExtra("no");
                    String placename=data.getStringExtra("name");
                    DefectCreateActivity.this.placeno=placeno;
                    place.setText(placename);
                    break;
                case Constant.SINGLE_PER:
                    Bundle bundle = data.getExtras();
                    if (null != bundle){
                        ArrayList<String> userIds = bundle.getStringArrayList("userids");
                        ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                        // Only the first chosen user is kept, for both id and name.
                        if (null != userIds && userIds.size() > 0){
                            bean.FUN_PER = userIds.get(0);
                        }
                        if (null != usernames && usernames.size() > 0){
                            fun_per.setText(usernames.get(0));
                        }
                    }
                    break;
                case Constant.GZ_SEL:
                    bean.FLT_NO = data.getStringExtra("value");
                    flt_nam.setText(data.getStringExtra("name"));
                    break;
                case Constant.ZZ_SEL:
                    bean.SYM_NO = data.getStringExtra("value");
                    sym_nam.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_SCAN:
                    // Reads the scan result from the extras; an empty value only shows a toast,
                    // anything else is resolved to a place by getPlace.
                    qrcode=data.getExtras().getString("return_result");
                    if (TextUtils.isEmpty(qrcode)){
                        Utils.toast("扫码为空");
                    }else {
                        getPlace(qrcode);
                    }
                    break;
            }
        }
    }
    /**
     * Resolves a scanned code to a place by POSTing the user id, org number and code to the
     * "getPlace" service. When "result" is "success" the place code and name replace the current
     * ones; otherwise the server's "msg" is shown. A body that is not JSON only prints a stack
     * trace, and a transport failure shows the request-failed text; both callbacks close the
     * dialog first.
     */
    private void getPlace(String code){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("code", code);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPlace"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Logs the raw response body before parsing.
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String result=jsonObject.optString("result");
                    if ("success".equals(result)){
                        String placeno=jsonObject.optString("placeno");
                        String placename=jsonObject.optString("placename");
                        DefectCreateActivity.this.placeno = placeno;
                        place.setText(placename);
                    }else {
                        toast(jsonObject.optString("msg"));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * Sets the save type from the popup position, then runs the same save as the header button.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (pos == 0){
            saveTyp = "01";
        }else {
            saveTyp = "02";
        }
        saveLim();
    }

    /**
     * Uploads the photos for table "RMLIMMST" under the number the save returned. Only a "result"
     * equal to the string "success" continues to saveSuccess; any other value or an unparsable
     * reply dismisses the dialog and stays on the screen, with the record already saved and
     * defect_NO holding its number for a later commit.
     */
    private void uploadImage() {
        checkImageLayout.upLoadImage(Utils.getUserId(), defect_NO, "RMLIMMST", new EditImageLayout.UploadResultListener() {
            @Override
            public void onResult(String resultJson) {
                try {
                    closeProgressDialog();
                    JSONObject jsonObject = new JSONObject(resultJson);
                    Object result = jsonObject.opt("result");
                    if ("success".equals(result)) {
                        saveSuccess();
                    } else {
                        progressDialog.dismiss();
                        toast("照片上传失败");
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the list screen for reload with its static index set to 1, then hands the saved
     * number, table name and list class name to WorkFlowUtil, whose ShowCommandAndJump takes over
     * from here.
     */
    private void saveSuccess() {
        DefectListActivity.isneedRefresh = true;
        DefectListActivity.index = 1;
        String clazz = DefectListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(DefectCreateActivity.this, headerLayout, "B1RMG20010", "RMLIMMST", defect_NO, clazz, "保存");
        workFlowUtil.ShowCommandAndJump();
    }

    /**
     * Target of the header's commit text; it runs saveLim without changing saveTyp.
     */
    class OnCommitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View titlebutton) {
            saveLim();
        }
    }

}
