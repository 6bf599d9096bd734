/*
 * Edits one department supervision record made of a month, a creator and a state, with a
 * sub-screen for its items that opens only once the record has a key. With a key in the intent, it
 * loads the record through getPartHandleWork and binds it, which also fills the flow fields of
 * BaseFormFlowActivity and calls getFlowCommands. Without a key, it starts blank with the current
 * user as creator. Submitting, either from the header text or through saveOrUpdate, posts
 * updatePartHandleWork and stores the returned key and flow fields, so later saves and the items
 * screen use that record.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentitems;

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

public class DepartItemsActivity extends BaseFormFlowActivity implements View.OnClickListener {

    private LinearLayout lnr_info, lnr_state;
    private TextView monthsText;
    private TextView supervisionworkText;
    private TextView creatorText;
    private TextView stateText;

    private String pkvalue;
    private DepartSupervisionBean infoBean;
    /**
     * Passed to the items screen; bindView sets it to 0 when the loaded state is "00".
     */
    private int canEdit = 1;//默认是可编辑

    /**
     * Month pattern handed to the date picker for the month field.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    public static void goSelf(Context context, String pkvalue) {
        Intent intent = new Intent(context, DepartItemsActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        context.startActivity(intent);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Null or empty when the screen is started for a new record, which initView treats as
            // the create case.
            pkvalue = getIntent().getStringExtra("pkvalue");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depart_items_summary);
        getIntentData();
        initView();
        getInitValues();
        goWorkBill="1";
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("部门督办事项");
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits with getSimpleListener(null) as the completion callback.
                updateMonthReport(getSimpleListener(null));
            }
        });
        monthsText = (TextView) findViewById(R.id.mouths);
        creatorText = (TextView) findViewById(R.id.creator);
        stateText = (TextView) findViewById(R.id.state);
        lnr_info = (LinearLayout) findViewById(R.id.lnr_info);
        lnr_state = (LinearLayout) findViewById(R.id.lnr_state);
        supervisionworkText = (TextView) findViewById(R.id.supervisionwork);
        monthsText.setOnClickListener(this);
        supervisionworkText.setOnClickListener(this);
        //创建人默认为本人
        creatorText.setText(App.ctx.getUserName());
        // The tag holds the user id that is sent as createrid on submit, while the text shows the
        // name.
        creatorText.setTag(App.ctx.getUserId_2());
        stateText.setOnClickListener(this);
        if (!TextUtils.isEmpty(pkvalue)) {
            //非新建，加载已有数据
            getDataFromService();
        } else {
            creatorText.setText(App.ctx.getUserName());
            creatorText.setTag(App.ctx.getUserId_2());
            // A new record has no state yet, so the state row is hidden.
            lnr_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mouths:
                // Fills monthsText using the yyyy-MM pattern; checkNull later requires this text
                // to be non-empty.
                DateChooseView.pickDate3(this, monthsText, dateFormat, false, true, null);
                break;
            case R.id.supervisionwork:
                // The items screen needs the record key, so it opens only after the main record
                // has been saved or loaded.
                if (checkIsCreateState())
                    DepartSupervisionItemActivity.goself(DepartItemsActivity.this, TextUtils.isEmpty(pkvalue) ? "" : pkvalue, canEdit);
                break;
        }
    }

    /**
     * Returns false and shows a prompt when there is no key yet, and true otherwise.
     */
    private boolean checkIsCreateState() {
        boolean b = true;
        if (TextUtils.isEmpty(pkvalue)) {
            toast("请先保存主表");
            b = false;
        }
        return b;
    }

    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPartHandleWork"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            // The response is parsed twice, first as a JSON object and then into
                            // the bean; any parse error is printed and nothing is bound.
                            JSONObject obj = new JSONObject(responseInfo.result);
                            infoBean = JSON.parseObject(obj.toString(), DepartSupervisionBean.class);
                            bindView(infoBean);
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

    private void bindView(DepartSupervisionBean bean) {
        // Both key fields are set: pkValue for the base flow class and pkvalue for this screen's
        // own checks and requests.
        pkValue = bean.pkvlaue;
        pkvalue = bean.pkvlaue;
        pgmId = bean.pgmId;
        tblNam = bean.tblNam;
        todoNo = bean.toDoListNo;
        monthsText.setText(bean.monthday);
        creatorText.setText(bean.creatername);
        creatorText.setTag(bean.createrid);
        stateText.setText(bean.statename);
        stateText.setTag(bean.stateno);
        // State "00" makes the record read-only: the items screen gets canEdit 0 and the info
        // block is greyed.
        if ("00".equals(bean.stateno) && !TextUtils.isEmpty(bean.stateno)) {
            canEdit = 0;
            ViewManager.blockAllChildGreyView(lnr_info);
        }
        // State "99" hides the submit text in the header.
        if ("99".equals(bean.stateno) && !TextUtils.isEmpty(bean.stateno)) {
            mHeaderLayout.isShowRightText(false);
        }
        // Runs only after the flow fields above are set.
        getFlowCommands();
    }

    private void updateMonthReport(final SimpleListener simpleListener) {
        // checkNull returns true when the month is missing, in which case no request is sent and
        // only the prompt appears.
        boolean isNull = checkNull();
        if (!isNull) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("monthday", monthsText.getText().toString());
            params.addBodyParameter("createrid", creatorText.getTag().toString());
            // Sends an empty state when none was bound or picked.
            params.addBodyParameter("stateno", stateText.getTag() == null ? "" : stateText.getTag().toString());
            // An empty pkvalue is sent when no record was loaded or saved.
            params.addBodyParameter("pkvalue", TextUtils.isEmpty(pkvalue) ? "" : pkvalue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePartHandleWork"), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("abc", responseInfo.result);
                            closeProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(responseInfo.result);
                                if ("success".equals(obj.getString("result"))) {
                                    // Storing the returned key makes later submits update this
                                    // record and lets the items screen open.
                                    pkValue = obj.getString("pkvalue");
                                    pkvalue = pkValue;
                                    pgmId = obj.getString("pgmId");
                                    tblNam = obj.getString("tblNam");
                                    todoNo = obj.getString("toDoListNo");
                                    // The listener is called only on a "success" result, before
                                    // the toast; failures and parse errors leave it uncalled.
                                    if (simpleListener != null)
                                        simpleListener.done(null);
                                    toast("保存成功");
                                } else {
                                    toast("保存失败");
                                }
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
    }

    /**
     * State options loaded by getInitValues; replaced with the first field list of the response.
     */
    List<NameValueBean> pickstateList = new ArrayList<>();

    private void getInitValues() {
        // Asks for one option list, the VALID_STA field of SFDBSXMST, so result.fields[0] is that
        // list.
        ActionRequestUtil.getFieldOption(new String[]{"SFDBSXMST"}, new String[]{"VALID_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean result) {
                if (e == null) {
                    pickstateList = result.fields[0];
                } else {
                    // On error the list keeps its previous contents, which are empty at start.
                    toast(e.getMessage());
                }

            }
        });
    }

    private void showSelectPopup(TextView view, final List<NameValueBean> valueBeen) {
        // Null or empty options show no popup.
        if (valueBeen == null || valueBeen.size() == 0)
            return;
        // names is built in the same order as valueBeen, so the clicked position indexes straight
        // back into the option list.
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean :
                valueBeen) {
            names.add(valueBean.name);
        }
        new BottomPopupWindow().showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean nameValueBean = valueBeen.get(position);
                stateText.setText(nameValueBean.getName());
                // The option value goes into the tag, which is what updateMonthReport sends as
                // stateno.
                stateText.setTag(nameValueBean.getValue());
            }
        });
    }

    @Override
    protected void saveOrUpdate(SimpleListener simpleListener) {
        // The base step runs first, then this record is saved, and the listener fires only if that
        // save succeeds.
        super.saveOrUpdate(simpleListener);
        updateMonthReport(simpleListener);
    }

    /**
     * Returns true when required input is missing, here only the month, after telling the user.
     */
    private boolean checkNull() {
        boolean b = false;
        if (TextUtils.isEmpty(monthsText.getText().toString())) {
            b = true;
            toast("请选择月份");
        }
        return b;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
