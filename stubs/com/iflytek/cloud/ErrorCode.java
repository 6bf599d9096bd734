// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud;

/**
 * 错误码。
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有可用的语音引擎 */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;
}
