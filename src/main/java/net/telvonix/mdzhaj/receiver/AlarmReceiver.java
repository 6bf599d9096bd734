/*
 * On each broadcast, asks UploadLogUtil whether logs are waiting and, if so, runs
 * UploadLogRunnable on a new thread.
 */
package net.telvonix.mdzhaj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.telvonix.mdzhaj.runnable.UploadLogRunnable;
import net.telvonix.mdzhaj.util.UploadLogUtil;

/**
 * 每天定时（LongRunningService设置的闹钟）上传日志，有未上传的日志时在后台线程上传
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive...");
        if (UploadLogUtil.getInstance().isNeedUpload()) {
            // onReceive runs on the main thread, so the upload work goes to a separate thread;
            // each qualifying broadcast starts a new one.
            new Thread(new UploadLogRunnable()).start();
        }
    }
}
