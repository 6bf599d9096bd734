/*
 * Shows and edits one isolation or diagnosis record in one of three modes, chosen from the
 * launching intent: creating a new record, handling an existing one, or viewing a relieved one.
 * Pickers started from textViewOnclick write each choice both into a visible view and into
 * cmtQueryBean or reliQueryBean. The header's right-hand button later turns those beans into a
 * POST to saveOrUpdateInsulateInfo or to relieveInsulate. After a successful save, the server
 * returns keys under which the three ImageLayout attachment areas upload their pictures, and a
 * finished upload either closes the screen or offers a retry. Existing records are first loaded
 * through getInsulateInfoDetail, and the relief path depends on the table name and type number
 * that this load returns.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.CmtQueryBean;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.DetailBean;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.EqidemicBean;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.ReliQueryBean;
import net.telvonix.mdzhaj.ui.isolatiuon_info.othertools.Tools;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-record state lives in fields shared by click handlers, picker results and HTTP callbacks, so
 * the activity holds exactly one record at a time.
 */
public class DetailActivity extends BaseActivity {

    /**
     * Request codes for the pickers launched in textViewOnclick; onActivityResult switches on them
     * to decide which bean field and which view to fill.
     */
    public static final int REQUEST_DETAIL_DEPT = 1;
    public static final int REQUEST_DETAIL_STAF = 2;
    public static final int REQUEST_DETAIL_EPI = 3;
    public static final int REQUEST_DETAIL_RELRCD = 4;
    public static final int REQUEST_DETAIL_STADATE = 5;
    public static final int REQUEST_DETAIL_RCD = 6;

    /**
     * Request codes handed to the three ImageLayout areas; they differ from the 1 to 6 codes
     * above, so the switch in onActivityResult never matches them, while each area still receives
     * every result through onActivityResult_2.
     */
    private int REQUEST_IMAGE1 = 65532;
    private int REQUEST_IMAGE2 = 65533;
    private int REQUEST_IMAGE3 = 65534;

    /**
     * Record key from the intent; null when creating, and replaced by the pkValue the server
     * returns after a save so that later uploads use the saved record's key.
     */
    private String pkValue;
    /**
     * Mode code from the intent; any value other than "00" or "01", or a null type with a non-null
     * pkValue, leaves all three mode flags false.
     */
    private String type;
    private HeaderLayout mHeaderLayout;
    private ImageLayout glbg;
    private ImageLayout jcbg;
    private ImageLayout qtzd;
    private TextView startdate;
    private TextView type_tv;
    private TextView staffer;
    private TextView dept;
    private TextView eqidemic;
    private EditText address;
    private TextView recorder;
    private EditText des;

    private TextView relidate;
    private TextView consequencename;
    private TextView relieverrecorder;
    private EditText relievedes;
    private LinearLayout upper_half;
    private LinearLayout ll_relieve;
    /**
     * Option lists for the type and relief-result popups; they stay empty until the getFieldOption
     * callback in initView replaces them, so a popup opened before that offers nothing to choose.
     */
    private ArrayList<NameValueBean> typeList = new ArrayList<NameValueBean>();
    private ArrayList<NameValueBean> conquList = new ArrayList<NameValueBean>();

    /**
     * cmtQueryBean feeds the save request and reliQueryBean the relief request; detailBean holds
     * the loaded record, whose typeno decides whether a relief report is required.
     */
    private CmtQueryBean cmtQueryBean = new CmtQueryBean();
    private ReliQueryBean reliQueryBean = new ReliQueryBean();
    private DetailBean detailBean = new DetailBean();
    /**
     * At most one of these flags is true, since they test type for "01", for "00", or for null
     * together with a null pkValue.
     */
    private boolean isRelieve = false;
    private boolean isNewBuilt = false;
    private boolean isHanding = false;
    private ScrollView scrollview;
    private CustomProgressDialog progressDialog;
    private String userId;
    private String userName;
    /**
     * Table name from the detail response, used for both relief attachment uploads; it stays null
     * for a new record because no detail is loaded then.
     */
    private String tabNam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView reads the mode flags set by initIntent, and initData fills
        // views that initView has looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        pkValue = intent.getStringExtra("pkValue");
        type = intent.getStringExtra("type");
        // For example, type "00" with a pkValue opens handling mode, type "01" opens the relieved
        // view, and an intent with neither extra opens a new record.
        isRelieve = type != null && type.equals("01");
        isNewBuilt = type == null && pkValue == null;
        isHanding = type != null && type.equals("00");
        userId = Utils.getUserId();
        userName = Utils.getUserName();
        Log.e("mytag", "initIntent:  pkValue" + pkValue + " type" + type);
    }

    private void initView() {
        // This single dialog is dismissed by every network callback below.
        progressDialog = new CustomProgressDialog(this);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        upper_half = (LinearLayout) findViewById(R.id.upper_half);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("隔离/确诊信息新建");
        ll_relieve = (LinearLayout) findViewById(R.id.ll_relieve);
        // The right-hand header text doubles as a state: handling starts at "解除", a new record
        // starts at "提交", and a relieved record hides it.
        if (isHanding) {
            mHeaderLayout.setRightText("解除");
            mHeaderLayout.isShowRightText(true);
            ll_relieve.setVisibility(View.GONE);
        }
        if (isNewBuilt) {
            mHeaderLayout.setRightText("提交");
            mHeaderLayout.isShowRightText(true);
            ll_relieve.setVisibility(View.GONE);
        }
        // A relieved record shows its relief section from the start, since there is nothing left
        // to submit.
        if (isRelieve) {
            //解除
            mHeaderLayout.isShowRightText(false);
            ll_relieve.setVisibility(View.VISIBLE);
        }
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new record saves straight away; otherwise the first tap on "解除" only reveals
                // the relief form and relabels the button, and a tap on "提交" sends the relief.
                if (isNewBuilt) {
                    //提交按钮
                    cmtQueryBean.setPkValue(pkValue);
                    getCommitResult();
                } else {
                    if (mHeaderLayout.getRightText().equals("解除")){
                        mHeaderLayout.setRightText("提交");
                        ll_relieve.setVisibility(View.VISIBLE);
                    }else if (mHeaderLayout.getRightText().equals("提交")){
                        ll_relieve.setVisibility(View.VISIBLE);
                        // Date and description are read again from the views, so prefilled or
                        // typed values are sent even when no picker callback ran.
                        reliQueryBean.setReliDate(relidate.getText().toString().trim());
                        reliQueryBean.setRelieveDes(relievedes.getText().toString().trim());
                        // The relief recorder falls back to the current user here only when none
                        // has been set through relieverrecorder or the handling-mode defaults.
                        if (reliQueryBean.getRelieveRecorderno() == null) {
                            reliQueryBean.setRelieveRecorderNo(Utils.getUserId());
                        }
                        reliQueryBean.setPkValue(pkValue);
                        //解除接口
                        getRelieveResult();
                    }

                }
            }
        });

        /*------------------------上面*-----------------------------*/
        staffer = (TextView) findViewById(R.id.staffer);
        dept = (TextView) findViewById(R.id.dept);
        eqidemic = (TextView) findViewById(R.id.eqidemic);
        type_tv = (TextView) findViewById(R.id.type);
        address = (EditText) findViewById(R.id.address);
        startdate = (TextView) findViewById(R.id.startdate);
        recorder = (TextView) findViewById(R.id.recorderno);
        // Shows the logged-in name at once; initData or the detail response may overwrite it.
        recorder.setText(userName);
        des = (EditText) findViewById(R.id.des);
        /*------------------------下面*-----------------------------*/
        relidate = (TextView) findViewById(R.id.relidate);
        consequencename = (TextView) findViewById(R.id.consequencename);
        relieverrecorder = (TextView) findViewById(R.id.relieverrecorder);
        relievedes = (EditText) findViewById(R.id.relievedes);

        /*-----------------------图片上传*-------------------------*/
        glbg = (ImageLayout) findViewById(R.id.glbg);
        // Each area is given its own request code, which it gets back among the results forwarded
        // in onActivityResult.
        glbg.init(this, REQUEST_IMAGE1);
        glbg.setLabel("隔离报告");//标签
        jcbg = (ImageLayout) findViewById(R.id.jcbg);
        jcbg.init(this, REQUEST_IMAGE2);
        jcbg.setLabel("解除报告");
        qtzd = (ImageLayout) findViewById(R.id.qtfj);
        qtzd.init(this, REQUEST_IMAGE3);
        qtzd.setLabel("其他附件");

        //隔离类型和解除结果选项
        Tools.getFieldOption(new String[]{"SFYQGLMST", "SFYQGLMST"}, new String[]{"TYPENO", "CONSEQUENCENO"}, new ParseCallback() {
            @Override
            public void complete(Exception e, Object response) {
                // On a null response the lists keep their previous, initially empty, contents and
                // only a toast is shown.
                if (response != null) {
                    typeList = ((FieldOptionBean) response).fields[0];
                    conquList = ((FieldOptionBean) response).fields[1];
                } else {
                    toast("数据异常");
                }

            }
        });

    }

    /*------------新建的时候直接显示，
    其他情况需要先查询数据库返回结果！------------*/
    private void initData() {
        // A new record prefills the staffer, department and recorder from the logged-in user and
        // their unit, and sends those ids unless a picker replaces them; only the epidemic number
        // needs a request.
        if (isNewBuilt) {
            staffer.setText(Utils.getUserName());
            dept.setText(Utils.getCstName());
            recorder.setText(Utils.getUserName());
            //设置初始值
            cmtQueryBean.setPkValue(null);
            cmtQueryBean.setStafferno(Utils.getUserId());
            cmtQueryBean.setDeptno(Utils.getCstNo());

            getEqidemicNo();
        } else {
            getDetailData();
        }
    }

    /**
     * Dispatches on the clicked view's id: person and department pickers return through
     * onActivityResult with the codes above, while popups and date pickers write straight into the
     * beans.
     */
    public void textViewOnclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.staffer:
                // The staffer picker uses MySelectPersonActivity, whereas both recorder pickers
                // use SelectPersonActivity; all of them pass type 1.
                intent = new Intent(this, MySelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择姓名");
                startActivityForResult(intent, REQUEST_DETAIL_STAF);
                break;
            case R.id.dept:
                // The department picker starts from the user's org number at level "0".
                intent = new Intent(this, OrgSelectList.class);
                intent.putExtra("title", "选择部门");
                intent.putExtra("currNo", Utils.getOrgNo());
                intent.putExtra("level", "0");
                startActivityForResult(intent, REQUEST_DETAIL_DEPT);
                break;
            case R.id.type:
                // The clicked position indexes typeList, the same list shown in the popup; the
                // option value goes into the bean and its display name into the view.
                new Tools().showPopupWindow(this, (TextView) view,typeList, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        cmtQueryBean.setTypeno(typeList.get(position).getValue());
                        type_tv.setText(typeList.get(position).getName());
                    }
                });
                break;
            case R.id.startdate:
                DateChooseView.pickDate(this, new DateChooseView.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        // The three parts are joined with hyphens in year-month-day order, exactly
                        // as the picker supplies them, with no padding added here.
                        String date = year + "-" + month + "-" + day;
                        cmtQueryBean.setStartdate(date);
                        startdate.setText(date);
                    }
                });
                break;
            case R.id.recorderno:
                intent = new Intent(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择记录人");
                startActivityForResult(intent, REQUEST_DETAIL_RCD);
                break;
            case R.id.relidate:
                DateChooseView.pickDate(this, new DateChooseView.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        String date = year + "-" + month + "-" + day;
                        reliQueryBean.setReliDate(date);
                        relidate.setText(date);
                    }
                });
                break;
            case R.id.consequencename:
                // Same pattern as the type popup, but it uses conquList and stores the value in
                // the relief bean.
                new Tools().showPopupWindow(this, (TextView) view, conquList, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        consequencename.setText(conquList.get(position).getName());
                        reliQueryBean.setConsequenceno(conquList.get(position).getValue());
                    }
                });
                break;
            case R.id.relieverrecorder:
                intent = new Intent(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择记录人");
                startActivityForResult(intent, REQUEST_DETAIL_RELRCD);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to all three image areas, whatever its request code, before
        // the picker cases are considered.
        glbg.onActivityResult_2(requestCode, resultCode, data);
        jcbg.onActivityResult_2(requestCode, resultCode, data);
        qtzd.onActivityResult_2(requestCode, resultCode, data);

        // Picker results are applied only when the child activity reported RESULT_OK and returned
        // data.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_DETAIL_STAF:
                    // Only the first selected person is used, and choosing a staffer also
                    // overwrites the department with that person's own department number and name.
                    cmtQueryBean.setStafferno(data.getStringArrayListExtra("userids").get(0));
                    staffer.setText(data.getStringArrayListExtra("usernames").get(0));
                    dept.setText(data.getStringArrayListExtra("deptname").get(0));
                    cmtQueryBean.setDeptno(data.getStringArrayListExtra("deptno").get(0));
                    break;
                case REQUEST_DETAIL_DEPT:
                    cmtQueryBean.setDeptno(data.getStringExtra("deptno"));
                    dept.setText(data.getStringExtra("deptname"));
                    break;
                case REQUEST_DETAIL_EPI:
                    // This case reads "no" and "name" from the extras bundle, unlike the person
                    // pickers, which read parallel string lists.
                    cmtQueryBean.setEqidemicno(bundle.getString("no"));
                    eqidemic.setText(bundle.getString("name"));
                    break;
                case REQUEST_DETAIL_RCD:
                    cmtQueryBean.setRecorderno(data.getStringArrayListExtra("userids").get(0));
                    recorder.setText(data.getStringArrayListExtra("usernames").get(0));
                    break;
                case REQUEST_DETAIL_RELRCD:
                    reliQueryBean.setRelieveRecorderNo(data.getStringArrayListExtra("userids").get(0));
                    relieverrecorder.setText(data.getStringArrayListExtra("usernames").get(0));
                    break;
            }
        }
    }

    private void fillSelectIntent(Intent intent) {
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", App.ctx.getUserId_2()));
        requestParams.add(new TwoInfo1("orgno", App.ctx.getOrgNo()));
        intent.putExtra("rows", "rows");
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "eqidemicNo"));
        responseParams.add(new TwoInfo1("name", "eqidemicName"));
        intent.putParcelableArrayListExtra("response_params", responseParams);
        intent.putParcelableArrayListExtra("request_params", requestParams);
    }

    /*---------------------提交网络----------------------------*/
    //新建接口
    private void getCommitResult() {
        // Address, description and key have no picker callback, so they are copied from the form
        // at send time.
        cmtQueryBean.setAddress(address.getText().toString());
        // The recorder sent is the one picked through recorderno, or the logged-in user if none was picked.
        if (cmtQueryBean.getRecorderno() == null) {
            cmtQueryBean.setRecorderno(userId);
        }
        cmtQueryBean.setDes(des.getText().toString().trim());
        cmtQueryBean.setPkValue(pkValue);
        // isValid receives the mode flag; when it returns false, nothing is sent from here.
        if (cmtQueryBean.isValid(isNewBuilt)) {
            // An isolation report picture is required only for a new record whose typeno is not
            // "02"; for example, a new record of type "01" with no picture in glbg gets the prompt
            // and no request.
            if ((cmtQueryBean.getTypeno().equals("02")) || (!isNewBuilt) || (glbg.getImagePaths().size() != 0)) {
                progressDialog.show();
                // getParams_2 supplies the base parameters, and the form values are added to them
                // under the server's field names.
                RequestParams params = App.ctx.getParams_2();
                params.addBodyParameter("pkValue", cmtQueryBean.getPkValue());
                params.addBodyParameter("eqidemicno", cmtQueryBean.getEqidemicno());
                params.addBodyParameter("staffer", cmtQueryBean.getStafferno());
                params.addBodyParameter("deptno", cmtQueryBean.getDeptno());
                params.addBodyParameter("typeno", cmtQueryBean.getTypeno());
                params.addBodyParameter("address", cmtQueryBean.getAddress());
                params.addBodyParameter("startdate", cmtQueryBean.getStartdate());
                params.addBodyParameter("recorder", cmtQueryBean.getRecorderno());
                params.addBodyParameter("des", cmtQueryBean.getDes());

                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        Utils.getMockUrl("saveOrUpdateInsulateInfo"),
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                Log.e("mytag", "onSuccess: " + responseInfo.result);
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    String tabName = object.optString("tabNam");
                                    // The response's pkValue replaces the field, so the upload and
                                    // any retry use the saved record's key; tabName here is a
                                    // local, separate from the tabNam field used for relief.
                                    pkValue = object.optString("pkValue");
                                    // Only glbg uploads after a save; when it holds no pictures,
                                    // uploadImage just reports success.
                                    if ("success".equals(object.optString("result"))) {
                                        uploadImage(glbg, pkValue, tabName);
                                    }

                                } catch (Exception e) {
                                    // Malformed JSON lands here after the dialog has already been
                                    // dismissed.
                                    toast("数据异常！");
                                }
                            }
                            @Override
                            public void onFailure(HttpException e, String s) {
                                toast("网络异常");
                                progressDialog.dismiss();
                            }
                        });
            }else{
                toast("请上传隔离报告");
            }
        }
    }

    //解除接口
    private void getRelieveResult() {
        // The relief bean is completed from the view here too, so the description sent is what the
        // field holds at this moment.
        reliQueryBean.setPkValue(pkValue);
        reliQueryBean.setRelieveDes(relievedes.getText().toString().trim());
        if (reliQueryBean.isValid()) {
            // A relief report picture is needed unless the loaded record's typeno is "02";
            // detailBean comes from getDetailData, so this relies on the detail response having
            // arrived.
            if ((detailBean.getTypeno().equals("02")) || (jcbg.getImagePaths().size() != 0)) {
                // Unlike the other requests, this one starts from an empty RequestParams and adds
                // orgno and userid itself.
                RequestParams params = new RequestParams();
                params.addBodyParameter("orgno", App.ctx.getOrgNo());
                params.addBodyParameter("userid", App.ctx.getUserId_2());
                params.addBodyParameter("date", reliQueryBean.getReliDate());
                params.addBodyParameter("consequenceno", reliQueryBean.getConsequenceno());
                params.addBodyParameter("relievedes", reliQueryBean.getRelieveDes());
                params.addBodyParameter("relieverecorder", reliQueryBean.getRelieveRecorderno());
                params.addBodyParameter("pkValue", reliQueryBean.getPkValue());

                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        Utils.getMockUrl("relieveInsulate"),
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                Log.e("mytag", "onSuccess: " + responseInfo.result);
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    // The server answers with separate keys for the relief report
                                    // and for the other attachments, and each area uploads under
                                    // its own key using the table name from the detail response.
                                    String relieveNo = object.optString("relieveNo");
                                    String otherNo = object.optString("otherNo");
                                    if ("success".equals(object.optString("result"))) {
                                        // Both uploads start at once, each with its own success
                                        // toast, finish call or retry dialog.
                                        uploadImage(jcbg, relieveNo, tabNam);
                                        uploadImage(qtzd, otherNo, tabNam);
                                    }
                                } catch (Exception e) {
                                    try {
                                        toast("数据异常！");
                                    } catch (Exception e1) {
                                        toast("数据异常！");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                toast("网络异常");
                                progressDialog.dismiss();
                            }
                        });
            }else{
                toast("请上传解除报告");
            }


        }
    }

    /*-----------------------查询详情--------------------------*/
    private void getDetailData() {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkValue", pkValue);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getMockUrl("getInsulateInfoDetail"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();

                        try {
                            // fastjson maps the whole response onto DetailBean; any failure while
                            // parsing or filling the views goes to the catch below.
                            detailBean = JSON.parseObject(responseInfo.result, DetailBean.class);
                            tabNam = detailBean.getTabNam();
                            staffer.setText(detailBean.getApplyer());
                            dept.setText(detailBean.getDeptname());
                            eqidemic.setText(detailBean.getEqidemic());
                            type_tv.setText(detailBean.getType());
                            address.setText(detailBean.getAddress());
                            startdate.setText(detailBean.getStartdate());
                            des.setText(detailBean.getDes());
                            recorder.setText(detailBean.getRecordername());

                            /*------------------------上面*-----------------------------*/
                            glbg.setDocs(detailBean.getAttach());
                            jcbg.setDocs(detailBean.getRelieve());
                            qtzd.setDocs(detailBean.getOther());

                            // Handling mode blocks the child views of upper_half and prefills the
                            // relief date with today and the recorder with the current user, in
                            // both the views and the bean, so submitting unchanged sends those
                            // defaults.
                            if (isHanding) {
                                Tools.blockAllChildView(upper_half);
                                relidate.setText(Tools.getDate());
                                relieverrecorder.setText(userName);
                                reliQueryBean.setReliDate(Tools.getDate());
                                reliQueryBean.setRelieveRecorderNo(userId);
                            }
                            // A relieved record shows its stored relief details and then blocks
                            // the whole scroll view.
                            if (isRelieve) {
                                relidate.setText(detailBean.getDate());
                                consequencename.setText(detailBean.getConsequencename());
                                relieverrecorder.setText(detailBean.getRelieverecordername());
                                relievedes.setText(detailBean.getRelievedes());

                                Tools.blockAllChildView(scrollview);
                            }

                        } catch (Exception e) {
                            toast("数据异常！");
                        }
                        // A response that parsed but did not report success also raises the error
                        // toast, after the fields may already have been filled from it.
                        if (detailBean == null || !"success".equals(detailBean.getResult())) {
                            toast("数据异常！");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        toast("网络异常");
                        progressDialog.dismiss();
                    }
                });
    }

    //查询疫情编号
    private void getEqidemicNo() {
        RequestParams params = App.ctx.getParams_2();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getEqidemicNo"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        try {
                            EqidemicBean bean = JSON.parseObject(responseInfo.result, EqidemicBean.class);
                            // The rows are read only when the result is exactly "success".
                            if (!bean.getResult().equals("success")) {
                                toast("数据异常！");
                            } else {
                                // Only the first row is taken; with no rows the epidemic number
                                // stays unset and its view stays empty.
                                if (bean.getRows().size() > 0) {
                                    cmtQueryBean.setEqidemicno(bean.getRows().get(0).getEqidemicNo());
                                    eqidemic.setText(bean.getRows().get(0).getEqidemicName());
                                }
                            }
                        } catch (Exception e) {
                            toast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        toast("网络异常");
                        progressDialog.dismiss();
                    }
                });
    }


    //上传图片
    private void uploadImage(ImageLayout imageLayout, String pkvalue, String tblnam) {
        // With no pictures selected, only a success toast is shown and the screen stays open; with
        // pictures, the screen closes only when the upload reports success.
        int size = imageLayout.getImagePaths().size();
        if (size == 0) {
            toast("提交成功");
        } else {
            showProgressDialog("正在上传图片...");
            imageLayout.upLoadImage(App.ctx.getUserId_2(), pkvalue, tblnam, new ImageLayout.UploadResultListener() {
                @Override
                public void onResult(String result) {
                    closeProgressDialog();
                    if (result != null) {
                        boolean ret = false;
                        try {
                            // Success requires a JSON object whose result is the string "success";
                            // any other answer, including unparsable text, falls through to the
                            // retry dialog.
                            if ("success".equals(new JSONObject(result).opt("result"))) {
                                toast("提交成功");
                                ret = true;
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!ret) {
                            ImageUploadDialog(imageLayout, pkvalue, tblnam);
                        }
                    } else {
                        // A null result is treated like a failed upload and also offers a retry.
                        ImageUploadDialog(imageLayout, pkvalue, tblnam);
                    }
                }
            });
        }
    }

    //图片上传失败
    private void ImageUploadDialog(ImageLayout imageLayout, String pkvalue, String tblnam) {
        // Offers a retry with the same area, key and table name: declining closes the screen, and
        // accepting runs uploadImage again, which can bring this dialog back each time the upload
        // fails.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadImage(imageLayout, pkvalue, tblnam);
            }
        });
        builder.create().show();
    }
}
