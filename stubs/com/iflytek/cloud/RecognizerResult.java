// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud;

/**
 * 一段听写结果（JSON 文本）。
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
