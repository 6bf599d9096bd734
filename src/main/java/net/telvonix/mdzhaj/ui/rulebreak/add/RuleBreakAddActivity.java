/*
 * Adds a new rule-break record on its own layout by extending RuleBreakInfoActivity: initView
 * makes the listed fields editable, turns on the check-photo picker and fills in today's check
 * date. Saving a record with no pkValue first posts the responsible person, score and nature to
 * checkBreakBeforeAdd and shows the server's message in a confirm dialog. Only on confirm does it
 * call the parent save. After the parent reports a successful save, the check photos are uploaded
 * under pkValue and tblNam. A record that already has a pkValue skips the check and goes straight
 * to the parent save.
 */
package net.telvonix.mdzhaj.ui.rulebreak.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OprFiled;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增违章整改
 */
public class RuleBreakAddActivity extends RuleBreakInfoActivity {

    /**
     * Photo picker for the check images; created and set to editable in initView, and read again
     * in updateView, onOtherResult and saveInfoSuccess.
     */
    private EditImageLayout checkImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule_break_add;
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.showTitle(getString(R.string.rule_break_add_title));

        checkImageLayout = (EditImageLayout) findViewById(R.id.rule_break_add_check_imagelayout);
        checkImageLayout.init(this);
        // Tells the parent which fields this screen edits and in what order.
        setOprFlds(getOprflds());
        // 检查图片可编辑
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(true);
        checkImageLayout.setEditable(true);

        // 默认检查日期
        ((TextView) findViewById(R.id.rule_break_add_checkdate)).setText(DateFormatUtil.getNowDateSFString());
        // Puts the inherited placename and placeno into the cached placeno view, so the place
        // starts out selected.
        setSelectResult(viewManager.getCachedView("placeno"), placename, placeno);
    }

    @Override
    protected ViewManager getViewManager() {
        // Roots field lookup in this layout's container and binds the fields to the shared
        // breakInfoBean.
        return new ViewManager(findViewById(R.id.rule_break_add_container), breakInfoBean);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The list getter never returns null, so a bean with no attachments shows an empty photo
        // layout.
        checkImageLayout.setDocs(breakInfoBean.getCheckattachments());
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        super.onOtherResult(requestCode, resultCode, data);
        // The parent sees each activity result first, then the photo layout gets the chance to
        // take camera or gallery results.
        if (!checkImageLayout.onActivityResult_2(requestCode, resultCode, data)) {
        }
    }

    @Override
    protected void saveOrUpdate(final JSONArray jsonArray, final SimpleListener listener) {
        // An empty pkValue means the record is not saved yet and must pass the server check first.
        // On this path the jsonArray and listener passed in are not forwarded, because commit
        // later supplies its own.
        if (TextUtils.isEmpty(pkValue)) {
            makeUserVerify();
        } else {
            super.saveOrUpdate(jsonArray, listener);
        }
    }

    @Override
    protected JSONArray getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void saveInfoSuccess(SimpleListener listener) {
        super.saveInfoSuccess(listener);
        // 保存图片
        uploadImage(checkImageLayout.getImagePaths(), pkValue, tblNam, "0", listener);
    }

    private List<OprFiled> getOprflds() {
        List<OprFiled> oprFileds = new ArrayList<>();
        oprFileds.add(new OprFiled.Builder().fldid("checkdate").build());//检查日期
        oprFileds.add(new OprFiled.Builder().fldid("cstno").build());//被检查单位
        oprFileds.add(new OprFiled.Builder().fldid("natureno").build());//违章性质
        oprFileds.add(new OprFiled.Builder().fldid("placeno").build());//违章地点
        oprFileds.add(new OprFiled.Builder().fldid("placenoscan").build());//具体地点
        oprFileds.add(new OprFiled.Builder().fldid("checktypeno").build());//违章类别
        // Only standard is built with necessary(false); the other fields keep the builder's
        // default.
        oprFileds.add(new OprFiled.Builder().fldid("standard").necessary(false).build());//违章依据的标准
        oprFileds.add(new OprFiled.Builder().fldid("content").build());//违章描述
        oprFileds.add(new OprFiled.Builder().fldid("ZR_USR").build());//责任人
        oprFileds.add(new OprFiled.Builder().fldid("money").build());//罚款
        oprFileds.add(new OprFiled.Builder().fldid("PLAN_DTM").build());//计划整改到位时间

        return oprFileds;
    }

    private void makeUserVerify() {
        // Closed in both onSuccess and onFailure, so neither outcome leaves it on screen.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        // Values come from the bean's getters, so any unset field goes out as "" rather than being
        // left out.
        params.addBodyParameter("chargeuserid", breakInfoBean.getChargeuserid());
        params.addBodyParameter("score", breakInfoBean.getScore());
        params.addBodyParameter("natureno", breakInfoBean.getNatureno());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("checkBreakBeforeAdd"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing, so a response that fails to parse does not leave the
                // dialog open.
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String msg = jsonObject.optString("msg");
                    // Only a result of "success" leads to the confirm dialog. Any other result
                    // shows msg as a toast and saves nothing, and a parse error is only printed.
                    if ("success".equals(jsonObject.optString("result"))) {
                        showVerifyDialog(msg);
                    } else {
                        toast(msg);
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

    private void showVerifyDialog(String msg) {
        // Shows the server's message; the negative button has no listener, so cancelling just
        // closes the dialog without saving.
        Utils.getBaseDialogBuilder(this, msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        commit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void commit() {
        // Calls the parent's saveOrUpdate directly and so bypasses this class's override, which
        // would otherwise route the save back into the server check.
        super.saveOrUpdate(null, getSimpleListener(null));
    }
}
