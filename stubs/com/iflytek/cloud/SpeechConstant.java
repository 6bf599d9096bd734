// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud;

/**
 * 参数名。
 */
public class SpeechConstant {
    public static final String APPID = "appid";
}
