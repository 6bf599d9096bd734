/*
 * Shows a server-supplied page in a WebView and lets the current user sign it as checker or as
 * checked party. onCreate builds the views, reads dutyno from the Intent, then posts
 * getDutyBookDetail. That reply supplies the page URL, the two check flags and the two signer ids,
 * which decide whether the bottom bar and each sign button are visible. A sign button opens a
 * dialog with a SignaturePad. Confirming turns the drawing into a JPG file, then into a Base64
 * string, and posts it through submitSign. On success the detail request runs again, so the
 * buttons are rebuilt from fresh flags. The back key steps through WebView history before it
 * leaves the activity.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DutyBookModuleActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private WebView webView1;
    private TextView checkTxt, becheckTxt;
    private LinearLayout bottomLyt;

    /**
     * All start empty. The detail reply replaces them through optString, which returns "" for an
     * absent key, so the later checkerid.equals and becheckerid.equals calls never run on null.
     */
    private String url = "", dutyno = "", check = "", becheck = "";
    /**
     * These are the signer ids sent as userid by submitSign. They stay empty until a detail reply
     * succeeds.
     */
    private String checkerid = "", becheckerid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_book_module);
        // The order matters: getDataFromService sends dutyno, which initData reads, and its
        // callback writes to the views that initView finds.
        initView();
        initData();
        initEvent();
        getDataFromService();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("责任书详情");

        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);// 可以放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every link is loaded inside this WebView, and returning true marks it handled, so
        // visited pages pile up in the history that onKeyDown walks back through.
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        bottomLyt = (LinearLayout) findViewById(R.id.bottomLyt);
        checkTxt = (TextView) findViewById(R.id.checker);
        becheckTxt = (TextView) findViewById(R.id.bechecker);
    }

    private void initData() {
        // This is null if the starting Intent carried no "dutyno" extra.
        dutyno = getIntent().getStringExtra("dutyno");
    }

    private void initEvent() {
        checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" makes the confirm handler sign with checkerid; the other button passes "1"
                // and signs with becheckerid.
                showSignature("0");
            }
        });
        becheckTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignature("1");
            }
        });
    }

    /**
     * Each showSignature call reassigns these to the views of the newest dialog.
     */
    private TextView ensureText, cancelText;
    private SignaturePad signaturePad;
    private String base64;

    private void showSignature(final String type) {
        // With a null root, the root's layout params are not applied, so the width and alpha set
        // on the window below decide the dialog's size and look.
        View view = LayoutInflater.from(this).inflate(R.layout.common_show_signature, null);
        ensureText = (TextView) view.findViewById(R.id.ensure);
        cancelText = (TextView) view.findViewById(R.id.cancel);
        signaturePad = (SignaturePad) view.findViewById(R.id.acceptSignaturepad);
        final Dialog dialog = new Dialog(this, R.style.myDialog_style);
        dialog.setContentView(view);

		/* 设置点击弹窗外部使弹窗消失 */
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first; its window attributes are then changed and applied through
        // setAttributes.
        dialog.show();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); // 添加这句就去掉了上下左右的空隙
        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        window.setWindowAnimations(R.style.DefaultAnimation);
        // 去掉Dialog四个边的补白
        View container = window.getDecorView();
        container.setPadding(0, 0, 0, 0);
        // The dialog takes the full display width in pixels, and alpha 0.7 makes the whole window
        // partly see-through.
        lp.width = d.getWidth();
        lp.alpha = 0.7f; // 透明度

        window.setAttributes(lp);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only wipes the drawing; the dialog stays open until the user touches
                // outside it or confirms.
                signaturePad.clear();
            }
        });

        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature goes bitmap → JPG file via Utils.saveBitmapToJPG → Base64 text via
                // Utils.imageToBase64, and that text is the "data" field that submitSign sends.
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                File file = Utils.saveBitmapToJPG(bitmap);
                Log.e("", "----file: " + file.getPath() + ", " + file.getAbsolutePath());
                base64 = Utils.imageToBase64(file);
                Log.e("", "----base64: " + base64);
                // Any type other than "0" signs with becheckerid.
                if ("0".equals(type)) {//审核人
                    submitSign(base64, checkerid);
                } else {//被审核人
                    submitSign(base64, becheckerid);
                }
                // submitSign only starts an asynchronous request, so the dialog closes at once and
                // the outcome arrives later as a toast.
                dialog.dismiss();
            }
        });
    }

    private void getDataFromService() {
        // onSuccess and onFailure both close this progress dialog.
        showProgressDialog("");
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("dutyno", dutyno);

        util.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDutyBookDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        url = jsonObject.optString("url");
                        check = jsonObject.optString("check");
                        becheck = jsonObject.optString("becheck");
                        checkerid = jsonObject.optString("checkerid");
                        becheckerid = jsonObject.optString("becheckerid");
                        // The returned url is appended to Utils.getBasicServeUrl() before loading,
                        // so the server sends a path relative to that base.
                        String urls = Utils.getBasicServeUrl() + url;
                        webView1.loadUrl(urls);

                        // The bar is hidden only when both flags are "0". Any other pair,
                        // including empty strings from missing keys, shows it. With check "1" and
                        // becheck "0" but a checkerid that is not this user, the bar shows with
                        // both buttons hidden.
                        if ("0".equals(check) && "0".equals(becheck)) {//都为0时隐藏底部工具栏
                            bottomLyt.setVisibility(View.GONE);
                        } else {
                            bottomLyt.setVisibility(View.VISIBLE);
                        }

                        // The checker button needs both the flag "1" and a match between checkerid
                        // and the logged-in user id.
                        if ("1".equals(check) && checkerid.equals(Utils.getUserId())) {
                            checkTxt.setVisibility(View.VISIBLE);
                        } else {
                            checkTxt.setVisibility(View.GONE);
                        }

                        if ("1".equals(becheck) && becheckerid.equals(Utils.getUserId())) {
                            becheckTxt.setVisibility(View.VISIBLE);
                        } else {
                            becheckTxt.setVisibility(View.GONE);
                        }

                    } else {
                        // On a non-success result the server's message is shown, and the page and
                        // the buttons keep their earlier state.
                        Utils.toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                ToastUtil.shortToast(DutyBookModuleActivity.this, R.string.request_failed);
            }
        });
    }

    private void submitSign(String data, String userId) {
        showProgressDialog("");
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        // userid is the signer id taken from the detail reply, not Utils.getUserId(). The buttons
        // only appear when the two match.
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("data", data);
        params.addBodyParameter("pkValue", dutyno);
        params.addBodyParameter("pgmId", "B1SFM90552");

        util.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("submitSign"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                Log.e("submitSign", "result: " + responseInfo.result);
                // s stays false when the body is not valid JSON, so a malformed reply is reported
                // as a failed signature.
                boolean s = false;
                try {
                    String str = new JSONObject(responseInfo.result).optString("result");
                    s = TextUtils.equals(str, "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!s) {
                    toast("签名失败");
                } else {
                    toast("签名成功");
                    // The page is reloaded so the updated flags can hide the button just used.
                    getDataFromService();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.netnotavaliable);
                // A network failure also clears the static ProfileFragment.base64Data.
                ProfileFragment.base64Data = "";
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes through the WebView's page history and leaves the activity only when
        // there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {// 表示按返回键
            webView1.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
