/*
 * Wraps a click listener so that a click first opens a confirmation dialog. Only the positive
 * button forwards the clicked view to the wrapped listener; cancel just dismisses the dialog.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import net.telvonix.mdzhaj.R;

/**
 * Alert确认对话框
 * <p>
 * 1）提供默认消息”确定删除此数据“
 * <p>
 * 2）添加点击监听事件
 */
public class AlertConfirmClick implements View.OnClickListener {

    /**
     * Public, static and not final: the two-argument constructor reads it at construction time, so
     * reassigning it changes the message for instances built afterwards.
     */
    public static String DELETE_MSG = "确定删除此数据";
    private Context context;
    private String msg;
    private View.OnClickListener listener;

    public AlertConfirmClick(Context context, View.OnClickListener listener) {
        this(context, listener, DELETE_MSG);
    }

    public AlertConfirmClick(Context context, View.OnClickListener listener, String msg) {
        this.context = context;
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The original clicked view is passed on, which is why the parameter is
                        // final and captured by the dialog callback.
                        listener.onClick(v);
                    }
                }).create().show();
    }

}
