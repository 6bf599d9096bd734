/*
 * Shows the signature image held in ProfileFragment.base64Data. On each onResume it decodes the
 * Base64 text to a Bitmap and shows either the image or the empty text, never both. The header's
 * right text opens DesignSignActivity, and returning from it runs onResume again, which picks up
 * any new value.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 我的签名：显示 ProfileFragment.base64Data 中的签名图片（“我的”页面每次显示时从 getSign 取得，
 * 设计签名成功后更新）。右上角“重新签名”进入 DesignSignActivity。
 */
public class ShowSignActivity extends BaseActivity {

    /**
     * Both views are set in onCreate and switched together by showSign.
     */
    private ImageView signImage;
    private TextView emptyText;

    /**
     * SettingActivity opens the page through this; it passes no extras.
     */
    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, ShowSignActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sign);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("我的签名");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("重新签名");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, DesignSignActivity.class));
            }
        });
        signImage = (ImageView) findViewById(R.id.show_sign_image);
        emptyText = (TextView) findViewById(R.id.show_sign_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设计签名返回时 base64Data 可能已更新，每次显示都重新解码
        showSign(ProfileFragment.base64Data);
    }

    /**
     * 空串、无法解码或解码后不是图片时，显示“暂无签名”。
     */
    private void showSign(String base64) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            try {
                // Invalid Base64 throws and is caught below. decodeByteArray returns null when the
                // bytes are not an image, so both cases end in the empty state.
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Setting null clears a previously shown image, so a signature removed since the last
        // resume does not linger.
        signImage.setImageBitmap(bitmap);
        signImage.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
    }
}
