/*
 * Lets a user fill in and submit an entrance application with four sets of images, starting blank
 * or loaded from a stored record when a pkValue extra is given. Text watchers, pickers and popups
 * copy each edit into taskSurveyAddBean, which checkData validates and addApplication sends.
 * Submitting posts the fields, then uploads the ID card, health, route and report images one after
 * another using keys from the save reply. Only after the last upload succeeds does it start the
 * workflow and finish. The progress dialog opened at submit stays up across this whole chain and
 * is closed by whichever step ends it.
 */
package net.telvonix.mdzhaj.ui.admission_application.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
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
import net.telvonix.mdzhaj.ui.admission_application.detail.ApplicationListDetailBean;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListActivity;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.EqidemicBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class ApplicationListAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four image pickers, in the order their uploads run after a save: idCard, health, route,
     * report.
     */
    private ImageLayout idCard,health,route,report;
    private EditText applyerText,reasonText,placeText,phoneText;
    private TextView applyTimeText,roleNameText,startTimeText,endTimeText,isHighText,eqidemicText;
    private HeaderLayout headerLayout;
    private ScrollView scrollView;
    /**
     * The four image request codes and REQUEST_EQIDEMIC are all distinct, so each activity result can
     * be told apart by its code.
     */
    private int REQUEST_IMAGE1 = 65532;
    private int REQUEST_IMAGE2 = 65533;
    private int REQUEST_IMAGE3 = 65534;
    private int REQUEST_IMAGE4 = 65531;
    private final int REQUEST_EQIDEMIC = 1;
    /**
     * infoBean holds the record parsed from getEntranceInfo. taskSurveyAddBean is the live form
     * state that checkData validates and addApplication sends, and it is the only one created up
     * front.
     */
    private ApplicationListDetailBean infoBean,taskSurveyAddBean = new ApplicationListDetailBean();
    /**
     * Option lists for the role and high-risk popups. They stay null until getFieldOptions
     * answers, and showMainSelectPopup does nothing while they are null or empty.
     */
    private List<NameValueBean> roleBeen,ishighBeen;
    /**
     * pkValue decides in initData between loading a record and starting blank, and it is sent with
     * every save; a non-empty pkValue in a save reply replaces it. type is sent unchanged with
     * both the load and the save.
     */
    private String pkValue = "", type="1";
    /**
     * These four keys, and tabNam and pgmId below, are filled from the save reply and passed to
     * the uploads and the workflow step, so they only hold usable values after a save has
     * answered.
     */
    private String idcardpkValue = "";
    private String healthpkValue = "";
    private String pathpkValue = "";
    private String reportpkValue = "";
    private String tabNam = "";
    private String pgmId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initData, which picks its path from pkValue. initView must
        // also run first, since initData writes into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list_add);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        // This is null when the extra is absent; TextUtils.isEmpty in initData treats that like an
        // empty string, so the screen starts blank.
        pkValue = getIntent().getStringExtra("pkValue");
    }

    private void initView() {
        initHeadLayout();
        initScrollView();
    }

    private void initHeadLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("新建申请");
        headerLayout.setRightText("提交");
        headerLayout.isShowRightText(true);
        // The header's right text acts as the submit button, and every tap runs checkData again
        // before anything is sent.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addApplication();
            }
        });
    }

    private void initScrollView() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        applyerText = (EditText) findViewById(R.id.applyer);
        applyTimeText = (TextView) findViewById(R.id.add_applytime);
        roleNameText = (TextView) findViewById(R.id.add_rolename);
        placeText = (EditText) findViewById(R.id.place);
        phoneText = (EditText) findViewById(R.id.phone);
        reasonText = (EditText) findViewById(R.id.reason);
        startTimeText = (TextView) findViewById(R.id.add_starttime);
        endTimeText = (TextView) findViewById(R.id.add_endtime);
        isHighText = (TextView) findViewById(R.id.add_ishigh);
        eqidemicText = (TextView) findViewById(R.id.add_epidemic);
        idCard = (ImageLayout) findViewById(R.id.idcard);
        health = (ImageLayout) findViewById(R.id.health);
        route = (ImageLayout) findViewById(R.id.route);
        report = (ImageLayout) findViewById(R.id.report);
        applyTimeText.setOnClickListener(this);
        roleNameText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        isHighText.setOnClickListener(this);
        eqidemicText.setOnClickListener(this);

        // Each watcher copies the text into taskSurveyAddBean on every change, so checkData reads
        // the bean rather than the EditText. The setText calls in setData also pass through these
        // watchers.
        applyerText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setApplyer(s.toString());
            }
        });

        placeText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setPlace(s.toString());
            }
        });

        phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setPhone(s.toString());
            }
        });

        reasonText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskSurveyAddBean.setReason(s.toString());
            }
        });

        // Each ImageLayout gets its own request code and an image limit. idCard accepts up to two
        // images and the other three accept one each.
        idCard.init(this,REQUEST_IMAGE1);
        idCard.setEditable(true);
        idCard.setImageLimit(2);
        idCard.setLabel("身份证");
        health.init(this,REQUEST_IMAGE2);
        health.setEditable(true);
        health.setImageLimit(1);
        health.setLabel("健康码");
        route.init(this,REQUEST_IMAGE3);
        route.setEditable(true);
        route.setImageLimit(1);
        route.setLabel("行程码");
        report.init(this,REQUEST_IMAGE4);
        report.setEditable(true);
        report.setImageLimit(1);
        report.setLabel("核酸证明(中高风险地区人员上传)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the epidemic selection is handled here, and only on RESULT_OK with data. "no" and
        // "name" are the keys that onClick asked SelectForeignActivity to return as
        // response_params.
        if (resultCode == RESULT_OK){
            if (data != null && requestCode == REQUEST_EQIDEMIC){
                Bundle bundle = data.getExtras();
                taskSurveyAddBean.setEqidemicno(bundle.getString("no"));
                eqidemicText.setText(bundle.getString("name"));
            }
        }

        // Every result, whatever its code or status, is passed to all four image layouts, each of
        // which was given its own code in initScrollView.
        idCard.onActivityResult_2(requestCode,resultCode,data);
        health.onActivityResult_2(requestCode,resultCode,data);
        route.onActivityResult_2(requestCode,resultCode,data);
        report.onActivityResult_2(requestCode,resultCode,data);
    }

    private void initData() {
        // The apply time defaults to now; on the edit path setData overwrites it once the stored
        // record arrives.
        taskSurveyAddBean.setApplytime(DateFormatTools.getNowDateHString());
        applyTimeText.setText(taskSurveyAddBean.getApplytime());
        // Only the new-record path fetches the option lists and the default epidemic. The edit
        // path fills the form from the stored record instead.
        if (!TextUtils.isEmpty(pkValue)) {
            getDataFromService();
        } else {
            getFieldOptions();
            getEqidemicNo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_applytime:
                // The picked date is joined with hyphens as year-month-day and written to both the
                // bean and the label.
                DateChooseView_new.pickDate(this, new DateChooseView_new.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        taskSurveyAddBean.setApplytime(year+"-"+month+"-"+day);
                        applyTimeText.setText(year+"-"+month+"-"+day);
                    }
                });
                break;

            case R.id.add_rolename:
                showMainSelectPopup(roleNameText,roleBeen);
                break;

            case R.id.add_starttime:
                // The chooser hands the chosen value back in the tag of the view passed to this
                // listener. A null tag clears the field to an empty string in both the bean and
                // the label.
                DateTimeChooseView.getInstance().pickDate(this, startTimeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskSurveyAddBean.setStarttime(v.getTag()==null ? "" : v.getTag().toString());
                        startTimeText.setText(v.getTag()==null ? "" : v.getTag().toString());
                    }
                });
                break;

            case R.id.add_endtime:
                DateTimeChooseView.getInstance().pickDate(this, endTimeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskSurveyAddBean.setEndtime(v.getTag()==null ? "" : v.getTag().toString());
                        endTimeText.setText(v.getTag()==null ? "" : v.getTag().toString());
                    }
                });
                break;

            case R.id.add_ishigh:
                showMainSelectPopup(isHighText,ishighBeen);
                break;

            case R.id.add_epidemic:
                // SelectForeignActivity is told which action to call, which request params to
                // send, and which row fields to return under which keys. Here a row's eqidemicNo
                // comes back as "no" and its eqidemicName as "name", the two keys that
                // onActivityResult reads.
                Intent intent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();//取返回值中的参数
                responseParams.add(new TwoInfo1("no", "eqidemicNo"));
                responseParams.add(new TwoInfo1("name", "eqidemicName"));
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                intent.putExtra("title", "选择疫情名称");
                intent.putExtra("request_action", "getEqidemicNo");
                startActivityForResult(intent,REQUEST_EQIDEMIC);
                break;

        }
    }

    private void showMainSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        // Returns silently while the options are not loaded yet or are empty, so a tap before
        // getFieldOptions answers shows nothing.
        if (valueBeen == null || valueBeen.size() == 0){
            return;
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        // The popup lists names built in the same order as valueBeen, so the clicked position
        // indexes straight back into it. The anchor view's id decides whether the role or the
        // high-risk field is set. Each case stores the display name in the label and the value in
        // the bean.
        bottomPopupWindow.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valueBeen.get(position);
                switch (v.getId()){
                    case R.id.add_rolename:
                        roleNameText.setText(bean.getName());
                        taskSurveyAddBean.setRoleno(bean.getValue());
                        break;
                    case R.id.add_ishigh:
                        isHighText.setText(bean.getName());
                        taskSurveyAddBean.setIshighno(bean.getValue());
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        // Keeps the list order so that popup positions line up with the beans they came from.
        List<String> names = new ArrayList<>();
        for (NameValueBean bean: valBeen
                ) {
            names.add(bean.getName());
        }
        return names;
    }

    private void getFieldOptions() {
        showProgressDialog("");
        // The table and field names are passed as two parallel arrays. The callback reads
        // fields[0] as the role options and fields[1] as the high-risk options, matching the order
        // of the request.
        ActionRequestUtil.getFieldOption(new String[]{"SFYQRCMST","SFYQRCMST"}, new String[]{"ROLENO","ISHIGHNO"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean bean) {
                // On error only a toast is shown, and both lists stay null, so neither popup
                // opens.
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    roleBeen = bean.fields[0];
                    ishighBeen = bean.fields[1];
                }
            }
        });
    }


    /**
     * The checks run in a fixed order and stop at the first gap, so each tap shows at most one
     * toast. Role, start time and end time are not checked. The report image is required unless
     * ishighno is "00": with any other value and no report image, submit stops at that branch,
     * while with "00" an empty report passes.
     */
    private boolean checkData(){
        boolean check=false;
        if (TextUtils.isEmpty(taskSurveyAddBean.getApplyer())){
            toast("请填写申请人姓名！");
        }else if (TextUtils.isEmpty(taskSurveyAddBean.getPlace())){
            toast("请填写来源地点！");
        }else if (TextUtils.isEmpty(taskSurveyAddBean.getPhone())){
            toast("请填写手机号！");
        }else if (TextUtils.isEmpty(taskSurveyAddBean.getReason())){
            toast("请填写来访事由！");
        }else if (TextUtils.isEmpty(taskSurveyAddBean.getIshighno())){
            toast("请选择是否来自/途经中高风险地区！");
        }else if(TextUtils.isEmpty(eqidemicText.getText().toString())){
            toast("请选择疫情名称");
        }else if (idCard.getImagePaths().size() == 0){
            toast("请上传身份证照片！");
        }else if (health.getImagePaths().size() == 0){
            toast("请上传健康码照片！");
        }else if (route.getImagePaths().size() == 0){
            toast("请上传行程码照片！");
        }else if (!taskSurveyAddBean.getIshighno().equals("00") && (report.getImagePaths().size() == 0)){
            toast("请上传核酸证明照片！");
        }else {
            check=true;
        }
        return check;
    }

    private void addApplication(){
        if (checkData()) {
            // The dialog opened here stays up across the save and all four uploads. Each step that
            // fails closes it, and so does the final success.
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", taskSurveyAddBean.getApplyer());
            params.addBodyParameter("pkValue", pkValue);
            params.addBodyParameter("type", type);
            params.addBodyParameter("applytime", taskSurveyAddBean.getApplytime());
            // An empty role is sent as "02".
            params.addBodyParameter("roleno", TextUtils.isEmpty(taskSurveyAddBean.getRoleno()) ? "02" : taskSurveyAddBean.getRoleno());
            params.addBodyParameter("place", taskSurveyAddBean.getPlace());
            params.addBodyParameter("ishignno", taskSurveyAddBean.getIshighno());
            params.addBodyParameter("eqidemicno", taskSurveyAddBean.getEqidemicno());
            params.addBodyParameter("phone", taskSurveyAddBean.getPhone());
            params.addBodyParameter("reason", taskSurveyAddBean.getReason());
            params.addBodyParameter("starttime", taskSurveyAddBean.getStarttime());
            params.addBodyParameter("endtime", taskSurveyAddBean.getEndtime());
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdateEntrance"), params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // A reply that is not JSON throws into the catch below, which closes the
                        // dialog. A missing result reads as an empty string and takes the failure
                        // branch.
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String result = jsonObject.optString("result");
                        // The keys are taken from the reply before result is checked; pkValue
                        // only when the reply carries one, so a failed save keeps it.
                        if (!TextUtils.isEmpty(jsonObject.optString("pkValue"))) {
                            pkValue = jsonObject.optString("pkValue");
                        }
                        idcardpkValue = jsonObject.optString("idcardpkValue");
                        healthpkValue = jsonObject.optString("healthpkValue");
                        pathpkValue = jsonObject.optString("pathpkValue");
                        reportpkValue = jsonObject.optString("reportpkValue");
                        tabNam = jsonObject.optString("tabNam");
                        pgmId = jsonObject.optString("pgmId");
                        if (result.equals("success")){
                            // Each upload starts the next one from its result callback. A failed
                            // upload ends the chain before the workflow step.
                            upLoadIdcard();
                        }else {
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
    }

    private void upLoadIdcard() {
        // The ID card images upload first, keyed by idcardpkValue under tabNam. A successful
        // result starts the health upload.
        idCard.upLoadImage(App.ctx.getUserId_2(), idcardpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String results) {
                if (!uploaded(results)) return;
                upLoadHealth();
            }
        });

    }

    private void upLoadHealth() {
        health.upLoadImage(App.ctx.getUserId_2(), healthpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String results) {
                if (!uploaded(results)) return;
                upLoadRoute();
            }
        });
    }

    private void upLoadRoute() {
        route.upLoadImage(App.ctx.getUserId_2(), pathpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String results) {
                if (!uploaded(results)) return;
                upLoadReport();
            }
        });
    }

    private void upLoadReport() {
        report.upLoadImage(App.ctx.getUserId_2(), reportpkValue, tabNam, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String results) {
                if (!uploaded(results)) return;
                // The workflow starts only after the fourth upload succeeds. It gets pgmId,
                // tabNam, the saved pkValue and the list screen's class name, and then this screen
                // finishes.
                WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmId, tabNam, pkValue, ApplicationListActivity.class.getName(), "启动流程");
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
            // A result that is not JSON, or whose result field is anything other than success,
            // counts as a failure.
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

    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", taskSurveyAddBean.getApplyer());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEntranceInfo"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
               try {
                   JSONObject object = new JSONObject(responseInfo.result);
                   // The reply is parsed with fastjson into ApplicationListDetailBean. A malformed
                   // reply is only logged, which leaves the form blank with the dialog already
                   // closed.
                   infoBean = JSON.parseObject(object.toString(), ApplicationListDetailBean.class);
                   setData(infoBean);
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

    private void setData(ApplicationListDetailBean resp) {
        // Nothing is filled unless the stored record's result is success. Codes such as roleno and
        // ishighno go into the bean, while display names such as rolename and ishigh go into the
        // views, and the image layouts receive the stored documents.
        if ("success".equals(resp.getResult())) {
            taskSurveyAddBean.setApplyer(resp.getApplyer());
            taskSurveyAddBean.setApplytime(resp.getApplytime());
            taskSurveyAddBean.setRoleno(resp.getRoleno());
            taskSurveyAddBean.setPlace(resp.getPlace());
            taskSurveyAddBean.setPhone(resp.getPhone());
            taskSurveyAddBean.setReason(resp.getReason());
            taskSurveyAddBean.setStarttime(resp.getStarttime());
            taskSurveyAddBean.setEndtime(resp.getEndtime());
            taskSurveyAddBean.setIshighno(resp.getIshighno());
            taskSurveyAddBean.setEqidemicno(resp.getEqidemicno());
            taskSurveyAddBean.setIdcard(resp.getIdcard());
            taskSurveyAddBean.setHealth(resp.getHealth());
            taskSurveyAddBean.setRoute(resp.getRoute());
            taskSurveyAddBean.setReport(resp.getReport());
            // setText on the EditTexts fires their watchers, which write the same values into the
            // bean again.
            applyerText.setText(resp.getApplyer());
            applyTimeText.setText(resp.getApplytime());
            roleNameText.setText(resp.getRolename());
            placeText.setText(resp.getPlace());
            phoneText.setText(resp.getPhone());
            reasonText.setText(resp.getReason());
            startTimeText.setText(resp.getStarttime());
            endTimeText.setText(resp.getEndtime());
            isHighText.setText(resp.getIshigh());
            eqidemicText.setText(resp.getEqidemic());
            idCard.setDocs(resp.getIdcard());
            health.setDocs(resp.getHealth());
            route.setDocs(resp.getRoute());
            report.setDocs(resp.getReport());
        }
    }

    private void getEqidemicNo(){
        // This request uses the app's shared params rather than building its own. It opens no
        // dialog, yet it calls closeProgressDialog on both outcomes.
        RequestParams params = App.ctx.getParams_2();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicNo")
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try{
                            EqidemicBean bean = JSON.parseObject(responseInfo.result,EqidemicBean.class);
                            if (!bean.getResult().equals("success")){
                                toast("数据异常！");
                            }else {
                                // The first row becomes the default epidemic, in both the bean and
                                // the label. With no rows both stay unset, and checkData blocks
                                // submit until one is picked through the selector.
                                if (bean.getRows().size() > 0){
                                    taskSurveyAddBean.setEqidemicno(bean.getRows().get(0).getEqidemicNo());
                                    taskSurveyAddBean.setEqidemic(bean.getRows().get(0).getEqidemicName());
                                    eqidemicText.setText(taskSurveyAddBean.getEqidemic());
                                }
                            }
                        }catch (Exception e){
                            // Any parse failure lands here, including a reply whose result or rows
                            // are missing, since those calls are made on the parsed values.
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
