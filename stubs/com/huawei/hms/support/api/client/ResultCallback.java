// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.support.api.client;

/**
 * 异步结果回调。
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
