/*
 * Builds a staff entrance application form: applicant, apply time, role type, origin place,
 * risk-area answer and epidemic name go into one working bean, and four image layouts hold the ID
 * card, health code, travel code and test report photos. On start it either loads an existing
 * record by pkValue or fills defaults from three lookups: field options, the applicant's role and
 * the first epidemic. Submitting validates the bean and the images, then posts the form and stores
 * the keys the server returns. Those keys drive a chain of four image uploads, and after the last
 * one the workflow starts and the screen closes.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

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
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.EqidemicBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

/**
 * Screen for one application; it is its own click listener for the five tappable fields:
 * applicant, apply time, role, risk answer and epidemic.
 */
public class StaffApplicationAddActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerLayout;
    /**
     * Working copy of the form that validation and the save request read. Pickers, the place
     * watcher and the lookups write into it instead of the views being read back, except the
     * epidemic check, which reads eqidemicText.
     */
    private StaffApplicationDetailBean taskSurveyAddBean = new StaffApplicationDetailBean();
    private ScrollView scrollView;
    private TextView applyTimeText;
    private TextView applyerText;
    private TextView roleNameText;
    private EditText placeText;
    private TextView isHighText;
    private TextView eqidemicText;
    private ImageLayout idCard, health, route, report;
    /**
     * Request codes distinct from 99 and 98, so onActivityResult can tell image picks from the two
     * selection screens; each code is handed to one ImageLayout through init.
     */
    private int REQUEST_IMAGE1 = 0xfffc, REQUEST_IMAGE2 = 0xfffd, REQUEST_IMAGE3 = 0xfffe, REQUEST_IMAGE4 = 0xfffb;
    private int REQUEST_EQIDEMIC = 99;
    private int REQUEST_ENUSER = 98;

    /**
     * Role and risk-answer options, filled only by getFieldOptions; null until it answers, and
     * never filled when editing an existing record.
     */
    private List<NameValueBean> roleBeen;
    private List<NameValueBean> ishighBeen;

    private StaffApplicationDetailBean infoBean;
    /**
     * Key of the record: empty for a new application, taken from the intent when editing, and
     * replaced by the key in the save response; it is sent on load and save and passed to the
     * workflow.
     */
    private String pkValue = "";
    /**
     * These per-image keys, tabNam and pgmId stay empty until a save response fills them; the
     * upload chain and the workflow step read them.
     */
    private String idcardpkValue = "";
    private String healthpkValue = "";
    private String pathpkValue = "";
    private String reportpkValue = "";
    private String tabNam = "";
    private String pgmId = "";

    /**
     * Sent unchanged as "type" with both the load and the save request.
     */
    private String type = "0";

    private String enuserid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_application_add);
        // Order matters: initData writes into views found by initView and branches on the pkValue
        // read by getIntentData.
        initView();
        getIntentData();
        initData();
    }

    private void getIntentData() {
        pkValue = getIntent().getStringExtra("pkValue");
    }

    private void initView() {
        initHeadLayout();
        initScrollView();
    }

    private void initHeadLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // Title reads "new application"; the right-hand "submit" text is the only way to call
        // addApplication.
        headerLayout.showTitle("新建申请");
        headerLayout.setRightText("提交");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addApplication();
            }
        });
    }

    private void initScrollView() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        applyerText = (TextView) findViewById(R.id.add_applyer);
        applyTimeText = (TextView) findViewById(R.id.add_applytime);
        roleNameText = (TextView) findViewById(R.id.add_rolename);
        placeText = (EditText) findViewById(R.id.place);
        isHighText = (TextView) findViewById(R.id.add_ishigh);
        eqidemicText = (TextView) findViewById(R.id.add_epidemic);
        idCard = (ImageLayout) findViewById(R.id.idcard);
        health = (ImageLayout) findViewById(R.id.health);
        route = (ImageLayout) findViewById(R.id.route);
        report = (ImageLayout) findViewById(R.id.report);
        applyerText.setOnClickListener(this);
        applyTimeText.setOnClickListener(this);
        roleNameText.setOnClickListener(this);
        isHighText.setOnClickListener(this);
        eqidemicText.setOnClickListener(this);
        // Every change to the place field is mirrored into the bean, including the setText done by
        // setData, so a loaded place also lands in the bean.
        placeText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setPlace(s.toString());
            }
        });
        // The ID card layout takes up to two images, the other three one each; the report label
        // marks it as needed for medium or high risk areas, which checkData enforces whenever
        // ishighno is not "00".
        idCard.init(this, REQUEST_IMAGE1);
        idCard.setEditable(true);
        idCard.setImageLimit(2);
        idCard.setLabel("身份证");
        health.init(this, REQUEST_IMAGE2);
        health.setEditable(true);
        health.setImageLimit(1);
        health.setLabel("健康码");
        route.init(this, REQUEST_IMAGE3);
        route.setEditable(true);
        route.setImageLimit(1);
        route.setLabel("行程码");
        report.init(this, REQUEST_IMAGE4);
        report.setEditable(true);
        report.setImageLimit(1);
        report.setLabel("核酸证明(中高风险地区人员上传)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to all four image layouts first; each was set up with its own
        // request code from initScrollView.
        super.onActivityResult(requestCode, resultCode, data);
        idCard.onActivityResult_2(requestCode, resultCode, data);
        health.onActivityResult_2(requestCode, resultCode, data);
        route.onActivityResult_2(requestCode, resultCode, data);
        report.onActivityResult_2(requestCode, resultCode, data);
        // Only successful results that carry data reach the applicant and epidemic handling; a
        // cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_ENUSER) {
                    Bundle bundle = data.getExtras();
                    // The person picker returns parallel lists of ids and names and only the first
                    // of each is used; the role is then fetched again for the new id, so the role
                    // shown follows the chosen applicant.
                    taskSurveyAddBean.setApplyid(bundle.getStringArrayList("userids").get(0));
                    applyerText.setText(bundle.getStringArrayList("usernames").get(0));
                    getEntrancePerTyp(bundle.getStringArrayList("userids").get(0));
                } else if (requestCode == REQUEST_EQIDEMIC) {
                    Bundle bundle = data.getExtras();
                    // The "no" and "name" keys match the response_params mapping that onClick gave
                    // the epidemic picker.
                    taskSurveyAddBean.setEqidemicno(bundle.getString("no"));
                    eqidemicText.setText(bundle.getString("name"));
                }
            }
        }
    }

    private void initData() {
        // Defaults are the current time and the logged-in user; they are set before the branch so
        // a loaded record can overwrite them in setData.
        taskSurveyAddBean.setApplytime(DateFormatTools.getNowDateHString());
        taskSurveyAddBean.setApplyer(Utils.getUserName());
        taskSurveyAddBean.setApplyid(Utils.getUserId());
        applyTimeText.setText(taskSurveyAddBean.getApplytime());
        applyerText.setText(taskSurveyAddBean.getApplyer());
        // A non-empty pkValue means editing: only the record is loaded, so getFieldOptions is not
        // called, roleBeen and ishighBeen stay null and both selection popups show nothing.
        if (!TextUtils.isEmpty(pkValue)) {
            getDataFromService();
        } else {
            getFieldOptions();
            // The three lookups run in parallel; getFieldOptions opens the progress dialog and
            // each of the three callbacks closes it.
            getEntrancePerTyp(App.ctx.getUserId_2());
            getEqidemicNo();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_applytime:
                // The picked date replaces the default time; its three parts are joined with
                // hyphens exactly as the picker passes them, so any zero padding comes from the
                // picker.
                DateChooseView_new.pickDate(this, new DateChooseView_new.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        taskSurveyAddBean.setApplytime(year + "-" + month + "-" + day);
                        applyTimeText.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.add_applyer:
                // Person selection with type 1 and single choice; its answer comes back under
                // REQUEST_ENUSER.
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择申请人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_ENUSER);
                break;
            case R.id.add_rolename:
                showMainSelectPopup(roleNameText, roleBeen);
                break;
            case R.id.add_ishigh:
                showMainSelectPopup(isHighText, ishighBeen);
                break;

            case R.id.add_epidemic:
                // A generic selection screen is driven by extras: the action to call, its request
                // parameters userid and orgno, the response list name "rows", and which row fields
                // map to the result keys "no" and "name".
                intent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> request_params = new ArrayList<>();
                request_params.add(new TwoInfo1("userid", Utils.getUserId()));
                request_params.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                ArrayList<TwoInfo1> response_params = new ArrayList<>();
                response_params.add(new TwoInfo1("no", "eqidemicNo"));
                response_params.add(new TwoInfo1("name", "eqidemicName"));
                intent.putParcelableArrayListExtra("response_params", response_params);
                intent.putParcelableArrayListExtra("request_params", request_params);
                intent.putExtra("rows", "rows");
                intent.putExtra("title", "选择疫情名称");
                intent.putExtra("request_action", "getEqidemicNo");
                startActivityForResult(intent, REQUEST_EQIDEMIC);
                break;
            default:
                break;
        }
    }

    private void showMainSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        // Nothing is shown while options are missing, which covers a tap before getFieldOptions
        // answers and the edit path.
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        // Names are listed in the order of valueBeen, so the clicked position indexes straight
        // back into it.
        popupWindow.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valueBeen.get(position);
                // The anchor view's id decides the target: a choice on the role field sets roleno
                // and its text, one on the risk field sets ishighno and its text.
                switch (v.getId()) {
                    case R.id.add_rolename:
                        roleNameText.setText(bean.getName());
                        taskSurveyAddBean.setRoleno(bean.getValue());
                        break;
                    case R.id.add_ishigh:
                        isHighText.setText(bean.getName());
                        taskSurveyAddBean.setIshighno(bean.getValue());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean bean : valBeen) {
            names.add(bean.getName());
        }
        return names;
    }

    private void getFieldOptions() {
        showProgressDialog("");
        // Both fields come from the same table; the callback reads fields[0] as the ROLENO options
        // and fields[1] as the ISHIGHNO options, matching the order of fieldNames.
        String[] tableNames = {"SFYQRCMST", "SFYQRCMST"};
        String[] fieldNames = {"ROLENO", "ISHIGHNO"};
        ActionRequestUtil.getFieldOption(tableNames, fieldNames, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    roleBeen = fieldOptionBean.fields[0];
                    ishighBeen = fieldOptionBean.fields[1];
                    // Role options with value "02" are dropped. Stepping i back after a removal
                    // re-checks the element that shifted into that slot: for values 01, 02, 02,
                    // 03, removing index 1 moves the second 02 there, and it is caught on the next
                    // pass.
                    for (int i = 0; i < roleBeen.size(); i++) {
                        if (roleBeen.get(i).getValue().equals("02")) {
                            roleBeen.remove(i);
                            i--;
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failing one shows its message and returns false,
     * so the user sees one problem at a time; true only when all pass.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(taskSurveyAddBean.getApplyer())) {
            toast("请填写申请人姓名！");
        } else if (TextUtils.isEmpty(taskSurveyAddBean.getRoleno())) {
            toast("请选择人员类型！");
        } else if (TextUtils.isEmpty(taskSurveyAddBean.getPlace())) {
            toast("请填写来源地点！");
        } else if (TextUtils.isEmpty(taskSurveyAddBean.getIshighno())) {
            toast("请选择是否来自/途经中高风险地区！");
        } else if (TextUtils.isEmpty(eqidemicText.getText().toString())) {
            toast("请选择疫情名称");
        } else if (idCard.getImagePaths().size() == 0) {
            toast("请上传身份证照片");
        } else if (health.getImagePaths().size()==0) {
            toast("请上传健康码照片");
        } else if (route.getImagePaths().size() == 0) {
            toast("请上传行程码照片");
        } else if (!taskSurveyAddBean.getIshighno().equals("00") && report.getImagePaths().size()==0) {
            toast("请上传核酸证明照片！");
        } else {
            return true;
        }
        return false;
    }

    private void addApplication() {
        if (!checkData()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Phone, reason and the two times are always sent blank from this form, even when setData
        // loaded phone and reason into the bean.
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", taskSurveyAddBean.getApplyid());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type", type);
        params.addBodyParameter("applytime", taskSurveyAddBean.getApplytime());
        params.addBodyParameter("roleno", taskSurveyAddBean.getRoleno());
        params.addBodyParameter("place", taskSurveyAddBean.getPlace());
        params.addBodyParameter("ishignno", taskSurveyAddBean.getIshighno());
        params.addBodyParameter("eqidemicno", taskSurveyAddBean.getEqidemicno());
        params.addBodyParameter("phone", "");
        params.addBodyParameter("reason", "");
        params.addBodyParameter("starttime", "");
        params.addBodyParameter("endtime", "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdateEntrance"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The keys below are stored before the result is checked, so a failed answer
                    // still replaces them.
                    String result = object.optString("result");
                    // These keys overwrite the stored keys; pkValue only when the response
                    // carries one. The upload chain and the workflow step read them afterwards.
                    if (!TextUtils.isEmpty(object.optString("pkValue"))) {
                        pkValue = object.optString("pkValue");
                    }
                    idcardpkValue = object.optString("idcardpkValue");
                    healthpkValue = object.optString("healthpkValue");
                    pathpkValue = object.optString("pathpkValue");
                    reportpkValue = object.optString("reportpkValue");
                    tabNam = object.optString("tabNam");
                    pgmId = object.optString("pgmId");
                    // Only a "success" result starts the upload chain; anything else, or
                    // unparsable JSON in the catch, ends with a failure toast and no uploads.
                    if (result.equals("success")) {
                        upLoadIdcard();
                    } else {
                        closeProgressDialog();
                        Utils.toast("提交失败");
                    }
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                    Utils.toast("服务错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    /**
     * The uploads are chained: each one starts from the previous one's result callback, so they
     * run one at a time in the order ID card, health, route, report. A failed upload ends the
     * chain before the workflow step.
     */
    private void upLoadIdcard() {
        // Each upload sends the current user id, that image's key from the save response and the
        // shared tabNam.
        idCard.upLoadImage(App.ctx.getUserId_2(), idcardpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                if (!uploaded(result)) return;
                upLoadHealth();
            }
        });
    }

    private void upLoadHealth() {
        health.upLoadImage(App.ctx.getUserId_2(), healthpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                if (!uploaded(result)) return;
                upLoadRoute();
            }
        });
    }

    private void upLoadRoute() {
        route.upLoadImage(App.ctx.getUserId_2(), pathpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                if (!uploaded(result)) return;
                upLoadReport();
            }
        });
    }

    private void upLoadReport() {
        report.upLoadImage(App.ctx.getUserId_2(), reportpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                if (!uploaded(result)) return;
                // After the last image, the workflow helper gets pgmId, tabNam, the saved pkValue
                // and the list screen's class name with the command label "start process", then
                // this screen closes.
                WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmId, tabNam, pkValue, StaffApplicationListActivity.class.getName(), "启动流程");
                util.ShowCommandAndJump();
                finish();
                toast("提交成功");
                closeProgressDialog();
            }
        });
    }

    /** True when an upload's answer is a success; else the dialog closes and the failure is shown. */
    private boolean uploaded(String result) {
        try {
            // optString yields an empty string for a missing key, so a response without "result"
            // fails the comparison; text that is not JSON throws and falls through to the failure
            // branch.
            if ("success".equals(new JSONObject(result).optString("result"))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeProgressDialog();
        toast("图片上传失败");
        return false;
    }

    /**
     * Loads the stored application by pkValue; the answer is parsed whole into a detail bean, and
     * parse errors are only printed, leaving the form with its defaults.
     */
    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", taskSurveyAddBean.getApplyid());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEntranceInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The response is first parsed as a JSONObject, so text that is not JSON
                    // throws there before fastjson maps it onto the bean.
                    infoBean = JSON.parseObject(object.toString(), StaffApplicationDetailBean.class);
                    setData(infoBean);
                } catch (Exception e) {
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

    private void setData(StaffApplicationDetailBean resp) {
        // Fields are copied only on a "success" result. The bean keeps the codes while the views
        // show the display names from the response: rolename, ishigh and eqidemic.
        if ("success".equals(resp.getResult())) {
            taskSurveyAddBean.setApplyer(resp.getApplyer());
            taskSurveyAddBean.setApplytime(resp.getApplytime());
            taskSurveyAddBean.setRoleno(resp.getRoleno());
            taskSurveyAddBean.setPlace(resp.getPlace());
            taskSurveyAddBean.setPhone(resp.getPhone());
            taskSurveyAddBean.setReason(resp.getReason());
            taskSurveyAddBean.setIshighno(resp.getIshighno());
            taskSurveyAddBean.setEqidemicno(resp.getEqidemicno());

            applyerText.setText(resp.getApplyer());
            applyTimeText.setText(resp.getApplytime());
            roleNameText.setText(resp.getRolename());
            placeText.setText(resp.getPlace());
            isHighText.setText(resp.getIshigh());
            eqidemicText.setText(resp.getEqidemic());
            // Already stored images are handed to the layouts as documents instead of local picks.
            idCard.setDocs(resp.getIdcard());
            health.setDocs(resp.getHealth());
            route.setDocs(resp.getRoute());
            report.setDocs(resp.getReport());
        }
    }

    /**
     * Looks up the role of the given user; a value and label pair becomes roleno and rolename. The
     * parameter hides the field of the same name, so only the argument is used.
     */
    private void getEntrancePerTyp(String enuserid) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userid", enuserid);
        requestParams.addBodyParameter("orgno", App.ctx.getOrgNo());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getEntrancePerTyp"), requestParams, new
                RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A missing "result" gives an empty string and lands in the error
                            // toast, as does text that is not JSON through the catch.
                            if (jsonObject.optString("result").equals("success")) {
                                taskSurveyAddBean.setRoleno(jsonObject.optString("value"));
                                taskSurveyAddBean.setRolename(jsonObject.optString("label"));
                                roleNameText.setText(taskSurveyAddBean.getRolename());
                            } else {
                                toast("数据异常！");
                            }
                        } catch (Exception e) {
                            toast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        toast("网络异常");
                        closeProgressDialog();
                    }
                });
    }

    private void getEqidemicNo() {
        // Request parameters come ready-made from the application object rather than being built
        // here.
        RequestParams requestParams = App.ctx.getParams_2();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicNo"), requestParams, new
                RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            EqidemicBean jsonObject = JSON.parseObject(responseInfo.result, EqidemicBean.class);
                            // A response with no result field throws here and ends in the catch's
                            // error toast.
                            if (jsonObject.getResult().equals("success")) {
                                // The first row becomes the default epidemic; with no rows the
                                // field stays empty and checkData asks the user to pick one.
                                if (jsonObject.getRows().size() > 0) {
                                    taskSurveyAddBean.setEqidemicno(jsonObject.getRows().get(0).getEqidemicNo());
                                    taskSurveyAddBean.setEqidemic(jsonObject.getRows().get(0).getEqidemicName());
                                    eqidemicText.setText(taskSurveyAddBean.getEqidemic());
                                }
                            } else {
                                toast("数据异常！");
                            }
                        } catch (Exception e) {
                            toast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        toast("网络异常");
                        closeProgressDialog();
                    }
                });
    }

}
