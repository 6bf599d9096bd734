/*
 * Callback for xUtils string requests that shows a progress dialog while a request runs and turns
 * the JSON reply into one onResult call. The dialog is built and shown in the constructor, but
 * only when getContext returns a context; it is hidden again on success or failure. A body whose
 * "result" field equals "success" counts as success, and its "error" field is used as the message.
 * Parse errors and transport failures both reach onResult with isSuccess false.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;

import org.json.JSONObject;

/**
 * <b>功能描述：</b> 网络请求返回处理类</br>
 */
public abstract class AbsRequestCalBack extends RequestCallBack<String> {
    /**
     * Stays null unless a subclass's getContext returns a context, so show and dismiss check for
     * null first.
     */
    private CustomProgressDialog progressDialog;

    /**
     * getContext runs from this constructor, before any subclass fields are set, so an override
     * must not depend on them. The dialog appears as soon as the callback is constructed.
     */
    public AbsRequestCalBack() {
        initProgress();
        show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        dismiss();

        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // optString returns an empty string for a missing key, so a body without "result"
            // counts as a failure.
            String success = jsonObject.optString("result");
            String resultMsg = jsonObject.optString("error");
            onResult("success".equals(success), jsonObject, resultMsg);
        } catch (Exception e) {
            // Catches both JSON parse errors and exceptions thrown by onResult itself, passing
            // them to onFailure with a null HttpException; in the second case onResult runs a
            // second time with isSuccess false.
            onFailure(null, e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dismiss();
        onResult(false, null, msg);
    }

    protected abstract void onResult(boolean isSuccess, JSONObject resultData, String resultMsg);

    /**
     * The base returns null, so no dialog is shown unless a subclass overrides this.
     */
    protected Context getContext() {
        return null;
    }

    protected String getDialogMsg() {
        return "正在加载数据...";
    }

    /**
     * 初始化进度框
     */
    private void initProgress() {
        if (getContext() != null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.setCancelable(true);
            // Back or a touch outside the dialog hides it.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setTitle(getDialogMsg());
        }
    }

    /**
     * 显示进度框
     */
    private void show() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度框
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
