/*
 * Shows an alert dialog with one text field for entering an event's progress, with the current
 * value shown as a hint. A text watcher parses each change as a whole number and clears the field
 * once it exceeds 100. Confirming passes the trimmed, non-empty text to the ProgressEditRequest
 * callback. Cancelling does nothing.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.telvonix.mdzhaj.R;

/**
 * 事件进度编辑dialog
 */

public class ProgressEditDialog {

    public ProgressEditDialog() {
    }

    public interface ProgressEditRequest {
        void request(String progress);
    }

    /**
     * progress is used only in the hint, and the callback receives the new value as a string.
     */
    public static void modifyEventProgress(final Context context, String progress, final ProgressEditRequest progressEditRequest) {
        View view = LayoutInflater.from(context).inflate(R.layout.progressedit_dialog, null);
        final EditText progressText = (EditText) view.findViewById(R.id.progressedit_dialog_edt);
        progressText.setHint("当前进度为：" + progress);
        progressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is parsed after every edit. Typing "101" shows a toast and
                // clears the field, while "100" is kept. Clearing fires the watcher again, and it
                // stops because the text is now empty.
                if (!TextUtils.isEmpty(progressText.getText().toString()))
                    if (Long.parseLong(progressText.getText().toString().trim()) > 100) {
                        Toast.makeText(context, "进度不能超过100", Toast.LENGTH_SHORT).show();
                        progressText.setText("");
                    }
            }
        });
        new AlertDialog.Builder(context)
                .setMessage("修改进度")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on either button. An empty entry shows a toast, and
                        // the dialog closes without calling request.
                        String progressstr = progressText.getText().toString().trim();
                        if (TextUtils.isEmpty(progressstr)) {
                            Toast.makeText(context, "填写进度不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            progressEditRequest.request(progressstr);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }
}
