/*
 * Shows a signature pad, optionally prefilled from a Base64-encoded image passed in the launching
 * intent. On confirm, it returns the current signature as Base64 PNG with RESULT_OK to the
 * activity that called jumpDesignSignActivity. Read-only mode shows the stored image but keeps
 * both confirm and clear unavailable.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 签名控件
 */
public class DesignSignActivity extends BaseActivity {
    private static final String TAG = "DesignSignActivity";

    @InjectView(R.id.signaturepad)
    SignaturePad signaturePad;
    @InjectView(R.id.tv_sign_design_clear)
    TextView tvClear;
    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;

    /**
     * The same key carries the incoming signature and the returned one in the result intent.
     */
    public static String KEY_SIGNATURE = "base64Str";
    public static String KEY_EDIT = "editable";

    /**
     * 跳转至当前controller
     *
     * @param activity
     * @param requestCode
     * @param base64Str   签名base64字符串
     * @param editable    是否可以编辑
     */
    public static void jumpDesignSignActivity(Activity activity, int requestCode, String base64Str, boolean editable) {
        Intent intent = new Intent(activity, DesignSignActivity.class);
        intent.putExtra(KEY_SIGNATURE, base64Str);
        intent.putExtra(KEY_EDIT, editable);
        // The result arrives in the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_design_sign);
        ButterKnife.inject(this);
        initView();
        // initIntent must run after initView. In read-only mode it removes the listener that
        // initView installs, and running it earlier would leave that listener active.
        initIntent();
    }

    private void initIntent() {
        String base64Str = getIntent().getStringExtra(KEY_SIGNATURE);
        // A missing editable extra defaults to true, so the pad is editable unless the caller says
        // otherwise.
        boolean editable = getIntent().getBooleanExtra(KEY_EDIT, true);
        if (!TextUtils.isEmpty(base64Str)) {
            // Any failure while decoding or applying the stored image is only logged, which leaves
            // the pad blank.
            try {
                byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                signaturePad.setSignatureBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the listener removed, onSigned can never fire, so the confirm button disabled in
        // initView stays disabled.
        if (!editable) {
            tvClear.setVisibility(View.GONE);
            signaturePad.setEnabled(false);
            signaturePad.setOnSignedListener(null);
        }
    }

    private void initView() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("签名(横着)");
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT output
                // includes line breaks.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Intent intent = new Intent();
                intent.putExtra(KEY_SIGNATURE, base64Str);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Confirm is disabled and clear is hidden until the first stroke triggers onSigned.
        // onClear reverts both.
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
        // Only the clear button is bound to this handler.
        switch (view.getId()) {
            case R.id.tv_sign_design_clear:
                signaturePad.clear();
                break;
        }
    }
}
