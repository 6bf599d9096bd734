// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.api;

/**
 * 连接结果。
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    /** 设备上没有 HMS */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
