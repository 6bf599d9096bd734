/*
 * Landscape screen that captures a handwritten signature and submits it for the record named by
 * the pkValue and pgmId intent extras. The confirm action in the header stays disabled, and the
 * clear link stays hidden, until the pad reports a finished stroke; clearing the pad turns both
 * off again. On confirm, the pad bitmap is saved as a JPG, the file is base64-encoded and posted
 * with the user and organisation ids to the submitSign service. A JSON reply whose result is
 * success returns RESULT_OK to the caller and closes the screen; any other reply only shows a
 * failure toast.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.profile.ProfileFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDesignSignActivity extends BaseActivity {

    private static final String TAG = "ApprovalDesignSignActivity";
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the caller did not supply
     * the extra.
     */
    private String pkValue = "";
    private String pgmId = "";
    @InjectView(R.id.tv_sign_design_clear)
    TextView tvClear;
    @InjectView(R.id.signaturepad)
    SignaturePad signaturePad;
    /**
     * Kept in a field as well as passed to submitSign, so the last encoded signature remains
     * readable after the request is sent.
     */
    private String base64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_sign);
        // Must run after setContentView, since it looks views up in the inflated layout, and
        // before initView, which uses those fields.
        ButterKnife.inject(this);
        pkValue = getIntent().getStringExtra("pkValue");
        pgmId = getIntent().getStringExtra("pgmId");
        initView();
    }

    private void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("电子签名");
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encoding goes bitmap to JPG file to base64 text, and only that text is sent.
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                File file = Utils.saveBitmapToJPG(bitmap);
                Log.e("", "----file: " + file.getPath() + ", " + file.getAbsolutePath());
                base64 = Utils.imageToBase64(file);
                Log.e("", "----base64: " + base64);
                submitSign(base64);
            }
        });
        // Starts disabled so an empty pad cannot be submitted; onSigned below enables it.
        headerLayout.setRightButtonEnable(false);
        tvClear.setVisibility(View.GONE);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                headerLayout.setRightButtonEnable(true);
                tvClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClear() {
                headerLayout.setRightButtonEnable(false);
                tvClear.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_sign_design_clear})
    public void onViewClick(View view) {
        // Only the clear link is routed here, so every other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_sign_design_clear:
                signaturePad.clear();
                break;
        }
    }

    private void submitSign(String data) {
        // The dialog is closed in both callbacks, so it stays up only while the request is in
        // flight.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("data", data);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("pgmId", pgmId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("submitSign"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                Log.e("submitSign", "result: " + responseInfo.result);
                boolean result = false;
                try {
                    // A body that is not JSON throws, leaving result false, so it counts as a
                    // failure. The comparison is exact: {"result":"success"} passes, but "SUCCESS"
                    // or a missing key (optString gives "") fails.
                    result = TextUtils.equals(new JSONObject(responseInfo.result).optString("result"), "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    toast("签名失败");
                } else {
                    toast("签名成功");
                    Intent mIntent = new Intent();
                    // The result is set before finish so the calling activity receives RESULT_OK;
                    // the intent carries no extras.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.netnotavaliable);
                // A network failure also empties the static base64Data shared with
                // ProfileFragment.
                ProfileFragment.base64Data = "";
            }
        });
    }
}
