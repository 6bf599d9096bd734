/*
 * Captures a handwritten signature on a landscape signature pad and uploads it. The header's "确定"
 * (confirm) button and the clear label are enabled or shown only while the pad holds a signature,
 * driven by the pad's signed and clear callbacks. Confirming saves the pad bitmap as a JPG,
 * encodes it as Base64, and posts it with the user id and org number to the "submitSign" endpoint.
 * On success, the static ProfileFragment.base64Data is set and ShowSignActivity is opened; on a
 * network failure it is emptied.
 */
package net.telvonix.mdzhaj.ui.profile;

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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计签名(手机手写签名)
 */
public class DesignSignActivity extends BaseActivity
{
   private static final String TAG = "DesignSignActivity";

   /**
    * Taken from getApplication() in onCreate and used only to build the endpoint URL.
    */
   private App app;
   /**
    * Holds the last Base64 signature built by the confirm handler.
    */
   private String base64;

   @InjectView(R.id.headerLayout)
   HeaderLayout headerLayout;

   @InjectView(R.id.signaturepad)
   SignaturePad signaturePad;

   @InjectView(R.id.tv_sign_design_clear)
   TextView tvClear;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_design_sign);
      ButterKnife.inject(this);

      app = (App) getApplication();
      initView();
   }

   private void initView()
   {
      // Forcing landscape gives the pad a wide drawing area for the signature.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      headerLayout.showLeftBackButton();
      headerLayout.showTitle("设计签名");
      headerLayout.setRightText("确定");
      headerLayout.setRightTextListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // getSignatureBitmap captures whatever is currently drawn on the pad; confirm is only
            // enabled after onSigned fires.
            Bitmap bitmap = signaturePad.getSignatureBitmap();
            File file = Utils.saveBitmapToJPG(bitmap);
            Log.e("", "----file: " + file.getPath() + ", " + file.getAbsolutePath());
            // The Base64 text comes from the JPG saved just above rather than from the bitmap
            // directly.
            base64 = Utils.imageToBase64(file);
            Log.e("", "----base64: " + base64);
            submitSign(base64);
         }
      });

      // Confirm and clear start out disabled or hidden because the pad is empty until the first
      // stroke.
      headerLayout.setRightButtonEnable(false);
      tvClear.setVisibility(View.GONE);
      signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener()
      {
         @Override
         public void onStartSigning()
         {

         }

         @Override
         public void onSigned()
         {
            // Once a stroke is finished, confirm becomes usable and the clear label appears.
            headerLayout.setRightButtonEnable(true);
            tvClear.setVisibility(View.VISIBLE);
         }

         @Override
         public void onClear()
         {
            // After the pad is cleared it returns to the same state as at startup.
            headerLayout.setRightButtonEnable(false);
            tvClear.setVisibility(View.GONE);
         }
      });

   }

   private void submitSign(final String base64)
   {
      // The dialog is closed in both onSuccess and onFailure, so it never stays on screen once the
      // request ends.
      showProgressDialog("");

      HttpUtils httpUtils = new HttpUtils();
      RequestParams params = new RequestParams();
      params.addBodyParameter("userid", Utils.getUserId());
      params.addBodyParameter("orgno", Utils.getOrgNo());
      params.addBodyParameter("data", base64);
      // pKvalue and pgmId are sent as empty strings.
      params.addBodyParameter("pKvalue", "");
      params.addBodyParameter("pgmId", "");
      httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("submitSign"), params, new RequestCallBack<String>()
      {

         @Override
         public void onSuccess(ResponseInfo<String> responseInfo)
         {
            closeProgressDialog();
            Log.e(TAG, "result: " + responseInfo.result);
            boolean ok = false;
            try
            {
               JSONObject resultObj = new JSONObject(responseInfo.result);
               // ok stays false when the body is not JSON or its "result" is anything other than
               // "success", and either case takes the failure toast below.
               ok = TextUtils.equals(resultObj.optString("result"), "success");
            } catch (JSONException e)
            {
               e.printStackTrace();
            }

            // The failure toast says "设计签名失败" (designing the signature failed), and the success
            // toast says "设计签名成功" (designing the signature succeeded).
            if (!ok)
            {
               toast("设计签名失败");
            }
            else
            {
               toast("设计签名成功");

               // The static field hands the uploaded signature to other screens; it is set before
               // ShowSignActivity starts so that screen can read it.
               ProfileFragment.base64Data = base64;

               // finish runs after the start call, so the signing screen is removed from the back
               // stack.
               ShowSignActivity.goActivity(mActivity);

               finish();
            }

         }

         @Override
         public void onFailure(HttpException e, String s)
         {
            closeProgressDialog();
            toast(R.string.netnotavaliable);
            // On a network failure the shared signature data is emptied, so other screens do not
            // show a signature that was not saved.
            ProfileFragment.base64Data = "";
         }
      });
   }

   @OnClick(R.id.tv_sign_design_clear)
   public void onViewClick(View v)
   {
      switch (v.getId())
      {
         case R.id.tv_sign_design_clear:
            // Clearing the pad fires onClear, which disables confirm again and hides this label.
            signaturePad.clear();
            break;
      }
   }
}
