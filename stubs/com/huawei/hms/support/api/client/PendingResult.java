// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

/**
 * 尚未送达的结果，setResultCallback 后在主线程送达。
 */
public class PendingResult<R> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
