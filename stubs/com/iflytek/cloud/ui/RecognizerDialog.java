// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * 听写对话框。没有语音引擎：show() 不显示任何界面，也不给结果，
 * 只在主线程回调 onError(ERROR_ENGINE_NOT_AVAILABLE)。
 */
public class RecognizerDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows no dialog and gives no onResult here, only onError(ERROR_ENGINE_NOT_AVAILABLE). The
     * iFlytek SDK's dialog records speech and returns results.
     */
    public void show() {
        final RecognizerDialogListener target = listener;
        if (target == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_AVAILABLE, "没有可用的语音引擎"));
            }
        });
    }
}
