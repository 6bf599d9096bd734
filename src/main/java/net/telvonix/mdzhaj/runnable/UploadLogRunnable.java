/*
 * Uploads the newest local log file in two chained requests, with up to three attempts.
 * formRequest posts metadata (platform, minute timestamp, file name, project name and package) to
 * the "addNewLog" action. On a "success" result, the server's tabNam and pkvalue become the keys
 * NetFileUtil uses to upload the file itself as an attachment. A non-success answer, parse error
 * or network failure in either step calls the listener, which bumps retryCount and restarts from
 * formRequest. A completed upload resets the counter and records the upload with UploadLogUtil.
 */
package net.telvonix.mdzhaj.runnable;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpRequestLog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.UploadLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogRunnable implements Runnable {

    private final static String TAG = "UploadLogRunnable";
    private final static String ACTION = "addNewLog";
    /**
     * Counts failures across both steps; failure 1 gives 1 < 3 and retries, failure 2 gives 2 and
     * retries, failure 3 gives 3 and stops, so at most three metadata requests are sent.
     */
    private int retryCount;
    private onUploadLogListener mListener;
    /**
     * Keys returned by the metadata step, which tie the attachment upload to that server-side log
     * record.
     */
    private String mTableName;
    private String mPkValue;

    public UploadLogRunnable() {
        setOnUploadlogListener();
    }

    /**
     * A retry restarts from the metadata request, so a failed file upload sends the metadata again
     * as well.
     */
    private void setOnUploadlogListener() {
        mListener = new onUploadLogListener() {
            @Override
            public void onFail() {
                retryCount++;
                if (retryCount < 3) {
                    formRequest();
                }
            }
        };
    }

    @Override
    public void run() {
        Log.i(TAG, "UploadLogRunnable run...");
        formRequest();
    }

    private void formRequest() {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("uploadtime",
                DateFormatTools.getNowTime4MinuteString());
        // getLatestFile is called here and again after the metadata succeeds; both calls need to
        // yield the same file for the record and attachment to match.
        params.addBodyParameter("filename", UploadLogUtil.getInstance().getLatestFile().getName());
        params.addBodyParameter("logtype", "0");
        params.addBodyParameter("projectname",
                App.ctx.getAppName());
        params.addBodyParameter("projectno",
                App.ctx.getPackageName());
        HttpRequestLog.e("request", App.ctx.
                getUrl(ACTION), params);
        // A new HttpUtils is made per attempt; the send is asynchronous and its result arrives in
        // formRequestCallBack.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.
                getUrl(ACTION), params, formRequestCallBack);

    }

    /**
     * Handles the metadata response; only a JSON result of exactly "success" moves on to the file
     * upload.
     */
    private RequestCallBack<String> formRequestCallBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.i(TAG, "onSuccess..." + responseInfo.result);
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String rlt = jsonObject.optString("result");
                if ("success".equals(rlt)) {
                    mTableName = jsonObject.optString("tabNam");
                    mPkValue = jsonObject.optString("pkvalue");
                    NetFileUtil.uploadAttach_normal(mTableName, mPkValue, UploadLogUtil.getInstance().getLatestFile(), uploadRequestCallBack);
                } else {
                    mListener.onFail();
                }
            } catch (Exception e) {
                mListener.onFail();
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(HttpException e, String s) {
            mListener.onFail();
            Log.i(TAG, "onFailure... e = " + e.toString() + " , " + s);
        }
    };

    /**
     * Handles the attachment upload response, the last step of an attempt.
     */
    private RequestCallBack<String> uploadRequestCallBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.i(TAG, "onSuccess..." + responseInfo.result);
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String rlt = jsonObject.optString("result");
                if ("success".equals(rlt)) {
                    // Resetting the counter lets a later run of this same instance get its full
                    // three attempts again.
                    retryCount = 0;
                    UploadLogUtil.getInstance().addUploadRecord();
                } else {
                    mListener.onFail();
                }
            } catch (JSONException e) {
                mListener.onFail();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            mListener.onFail();
            Log.i(TAG, "onFailure... e = " + e.toString() + " , " + s);
        }
    };

    public interface onUploadLogListener {
        void onFail();
    }
}
