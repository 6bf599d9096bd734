package net.telvonix.mdzhaj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
 * 加载进度框：转圈加提示文字
 * <p>
 * Not cancelable by default, so a request in progress is not left without its dialog by a stray
 * tap or the back key. Callers that allow it call setCancelable / setCanceledOnTouchOutside.
 */
public class CustomProgressDialog extends Dialog {

    private TextView msgText;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        msgText = (TextView) findViewById(R.id.custom_progress_dialog_msg);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示文字，空文字时只显示转圈
     */
    public void setMessage(CharSequence msg) {
        msgText.setText(msg);
        msgText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog has no title bar, so the title is shown as the message.
     */
    @Override
    public void setTitle(CharSequence title) {
        setMessage(title);
    }

    /**
     * 显示进度框并设置提示文字
     */
    public void show(String msg) {
        setMessage(msg);
        if (!isShowing()) {
            show();
        }
    }
}
