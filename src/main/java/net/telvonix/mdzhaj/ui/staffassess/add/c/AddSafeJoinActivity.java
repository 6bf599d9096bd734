/*
 * Shows one safety-participation record and, in edit mode, lets the user pick six linked items
 * from server-supplied option lists and post the chosen codes back. onCreate reads the record key
 * and the edit flag and builds the header and views. In edit mode it then starts the option fetch,
 * and in every mode it starts the detail fetch; the two requests run independently. Each picker
 * pairs a TextView, which shows the name, with a code field, which holds the value. Both the
 * detail load and a popup selection write both halves, so saving sends whatever codes are
 * currently held.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.c;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class AddSafeJoinActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerLayout;
    private TextView observeText;   //观察关联多项选择
    private TextView targetText;    //自保关联多项选择
    private TextView meetingTxt;   //会议多项选择
    private TextView workText;     //工作安排多项选择
    private TextView safecheckText; //针对性检查多项选择
    private TextView safetrainText;

    //PKValue
    private String observeno = "";    //相关PKValue
    /**
     * Each code field starts empty, is overwritten by setData from the loaded record and by a
     * popup choice, and is sent as held by addSelfAssess, so an untouched picker on a new record
     * sends "".
     */
    private String targetno = "";    //自保关联PKvalue
    private String meetingno = "";    //会议PKValue
    private String workno = "";    //工作安排PKValue
    private String safecheckno = "";    //检查PKValue
    private String safetrainno = "";    //培训PKValue
    private String pkValue = "";

    /**
     * Replaced by each successful detail response; only setData reads it.
     */
    private SafeJoinBean infoBean = new SafeJoinBean();

    /**
     * Empty until getInitValues delivers options, so a tap before then opens no popup; when
     * options arrive the list object is replaced rather than filled.
     */
    private List<NameValueBean> observeList = new ArrayList<>(); //观察关联多项选择

    private List<NameValueBean> targetList = new ArrayList<>(); //自保关联多项选择

    private List<NameValueBean> meetingList = new ArrayList<>(); //会议多项选择

    private List<NameValueBean> workList = new ArrayList<>(); //工作安排多项选择

    private List<NameValueBean> safecheckList = new ArrayList<>(); //针对检查多项选择

    private List<NameValueBean> safetrainList = new ArrayList<>(); //培训多项选择
    /**
     * Read once in onCreate before initHeaderLayout and initView, which both branch on it, so it
     * must be set before they run.
     */
    private boolean isEdit;  //true===新建或编辑   false 查看

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_safe_join);
        // May be null or empty for a new record; getDataFromService then skips the load, and the
        // save posts the value as given.
        pkValue = getIntent().getStringExtra("pkValue");
        // The extra defaults to true, so an intent without "isedit" opens in edit mode.
        isEdit = getIntent().getBooleanExtra("isedit",true);
        initHeaderLayout();
        initView();
        // Option lists are needed only to pick values, so view mode skips the request.
        if (isEdit) {
            getInitValues();
        }
        getDataFromService();   //根据pkvalue获取安全参与具体内容
    }


    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("安全参与");
        headerLayout.showLeftBackButton();
        // In view mode no save action is offered at all.
        if (isEdit) {
            headerLayout.setRightText("保存");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSelfAssess();
                }
            });
        }
    }

    private void initView() {
        observeText = (TextView) findViewById(R.id.observe);
        targetText = (TextView) findViewById(R.id.target);
        meetingTxt = (TextView) findViewById(R.id.meeting);
        workText = (TextView) findViewById(R.id.work);
        safecheckText = (TextView) findViewById(R.id.safecheck);
        safetrainText = (TextView) findViewById(R.id.safetrain);

        // Without listeners the six fields are read-only text in view mode.
        if (isEdit) {
            observeText.setOnClickListener(this);
            targetText.setOnClickListener(this);
            meetingTxt.setOnClickListener(this);
            workText.setOnClickListener(this);
            safecheckText.setOnClickListener(this);
            safetrainText.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.observe: //观察关联
                showSelectPopup(v, observeList);
                break;

            case R.id.target:  //自保关联
                showSelectPopup(v, targetList);
                break;

            case R.id.meeting: //会议
                showSelectPopup(v, meetingList);
                break;

            case R.id.work:   //工作安排
                showSelectPopup(v, workList);
                break;

            case R.id.safecheck:  //针对性检查
                showSelectPopup(v, safecheckList);
                break;

            case R.id.safetrain: //安全培训
                showSelectPopup(v, safetrainList);
                break;
        }
    }

    /**
     * 获取安全参与所有下拉列表的值
     */
    private void getInitValues() {
        // The two arrays are paired by index, and the order of field names decides which result
        // slot fills which list: fields[0] to fields[5] below follow that order, so adding or
        // reordering a name needs the same change in both places.
        ActionRequestUtil.getFieldOption(
                new String[]{"YGHSEPGMST", "YGHSEPGMST", "YGHSEPGMST", "YGHSEPGMST", "YGHSEPGMST", "YGHSEPGMST"},
                new String[]{"HELP_NUM", "LXZB_NUM", "AQHY_NUM", "SGJD_NUM", "AQJC_NUM", "AQPX_NUM"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        // On failure the lists keep their previous, initially empty, contents and
                        // the pickers stay inert.
                        if (e == null) {
                            observeList = fieldOptionBean.fields[0];
                            targetList = fieldOptionBean.fields[1];
                            meetingList = fieldOptionBean.fields[2];
                            workList = fieldOptionBean.fields[3];
                            safecheckList = fieldOptionBean.fields[4];
                            safetrainList = fieldOptionBean.fields[5];
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 弹出框
     */
    private void showSelectPopup(View v, final List<NameValueBean> valueBeen) {

        // Guards both an options request that has not returned yet and a field that has no
        // options.
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        // The names come from getStrings in list order, so the clicked position indexes straight
        // back into valueBeen.
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean valueBean = valueBeen.get(position);

                // The clicked view's id picks which TextView and code field to update, mirroring
                // the switch in onClick.
                switch (v.getId()) {
                    case R.id.observe: //观察关联
                        observeText.setText(valueBean.getName());
                        observeno = valueBean.getValue();
                        break;

                    case R.id.target:  //自保关联
                        targetText.setText(valueBean.getName());
                        targetno = valueBean.getValue();
                        break;

                    case R.id.meeting:  //会议
                        meetingTxt.setText(valueBean.getName());
                        meetingno = valueBean.getValue();
                        break;

                    case R.id.work:   //工作安排
                        workText.setText(valueBean.getName());
                        workno = valueBean.getValue();
                        break;

                    case R.id.safecheck:  //针对性检查
                        safecheckText.setText(valueBean.getName());
                        safecheckno = valueBean.getValue();
                        break;

                    case R.id.safetrain:  //安全培训
                        safetrainText.setText(valueBean.getName());
                        safetrainno = valueBean.getValue();
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valBeen) {
            names.add(valueBean.getName());
        }
        return names;
    }

    /**
     * 查看安全参与具体内容
     */
    private void getDataFromService() {
        // No key means a new record, so there is nothing to load.
        if (TextUtils.isEmpty(pkValue))
            return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeJoinDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        // Closing the dialog before parsing keeps it from staying up when parsing
                        // throws.
                        closeProgressDialog();
                        JSONObject jsonObject;
                        try {
                            // Wrapping in a JSONObject first makes malformed text throw here; any
                            // exception is only printed, leaving the views and codes as they were.
                            jsonObject = new JSONObject(responseInfo.result);
                            infoBean = JSON.parseObject(jsonObject.toString(), SafeJoinBean.class);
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

    /**
     * 设置安全参与具体内容
     */
    private void setData(SafeJoinBean bean) {
        // Any other result leaves the fields and codes untouched.
        if ("success".equals(bean.getResult())) {
            observeText.setText(bean.getObserve());
            observeno = bean.getObserveno();    //观察关联

            targetText.setText(bean.getTarget());
            targetno = bean.getTargetno();    //自保关联

            meetingTxt.setText(bean.getMeeting());
            meetingno = bean.getMeetingno();    //会议

            workText.setText(bean.getWork());
            workno = bean.getWorkno();      //工作安排

            safecheckText.setText(bean.getSafecheck());
            safecheckno = bean.getSafecheckno();    //安全针对性检查

            safetrainText.setText(bean.getSafetrain());
            safetrainno = bean.getSafetrainno();
        }
    }

    /**
     * 添加安全参与信息
     */
    private void addSelfAssess() {
        // All six codes go out together with pkValue, whether or not the user changed them.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("workno", workno);  //工作情况安排PKValue
        params.addBodyParameter("meetingno", meetingno);  //会议PKValue
        params.addBodyParameter("targetno", targetno);  //自保关联PKValue
        params.addBodyParameter("observeno", observeno);  //观察关联PKValue
        params.addBodyParameter("safecheckno", safecheckno);  //针对性检查PKValue
        params.addBodyParameter("safetrainno", safetrainno);
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveSafejoin"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only an exact "success" closes the screen; otherwise the server's
                            // message is shown and the user can retry.
                            if ("success".equals(jsonObject.optString("result"))) {
                                toast("保存成功");
                                finish();
                            } else {
                                toast(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // A non-JSON reply is only printed; the dialog is already closed and
                            // the screen stays open.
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
}
