// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud;

/**
 * 识别出错。
 */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 错误描述；withCode 为 true 时附带错误码 */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + ".(错误码:" + errorCode + ")" : getMessage();
    }
}
